package app.ui2;

import javax.microedition.lcdui.Image;

import main.App;

/** A soft key, touch button or menu entry; executing it calls listener.onEvent(action, data). */
public class MenuItem implements unnamed.Action {
    public String label;
    private final ValueListener listener;
    private final int action;
    private final Object data;
    public Image normalImage;
    public Image pressedImage;
    public int width = SoftKeys.buttonWidth;
    public int height = SoftKeys.buttonHeight;
    /** A place of its own on the screen when posX >= 0 and posY != 0. */
    public int posX;
    public int posY;

    public MenuItem(String label, ValueListener listener, int action, Object data) {
        this.label = label;
        this.listener = listener;
        this.action = action;
        this.data = data;
    }

    /** As a player's arrival action: runs the entry. */
    public void update() {
        execute();
    }

    public void execute() {
        if (listener != null) {
            listener.onEvent(action, data);
        }
    }

    /** True when a tap was pressed and released on the item. */
    public boolean isHit() {
        return App.pointerPressed && App.pointerReleased && App.isPointerIn(posX, posY, width, height);
    }

    public void draw(ScaledGraphics g) {
        boolean down = App.pointerDown && App.isPointerIn(posX, posY, width, height);
        Image face = down && pressedImage != null ? pressedImage : normalImage;
        if (face != null) {
            g.drawImageAt(face, posX, posY, 0);
        } else {
            MessageBox3.drawBox(g, posX, posY, width, height, down ? 0xFFE080 : 0xFFFFFF, false);
        }
        if (label != null) {
            Font.primary.drawString(g, MathUtil.split(label, "\n", 0)[0], posX + width / 2, posY + (height - Font.primary.getLineHeight()) / 2, 2);
        }
    }
}
