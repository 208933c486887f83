package app.ui;

import app.main.Game;

import javax.microedition.lcdui.Canvas;

/** Asks the canvas for a repaint. */
public final class Refresher {
    public static void refresh() {
        if (Game.canvas != null) {
            ((Canvas) Game.canvas).repaint();
        }
    }
}
