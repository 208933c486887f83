package unnamed;

import javax.microedition.lcdui.Image;

import main.App;

/** A soft key, touch button or menu entry; press() calls listener.onEvent(id, data). */
public class Bar {
    public String label;
    private final Listener listener;
    private final int id;
    private final Object data;
    public Image image;
    public Image capImage;
    public int x, y, posX, posY;
    public int width = 60, height = 20;
    public boolean visible = true;
    /** The kind of a health bar (0, 1, 3 and 5 are the plain kinds). */
    public int mode;

    public Bar(String label, Listener listener, int id, Object data) {
        this.label = label;
        this.listener = listener;
        this.id = id;
        this.data = data;
    }

    public Bar(String label, int id) {
        this(label, null, id, null);
    }

    public void press() {
        if (listener != null) {
            listener.onEvent(id, data);
        }
    }

    /** The bar image with its cap at the right end, or a framed box with the label. */
    public void draw(ScaledGraphics g) {
        if (image != null) {
            g.drawImageAt(image, posX, posY, 0);
            if (capImage != null) {
                g.drawImageAt(capImage, posX + width, posY, 0);
            }
        } else {
            boolean down = App.pointerDown && App.isPointerIn(posX, posY, width, height);
            Painter2.drawPanel(g, posX, posY, width, height, down ? 0xFFE080 : 0xFFFFFF, false);
        }
        if (label != null) {
            Fonts.textFont.drawString(g, label, posX + width / 2, posY + (height - Fonts.textFont.getHeight()) / 2, 2);
        }
    }
}
