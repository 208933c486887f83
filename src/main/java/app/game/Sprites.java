/*
 * Each mob is filled from the server's mobs message. The task-target message sets countLeft and
 * selected on the mob whose id matches.
 */
package app.game;

import javax.microedition.lcdui.Image;

/** A mob or target on the map. */
public final class Sprites {
    public static Image pointer;
    public int id;
    public int x;
    public int y;
    public int countLeft;
    public int hp;
    public int status;
    public boolean hidden;
    public boolean selected;

    static {
        Static.regClass(53);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        pointer = null;
    }
}
