package game;

import game.main3.GameCore;
import game.main3.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A one-line text field drawn in the canvas. The text is typed in the native TextBox that show()
 * opens (on a tap on the field, or fire on an empty field); fire on a filled field submits it.
 */
public final class InputField {
    public String prefix = "";
    public int boxWidth;
    public int boxHeight;
    public int posX;
    public int posY = GameCore.screenHeight / 2;
    public boolean active;
    public boolean submitRequested;
    /** Set by TextInputListener when the TextBox closes. */
    public boolean textEntered;
    private String text = "";
    private int capacity = 80;
    private int maxLength = 80;

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /** The most characters the text may hold; a longer text is cut. */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public void clear() {
        text = "";
    }

    /** Opens the native TextBox; TextInputListener brings the text back. */
    public void show() {
        TextBox box = new TextBox(prefix, text, Math.max(1, Math.min(capacity, maxLength)), TextField.ANY);
        box.addCommand(new Command(Strings.okLabel, Command.OK, 1));
        box.addCommand(new Command(Strings.closeLabel, Command.BACK, 2));
        box.setCommandListener(new TextInputListener(this, box));
        textEntered = false;
        Display.getDisplay(GameMidlet.instance).setCurrent(box);
    }

    /** One frame: a tap on the field or fire opens the TextBox, fire with text submits. */
    public void update() {
        if (!active) {
            return;
        }
        boolean fire = GameCore.keyTapped[5];
        boolean tapped = GameCore.pointerPressed && GameCore.pointerReleased && GameCore.isPointerIn(posX, posY, boxWidth, boxHeight);
        if (fire || tapped) {
            GameCore.keyTapped[5] = false;
            GameCore.clearPointer();
            if (fire && text.length() > 0) {
                submitRequested = true;
            } else {
                show();
            }
        }
    }

    public void paint(ScaledGraphics g) {
        Bubble.draw(g, posX, posY, boxWidth, boxHeight, 0xFFFFFF, false);
        g.setClip(posX + 2, posY, boxWidth - 4, boxHeight);
        String shown = text + (GameCore.frameCount / 5 % 2 == 0 ? "|" : "");
        int overflow = Math.max(0, Font.normal.measureText(shown) - (boxWidth - 8));
        Font.normal.drawString(g, shown, posX + 4 - overflow, posY + (boxHeight - Font.normal.height()) / 2, 0);
        GameCore.resetClip(g);
    }
}
