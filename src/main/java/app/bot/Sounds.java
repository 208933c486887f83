package app.bot;

import game.main.Game;
import game.main.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** Keeps the MIDlet and the run flag of the game loop, and puts the canvas on the display. */
public final class Sounds {
    public static boolean running;
    private static MIDlet midlet;

    static {
        Static.regClass(25);
        cinitclone();
    }

    public static void cinitclone() {
        running = true;
    }

    public static void init(GameMidlet owner) {
        midlet = owner;
        showCanvas(owner);
        // away from the MIDlet's thread, once the start has set the connection's handler
        new Thread(Connection2.primary()).start();
    }

    /** Shows the canvas again, also after the native text box. */
    public static void showCanvas(MIDlet owner) {
        Display.getDisplay(owner).setCurrent((Canvas) Game.canvas);
    }

    public static void clears() {
        running = false;
        midlet = null;
    }
}
