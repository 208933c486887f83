package app.bot;

import game.main.Game;
import game.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

public final class TextBoxCommandListener implements CommandListener {

    private GameScreen option;

    private final TextBox txt;

    TextBoxCommandListener(GameScreen option, TextBox txt) {
        this.option = option;
        this.txt = txt;
    }

    @Override
    public final void commandAction(Command com, Displayable displayable) {
        // Only the OK command stores the typed text; any other command still restores full screen
        // and marks the option changed.
        if (com.getLabel().equals(Strings.okLabel)) {
            this.option.setText(this.txt.getString());
        }

        Sounds.showCanvas(GameMidlet.instance);
        Canvas c = (Canvas) Game.canvas;
        c.setFullScreenMode(true);
        option.changed = true;

    }
}
