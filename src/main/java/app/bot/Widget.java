package app.bot;

import java.util.Vector;

/** Base of the on-screen boxes; the canvas updates and paints the ones in activeWidgets. */
public abstract class Widget {
    public static Vector activeWidgets = new Vector();
    public static Vector allWidgets = new Vector();

    static {
        Static.regClass(23);
    }

    public abstract void paint(ScaledGraphics g);

    public abstract void update();

    public static void cinitclone() {
        activeWidgets = new Vector();
        allWidgets = new Vector();
    }

    public static void clears() {
        activeWidgets = null;
        allWidgets = null;
    }
}
