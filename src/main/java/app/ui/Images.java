package app.ui;

import javax.microedition.lcdui.Image;

/** The on and off marks of a dialog's icon rows, and the bag index of an item. */
public final class Images {
    public static Image activeMark = Clock.loadImage("/mainImage/iconOn.png");
    public static Image emptyMark = Clock.loadImage("/mainImage/iconOff.png");

    /** The item's slot in the player's bag, or -1. */
    public static int indexOf(Object item) {
        Unit2[] bag = Character.getInstance().bag;
        for (int i = 0; i < bag.length; i++) {
            if (bag[i] == item) {
                return i;
            }
        }
        return -1;
    }
}
