/*
 * Closes a text entry. Only a command whose label equals Strings.okLabel passes the TextBox text
 * to the options menu, and any other command discards it. Either way the canvas returns in
 * full-screen mode and inputClosed is set.
 */
package app.game;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

import unnamed.Options;

public final class InputCommandListener implements CommandListener {
	private Options optionsMenu;
	private final TextBox textBox;

	public InputCommandListener(Options optionsMenu, TextBox textBox) {
		this.optionsMenu = optionsMenu;
		this.textBox = textBox;
	}

	@Override
	public final void commandAction(Command command, Displayable displayable) {
		if (command.getLabel().equals(Strings.okLabel)) {
			String text = this.textBox.getString();
			this.optionsMenu.setText(text);
		}

		AppController.showCanvas(GameMidlet.instance);
		((Canvas) GameCanvas.display).setFullScreenMode(true);
		this.optionsMenu.inputClosed = true;
	}
}
