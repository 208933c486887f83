/*
 * Holds a button's label, images, bounds and handler. activate forwards the button's fixed id and
 * param to the handler. checkTapped tests the pointer flags against the bounds. draw chooses a
 * face image by pointer state, falls back to a painted box when there is no image, and centres the
 * first label line.
 */
package app.game;

import game.main2.GameCanvas;

import javax.microedition.lcdui.Image;

/** A soft or touch button; firing it calls handler.onAction(id, param). */
public final class Button {
    public String label;
    private final ActionHandler handler;
    private final int id;
    private final Object param;
    public Image image;
    public Image pressedImage;
    /**
     * The size defaults to the CommandBar button size when the button is built; posX and posY stay
     * 0 unless the positioned constructor sets them.
     */
    public int width = CommandBar.buttonWidth;
    public int height = CommandBar.buttonHeight;
    public int posX;
    public int posY;

    static {
        Static.regClass(24);
    }

    public Button(String label, ActionHandler handler, int id, Object param) {
        this.label = label;
        this.handler = handler;
        this.id = id;
        this.param = param;
    }

    public Button(String label, ActionHandler handler, int id, int x, int y) {
        // A positioned button carries a null param to its handler.
        this(label, handler, id, null);
        posX = x;
        posY = y;
    }

    public void activate() {
        // Without a handler, activating the button does nothing.
        if (handler != null) {
            handler.onAction(id, param);
        }
    }

    /** True when a tap was pressed and released on the button. */
    public boolean checkTapped() {
        // Both pointer flags must be set and the point must fall inside posX, posY, width and
        // height.
        return GameCanvas.pointerPressed && GameCanvas.pointerReleased && GameCanvas.isInside(posX, posY, width, height);
    }

    public void draw(GraphicsUtil g) {
        boolean down = GameCanvas.pointerDown && GameCanvas.isInside(posX, posY, width, height);
        // The pressed image is shown only while the pointer is down inside the bounds and a
        // pressed image exists; otherwise the normal image is used.
        Image face = down && pressedImage != null ? pressedImage : image;
        if (face != null) {
            g.drawImage(face, posX, posY, 0);
        } else {
            // Without an image, the fallback box is tinted while held down and white otherwise.
            Caption.drawBox(g, posX, posY, width, height, down ? 0xFFE080 : 0xFFFFFF, false);
        }
        if (label != null) {
            // Only the text before the first "\n" is drawn, centred on both axes; with a height of
            // 30 and a font height of 12, the text starts 9 px below posY.
            Font.darkFont.drawString(g, MathUtil.split(label, "\n", 0)[0], posX + width / 2, posY + (height - Font.darkFont.height()) / 2, 2);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
