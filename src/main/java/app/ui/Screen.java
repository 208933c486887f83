package app.ui;

import java.util.Vector;

/** Base of the overlay boxes; the canvas ticks and paints the ones in overlays. */
public abstract class Screen {
    public static Vector overlays = new Vector();
    public static Vector drawQueue = new Vector();

    public abstract void paint(ScaledGraphics g);

    public abstract void tick();
}
