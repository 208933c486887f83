/*
 * Listener for a text box. A command whose label equals Strings.okLabel stores the text in the
 * options; any command then returns to the game canvas in full screen and marks the options
 * changed.
 */
package app.ui2;

import main.App;
import main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.TextBox;

public final class TextInputListener implements CommandListener {
	
	private final TextBox textBox;
	private Options options;
	
	TextInputListener(Options options, TextBox textBox) {
		this.options = options;
		this.textBox = textBox;
	}	

	@Override
	public final void commandAction(Command c, Displayable d) {
		if(c.getLabel().equals(Strings.okLabel))
			options.setValue(textBox.getString());
		AppManager.showCanvas(GameMidlet.instance);
		((Canvas)App.canvas).setFullScreenMode(true);
		options.changed = true;
	}
}
