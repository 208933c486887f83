/*
 * Asks the canvas held in GameCanvas.display to repaint.
 */
package app.game;

import game.main2.GameCanvas;

import javax.microedition.lcdui.Canvas;

/** Asks the canvas for a repaint. */
public final class Display {

    static {
        Static.regClass(72);
    }

    public static void requestRepaint() {
        // If no display is set yet, nothing happens.
        if (GameCanvas.display != null) {
            ((Canvas) GameCanvas.display).repaint();
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
