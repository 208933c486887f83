package app.ui2;

import javax.microedition.lcdui.Canvas;

import main.App;

/** Asks the canvas for a repaint. */
public final class Screen {

    public static void refresh() {
        if (App.canvas != null) {
            ((Canvas) App.canvas).repaint();
        }
    }
}
