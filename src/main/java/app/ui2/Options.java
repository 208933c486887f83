package app.ui2;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import main.GameMidlet;

/** A text the user types in the native TextBox; changed is set when the box closes. */
public final class Options {
    public String prompt = "";
    public String value = "";
    public boolean changed;

    public void setValue(String value) {
        this.value = value;
    }

    /** Opens the TextBox; TextInputListener brings the text back and shows the canvas again. */
    public void open() {
        TextBox box = new TextBox(prompt, value, 80, TextField.ANY);
        box.addCommand(new Command(Strings.okLabel, Command.OK, 1));
        box.addCommand(new Command(Strings.closeLabel, Command.BACK, 2));
        box.setCommandListener(new TextInputListener(this, box));
        changed = false;
        Display.getDisplay(GameMidlet.instance).setCurrent(box);
    }
}
