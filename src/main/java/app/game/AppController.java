package app.game;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import javax.microedition.lcdui.Display;

/**
 * Keeps the MIDlet and the run flag of the game loop, puts the canvas on the display and, once
 * the start has set the connection's handler, connects.
 */
public final class AppController {
    public static boolean active;
    private static GameMidlet midlet;

    static {
        Static.regClass(25);
        cinitclone();
    }

    public static void cinitclone() {
        active = true;
    }

    public static void attach(GameMidlet owner) {
        midlet = owner;
        showCanvas(owner);
        // away from the MIDlet's thread, so the canvas shows while the connection waits
        new Thread(Displays.getPrimary()).start();
    }

    public static void showCanvas(GameMidlet owner) {
        Display.getDisplay(owner).setCurrent(GameCanvas.display);
    }

    public static void clears() {
        active = false;
        midlet = null;
    }
}
