/*
 * Handles commands on a text entry screen. The OK command hands the entered text to the Options
 * owner, and every command then returns the display to the full-screen game canvas and marks the
 * owner dirty.
 */
package app.ui;

import app.GameCore;
import app.main.Game;
import app.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

public final class TextBoxListener implements CommandListener {

    private Options owner;
    private final TextBox input;

    TextBoxListener(Options owner, TextBox input) {
        this.owner = owner;
        this.input = input;
    }

    public final void commandAction(Command command, Displayable d) {
        if (command.getLabel().equals(Strings.okLabel)) {
            owner.applyText(input.getString());
        }
        GameCore.showCanvas(GameMidlet.instance);
        ((Canvas) Game.canvas).setFullScreenMode(true);
        owner.dirty = true;
    }
}
