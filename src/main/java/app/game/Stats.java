package app.game;

import java.util.Vector;

/** The current map and zone, and the map's tap labels. */
public final class Stats {
    public static int mapId;
    public static int zoneId;
    public static boolean overworld;
    public static Vector bubbles;

    static {
        Static.regClass(73);
        cinitclone();
    }

    public static boolean isOverworld() {
        return overworld;
    }

    /** The home maps 21, 22 and 23 (planet + 21). */
    public static boolean isIndoor() {
        return mapId >= 21 && mapId <= 23;
    }

    public static void cinitclone() {
        bubbles = new Vector();
    }

    public static void clears() {
        mapId = zoneId = 0;
        bubbles = null;
    }
}
