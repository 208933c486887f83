/*
 * Holds the current map and zone ids, which clears resets to zero.
 */
package app.bot;

/** The current map and zone. */
public final class MapInfo {
    public static int mapId;
    public static int zoneId;

    static {
        Static.regClass(73);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        mapId = zoneId = 0;
    }
}
