package app.ui2;

import java.util.Vector;

/** A box the canvas updates and paints while it is in widgets. */
public abstract class Widget {
    public static Vector widgets = new Vector();
    public static Vector activeWidgets = new Vector();

    public abstract void paint(ScaledGraphics g);

    public abstract void update();
}
