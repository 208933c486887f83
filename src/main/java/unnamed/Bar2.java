package unnamed;

import javax.microedition.lcdui.Image;

/** The map grid of units (24 px cells) and the arrow icons of the boxes. */
public final class Bar2 {
    public static Image leftIcon, rightIcon;

    /** The cell under the unit's top-left bound. */
    public static int indexOf(UnitState unit) {
        return unit.minY / 24 * 256 + unit.minX / 24;
    }
}
