/*
 * Asks the game canvas to repaint, and does nothing while Game.canvas is still null; the class
 * registers with the Static table at load.
 */
package app.bot;

import game.main.Game;

import javax.microedition.lcdui.Canvas;

/** Asks the canvas for a repaint. */
public final class Repaint {

    static {
        Static.regClass(72);
    }

    public static void request() {
        if (Game.canvas != null) {
            ((Canvas) Game.canvas).repaint();
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
