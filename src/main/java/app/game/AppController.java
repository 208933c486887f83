package app.game;

import game.main2.GameCanvas;
import game.main2.GameMidlet;

import javax.microedition.lcdui.Display;

/** Keeps the MIDlet and the run flag of the game loop, and puts the canvas on the display. */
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
    }

    public static void showCanvas(GameMidlet owner) {
        Display.getDisplay(owner).setCurrent(GameCanvas.display);
    }

    public static void clears() {
        active = false;
        midlet = null;
    }
}
