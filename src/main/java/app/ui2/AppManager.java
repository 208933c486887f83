package app.ui2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import main.App;

/** Binds the MIDlet to the display: shows the canvas at start and again after a TextBox. */
public final class AppManager {
    /** The game loop runs while this is set. */
    public static boolean active;
    private static MIDlet midlet;

    public static void start(MIDlet m) {
        midlet = m;
        Level.getInstance().activate();
        showCanvas(m);
        // away from the MIDlet's thread, once the start has set the connection's handler
        new Thread(Session.primary()).start();
    }

    public static void showCanvas(MIDlet m) {
        Display.getDisplay(m == null ? midlet : m).setCurrent((App) App.canvas);
    }
}
