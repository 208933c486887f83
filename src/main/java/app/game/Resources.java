package app.game;

import javax.microedition.lcdui.Image;

/** The on and off icons of a dialog's icon rows. */
public final class Resources {
    public static Image iconOn;
    public static Image iconOff;

    static {
        Static.regClass(45);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        iconOn = iconOff = null;
    }
}
