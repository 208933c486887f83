package game;

import game.main3.GameCore;

import javax.microedition.lcdui.Image;

/**
 * A soft or touch button; firing it calls listener.handleEvent(id, arg). A button with its own
 * place (posX >= 0, posY != 0) is tapped and drawn there, else in a soft-key slot.
 */
public final class Button {
    public String label;
    public Listener listener;
    public int id;
    public Object arg;
    public int posX = -1;
    public int posY;
    public int width = 68;
    public int height = 26;
    public Image image;
    public Image pressedImage;

    public Button(String label, Listener listener, int id, Object arg) {
        this.label = label;
        this.listener = listener;
        this.id = id;
        this.arg = arg;
    }

    public Button(String label, Listener listener, int id, int x, int y) {
        this(label, listener, id, null);
        posX = x;
        posY = y;
    }

    public void activate() {
        if (listener != null) {
            listener.handleEvent(id, arg);
        }
    }

    /** A tap (press and release) inside the button's own box. */
    public boolean isPressed() {
        return GameCore.pointerPressed && GameCore.pointerReleased && GameCore.isPointerIn(posX, posY, width, height);
    }

    public void paint(ScaledGraphics g) {
        boolean down = GameCore.pointerPressed && GameCore.isPointerIn(posX, posY, width, height);
        Image img = down && pressedImage != null ? pressedImage : image;
        if (img != null) {
            g.drawImage(img, posX, posY, 0);
        } else {
            Bubble.draw(g, posX, posY, width - 1, height - 1, down ? 0xFFE080 : 0xFFFFFF, false);
        }
        if (label != null) {
            Font.normal.drawString(g, label, posX + width / 2, posY + (height - Font.normal.height()) / 2, 2);
        }
    }
}
