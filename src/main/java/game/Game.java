package game;

import game.main3.GameCore;
import game.main3.GameMidlet;

import javax.microedition.lcdui.Display;

/** Keeps the run flag of the game loop, and puts the canvas on the display. */
public final class Game {
    public static boolean running = true;

    public static void start(GameMidlet midlet) {
        showCanvas(midlet);
        // away from the MIDlet's thread, once the start has set the connection's handler
        new Thread(Connection2.getPrimary()).start();
    }

    public static void showCanvas(GameMidlet midlet) {
        Display.getDisplay(midlet).setCurrent((GameCore) GameCore.canvas);
    }
}
