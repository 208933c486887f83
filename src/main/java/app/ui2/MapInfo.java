package app.ui2;

import java.util.Vector;

/** The current map and zone, and the map's region buttons. */
public final class MapInfo {
    public static int mapId;
    public static int zoneId;
    public static boolean overworld;
    public static Vector buttons;

    static {
        Static.regClass(73);
        cinitclone();
    }

    public static boolean isSpecial() {
        return overworld;
    }

    /** The home maps 21, 22 and 23 (race + 21). */
    public static boolean isCompact() {
        return mapId >= 21 && mapId <= 23;
    }

    public static void cinitclone() {
        buttons = new Vector();
    }

    public static void clears() {
        mapId = zoneId = 0;
        buttons = null;
    }
}
