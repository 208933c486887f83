package app.ui;

import app.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/** A chat line typed in the native TextBox; TextBoxListener brings the text back. */
public final class Options {
    /** The countdown label of a timed hint: the touch text (set on touch screens) or the key text. */
    public static boolean touchTimerLabel;
    public boolean dirty;

    public void open(String prompt) {
        TextBox box = new TextBox(prompt, "", 80, TextField.ANY);
        box.addCommand(new Command(Strings.okLabel, Command.OK, 1));
        box.addCommand(new Command(Strings.closeLabel, Command.BACK, 2));
        box.setCommandListener(new TextBoxListener(this, box));
        Display.getDisplay(GameMidlet.instance).setCurrent(box);
    }

    /** The player says the line in the speech bubble. */
    public void applyText(String text) {
        if (text.length() > 0) {
            Level.playerBubble.show(text, Character.getInstance(), true);
        }
    }
}
