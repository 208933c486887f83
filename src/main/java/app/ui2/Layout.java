package app.ui2;

import unnamed.ButtonBar;

/** Lays the three soft buttons of a screen along the bottom edge. */
public final class Layout {

    public static void arrange(ScaledGraphics g, Button left, Button center, Button right) {
        ButtonBar.draw(g, left, center, right);
    }
}
