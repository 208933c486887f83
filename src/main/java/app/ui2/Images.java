package app.ui2;

import javax.microedition.lcdui.Image;

/** The marks under a message box, the unit cell index, and blank placeholder art. */
public final class Images {
    public static Image markFilled;
    public static Image markEmpty;

    /** A transparent image of this size. */
    public static Image blank(int w, int h) {
        return Image.createRGBImage(new int[w * h], w, h, true);
    }

    /** The map cell under the unit's bounds (24 px cells). */
    public static int cellIndexOf(UnitState unit) {
        return unit.boundTop / 24 * 256 + unit.boundLeft / 24;
    }
}
