package unnamed;

import app.game.Caption;
import app.game.Font;
import app.game.GraphicsUtil;
import app.game.InputCommandListener;
import app.game.Static;
import app.game.Strings;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A text field drawn in the canvas. The text is typed in the native TextBox that openTextBox() opens
 * (on a tap on the field, or fire on an empty field); fire on a filled field submits it.
 */
public final class Options {
    public static boolean touchControls;
    public String prompt = "";
    public int width;
    public int height;
    public int posX;
    public int posY;
    public boolean active;
    public boolean submitPending;
    public boolean inputClosed;
    private String text = "";
    private int capacity = 80;
    private int limit = 80;

    static {
        Static.regClass(3);
    }

    public Options() {
        posY = GameCanvas.screenHeight / 2;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /** The most characters the text may hold; a longer text is cut. */
    public void setLimit(int limit) {
        this.limit = limit;
        setText(text);
    }

    public String getText() {
        return text;
    }

    public void setText(String value) {
        text = value.length() > limit ? value.substring(0, limit) : value;
    }

    public void clear() {
        text = "";
    }

    /** Opens the native TextBox; InputCommandListener brings the text back. */
    public void openTextBox() {
        TextBox box = new TextBox(prompt, text, Math.max(1, Math.min(capacity, limit)), TextField.ANY);
        box.addCommand(new Command(Strings.okLabel, Command.OK, 1));
        box.addCommand(new Command(Strings.closeLabel, Command.BACK, 2));
        box.setCommandListener(new InputCommandListener(this, box));
        inputClosed = false;
        Display.getDisplay(GameMidlet.instance).setCurrent(box);
    }

    /** One frame: a tap on the field or fire opens the TextBox, fire with text submits. */
    public void update() {
        if (!active) {
            return;
        }
        boolean fire = GameCanvas.keyPressed[5];
        boolean tapped = GameCanvas.pointerPressed && GameCanvas.pointerReleased && GameCanvas.isInside(posX, posY, width, height);
        if (fire || tapped) {
            GameCanvas.keyPressed[5] = false;
            GameCanvas.resetPointer();
            if (fire && text.length() > 0) {
                submitPending = true;
            } else {
                openTextBox();
            }
        }
    }

    public void paint(GraphicsUtil g) {
        Caption.drawBox(g, posX, posY, width, height, 0xFFFFFF, false);
        g.setClipRect(posX + 2, posY, width - 4, height);
        String shown = text + (GameCanvas.frameTick / 5 % 2 == 0 ? "|" : "");
        int overflow = Math.max(0, Font.darkFont.stringWidth(shown) - (width - 8));
        Font.darkFont.drawString(g, shown, posX + 4 - overflow, posY + (height - Font.darkFont.height()) / 2, 0);
        GameCanvas.resetClip(g);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        touchControls = false;
    }

    /** The game part's timed box shows the touch wording of its countdown label. */
    public static boolean touchWording;

    /** The unnamed part's form field: its text, the hint shown while empty and its place. */
    public String value = "";
    public String hint = "";
    public int x;
    public int y;
    public boolean focused;
    private int caret;
    /** Fire on the focused field opens the native TextBox on its text. */
    public Bar editCommand = new Bar(unnamed.Strings.editLabel, new Listener() {
        public void onEvent(int id, Object data) {
            edit();
        }
    }, 0, null);

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > limit ? text.substring(0, limit) : text;
        caret = value.length();
    }

    public void setCaret(int position) {
        caret = Math.max(0, Math.min(position, value.length()));
    }

    /** A digit key types its digit at the caret; the clear key (-8) deletes before it. */
    public void keyPressed(int key) {
        if (key >= '0' && key <= '9' && value.length() < limit) {
            value = value.substring(0, caret) + (char) key + value.substring(caret);
            caret++;
        } else if (key == -8 && caret > 0) {
            value = value.substring(0, caret - 1) + value.substring(caret);
            caret--;
        }
    }

    private void edit() {
        final TextBox box = new TextBox(prompt, value, Math.max(1, Math.min(capacity, limit)), TextField.ANY);
        final Command ok = new Command(unnamed.Strings.okLabel, Command.OK, 1);
        box.addCommand(ok);
        box.addCommand(new Command(unnamed.Strings.cancelLabel, Command.BACK, 2));
        box.setCommandListener(new javax.microedition.lcdui.CommandListener() {
            public void commandAction(Command command, javax.microedition.lcdui.Displayable shown) {
                if (command == ok) {
                    setValue(box.getString());
                }
                Display.getDisplay(main.GameMidlet.instance).setCurrent((javax.microedition.lcdui.Canvas) main.App.canvas);
            }
        });
        Display.getDisplay(main.GameMidlet.instance).setCurrent(box);
    }

    /** The box, the text or the grey hint, and a blinking caret while focused. */
    public void draw(ScaledGraphics g) {
        Painter2.drawPanel(g, x, y, width, height, focused ? 0xFFF4C0 : 0xFFFFFF, false);
        unnamed.Font font = Fonts.textFont;
        int textY = y + (height - font.getHeight()) / 2;
        if (value.length() == 0 && !focused) {
            g.graphics.setColor(0x909090);
            g.graphics.drawString(hint, (x + 4) * ScaledGraphics.scale, textY * ScaledGraphics.scale, 0);
        } else {
            font.drawString(g, value, x + 4, textY, 0);
        }
        if (focused && main.App.tick / 5 % 2 == 0) {
            int caretX = x + 4 + font.width(value.substring(0, caret));
            g.setColor(0x000000);
            g.drawLine(caretX, y + 2, caretX, y + height - 3);
        }
    }
}
