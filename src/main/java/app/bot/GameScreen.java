package app.bot;

import game.main.Game;
import game.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A text field drawn in the canvas. The text is typed in the native TextBox that openEditor()
 * opens (on a tap on the field, or fire on an empty field); fire on a filled field submits it.
 */
public final class GameScreen {
    public String title = "";
    public int width;
    public int height;
    public int x;
    public int y;
    public boolean enabled;
    public boolean submitted;
    /** Set when the native TextBox has closed. */
    public boolean changed;
    private String text = "";
    private int maxLength = 80;
    private int limit = 80;

    static {
        Static.regClass(3);
    }

    public GameScreen() {
        y = Game.screenHeight / 2;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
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

    public void deleteLastChar() {
        if (text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
    }

    /** Opens the native TextBox; TextBoxCommandListener brings the text back. */
    public void openEditor() {
        TextBox box = new TextBox(title, text, Math.max(1, Math.min(maxLength, limit)), TextField.ANY);
        box.addCommand(new Command(Strings.okLabel, Command.OK, 1));
        box.addCommand(new Command(Strings.closeLabel, Command.BACK, 2));
        box.setCommandListener(new TextBoxCommandListener(this, box));
        changed = false;
        Display.getDisplay(GameMidlet.instance).setCurrent(box);
    }

    /** One frame: a tap on the field or fire opens the TextBox, fire with text submits. */
    public void update() {
        if (!enabled) {
            return;
        }
        boolean fire = Game.keyPressed[5];
        boolean tapped = Game.pointerPressed && Game.pointerReleased && Game.isPointerIn(x, y, width, height);
        if (fire || tapped) {
            Game.keyPressed[5] = false;
            Game.clearPointer();
            if (fire && text.length() > 0) {
                submitted = true;
            } else {
                openEditor();
            }
        }
    }

    public void paint(ScaledGraphics g) {
        Panel.drawPanel(g, x, y, width, height, 0xFFFFFF, false);
        g.setClipRect(x + 2, y, width - 4, height);
        String shown = text + (Game.frameCount / 5 % 2 == 0 ? "|" : "");
        int overflow = Math.max(0, Fonts.defaultFont.measure(shown) - (width - 8));
        Fonts.defaultFont.drawString(g, shown, x + 4 - overflow, y + (height - Fonts.defaultFont.getHeight()) / 2, 0);
        Game.resetToScreen(g);
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
