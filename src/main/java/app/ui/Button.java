package app.ui;

import app.game.MathUtil;
import app.main.Game;

import javax.microedition.lcdui.Image;

/** A soft or touch button; pressing it calls listener.onEvent(eventId, arg). */
public class Button {
    public String label;
    private final EventListener listener;
    private final int eventId;
    private final Object arg;
    public Image image;
    public Image pressedImage;
    /** x < 0 or y == 0: the button sits in a soft-key slot instead of its own place. */
    public int x = -1;
    public int y;
    public int width = CommandBar.buttonWidth;
    public int height = CommandBar.buttonHeight;

    public Button(String label, EventListener listener, int eventId, Object arg) {
        this.label = label;
        this.listener = listener;
        this.eventId = eventId;
        this.arg = arg;
    }

    public void press() {
        if (listener != null) {
            listener.onEvent(eventId, arg);
        }
    }

    /** True when a tap was pressed and released on the button. */
    public boolean isTapped() {
        return Game.touchPending && Game.touchReleased && Game.isTouchIn(x, y, width, height);
    }

    public void paint(ScaledGraphics g) {
        boolean down = Game.pointerDown && Game.isTouchIn(x, y, width, height);
        Image face = down && pressedImage != null ? pressedImage : image;
        if (face != null) {
            g.drawImageAt(face, x, y, 0);
        } else {
            Shapes.drawFrame(g, x, y, width, height, down ? 0xFFE080 : 0xFFFFFF, false);
        }
        if (label != null) {
            Font.smallFont.drawString(g, MathUtil.split(label, "\n", 0)[0], x + width / 2, y + (height - Font.smallFont.lineHeight()) / 2, 2);
        }
    }
}
