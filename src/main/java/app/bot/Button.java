/*
 * Holds a button's box, optional images and label, and draws and fires it. paint shows the pressed
 * image while the pointer is down inside the box, falling back to the normal image, then to a
 * panel tinted when down. isHit reports a completed tap, and press forwards id and param to the
 * listener.
 */
package app.bot;

import game.main.Game;

import javax.microedition.lcdui.Image;

/** A soft or touch button; pressing it calls listener.onEvent(id, param). */
public final class Button {
    public String label;
    private final CommandListener2 listener;
    private final int id;
    private final Object param;
    public Image image;
    public Image pressedImage;
    public int width = SoftKeyBar.buttonWidth;
    public int height = SoftKeyBar.buttonHeight;
    public int x;
    public int y;

    static {
        Static.regClass(24);
    }

    public Button(String label, CommandListener2 listener, int id, Object param) {
        this.label = label;
        this.listener = listener;
        this.id = id;
        this.param = param;
    }

    public Button(String label, CommandListener2 listener, int id, int x, int y) {
        // Buttons made this way carry a null param to onEvent.
        this(label, listener, id, null);
        this.x = x;
        this.y = y;
    }

    public void press() {
        if (listener != null) {
            listener.onEvent(id, param);
        }
    }

    /** True when a tap was pressed and released on the button. */
    public boolean isHit() {
        // The pressed and released flags must both be set in the same frame, with the pointer
        // inside the box.
        return Game.pointerPressed && Game.pointerReleased && Game.isPointerIn(x, y, width, height);
    }

    public void paint(ScaledGraphics g) {
        boolean down = Game.pointerDown && Game.isPointerIn(x, y, width, height);
        Image face = down && pressedImage != null ? pressedImage : image;
        if (face != null) {
            g.drawImageAt(face, x, y, 0);
        } else {
            Panel.drawPanel(g, x, y, width, height, down ? 0xFFE080 : 0xFFFFFF, false);
        }
        if (label != null) {
            // Only text before the first newline is drawn, vertically centred; with height 30 and
            // font height 12 it starts at y + 9.
            Fonts.defaultFont.drawString(g, StringUtil.split(label, "\n", 0)[0], x + width / 2, y + (height - Fonts.defaultFont.getHeight()) / 2, 2);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
