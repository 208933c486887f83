/*
 * Handles the commands of a system TextBox used to edit an InputField. Only a command labelled
 * Strings.okLabel copies the typed text into the field. Every command returns to the full-screen
 * game canvas and marks the field's entry as done.
 */
package game;

import game.main3.GameMidlet;
import game.main3.GameCore;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

public final class TextInputListener implements CommandListener {

    private InputField field;
    private final TextBox textBox;

    public TextInputListener(InputField field, TextBox textBox) {
        this.field = field;
        this.textBox = textBox;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Labels are compared, so any command whose label text matches counts as OK.
        if (command.getLabel().equals(Strings.okLabel)) {
            this.field.setText(this.textBox.getString());
        }

        Game.showCanvas(GameMidlet.instance);
        ((Canvas) GameCore.canvas).setFullScreenMode(true);
        this.field.textEntered = true;
    }
}
