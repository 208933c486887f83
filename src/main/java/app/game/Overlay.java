package app.game;

import java.util.Vector;

/** Base of the overlay dialogs; the canvas updates and paints the ones in overlays. */
public abstract class Overlay {
    public static Vector overlays = new Vector();
    public static Vector paintList = new Vector();

    static {
        Static.regClass(23);
    }

    public abstract void paint(GraphicsUtil g);

    public abstract void update();

    public static void cinitclone() {
        overlays = new Vector();
        paintList = new Vector();
    }

    public static void clears() {
        overlays = null;
        paintList = null;
    }
}
