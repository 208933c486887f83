package app;

import app.main.Game;
import app.main.GameMidlet;

import javax.microedition.lcdui.Display;

/** Keeps the run flag of the game loop and puts the game canvas on the MIDlet's display. */
public final class GameCore {
    public static boolean running = true;

    public static void start(GameMidlet midlet) {
        running = true;
        showCanvas(midlet);
        // away from the MIDlet's thread, once the start has set the connection's handler
        new Thread(app.ui.NetworkClient.getPrimary()).start();
    }

    /** Shows the game canvas again, e.g. after the native text box. */
    public static void showCanvas(GameMidlet midlet) {
        Display.getDisplay(midlet).setCurrent((javax.microedition.lcdui.Displayable) Game.canvas);
    }
}
