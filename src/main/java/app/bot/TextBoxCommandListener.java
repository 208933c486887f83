package app.bot;

import game.main.Game;
import game.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

public final class TextBoxCommandListener implements CommandListener {

    private GameScreen field;

    private final TextBox box;

    TextBoxCommandListener(GameScreen field, TextBox box) {
        this.field = field;
        this.box = box;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable) {
        // Only the OK command stores the typed text; any other command still restores full screen
        // and marks the field changed.
        if (command.getLabel().equals(Strings.okLabel)) {
            this.field.setText(this.box.getString());
        }

        Sounds.showCanvas(GameMidlet.instance);
        Canvas canvas = (Canvas) Game.canvas;
        canvas.setFullScreenMode(true);
        field.changed = true;

    }
}
