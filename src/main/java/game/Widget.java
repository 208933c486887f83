package game;

import java.util.Vector;

/** An overlay box the loop updates and paints while it is in activeWidgets. */
public abstract class Widget {
    public static Vector activeWidgets = new Vector();
    public static Vector widgets = new Vector();

    public void update() {
    }

    public void paint(ScaledGraphics g) {
    }
}
