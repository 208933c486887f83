package app.bot;

import javax.microedition.lcdui.Image;

/** The on and off icons of a message box's icon rows. */
public final class Images {
    public static Image LEFT_ICON;
    public static Image RIGHT_ICON;

    static {
        Static.regClass(45);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        LEFT_ICON = RIGHT_ICON = null;
    }
}
