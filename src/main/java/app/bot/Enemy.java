package app.bot;

import javax.microedition.lcdui.Image;

/** A monster of the current map. */
public final class Enemy {
    public static Image arrowImage;
    public int id;
    public int x;
    public int y;
    public int hp;
    /** 0 and 1 are the states the pet is not sent against. */
    public int state;
    public boolean dead;
    public boolean targeted;

    static {
        Static.regClass(53);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        arrowImage = null;
    }
}
