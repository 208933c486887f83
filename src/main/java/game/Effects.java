package game;

import game.main3.GameCore;

import javax.microedition.lcdui.Canvas;

/** Asks the canvas for a repaint (a box opened, a bean left the tree). */
public final class Effects {
    public static void refresh() {
        if (GameCore.canvas != null) {
            ((Canvas) GameCore.canvas).repaint();
        }
    }
}
