package game;

import java.util.Vector;

/** The current map and zone, and the map's tap regions (MenuItem). */
public final class ItemList {
    public static int mapId;
    public static int areaId;
    public static boolean overworld;
    public static Vector regions = new Vector();

    public static boolean isOverworld() {
        return overworld;
    }

    /** The home maps 21, 22 and 23 (planet + 21). */
    public static boolean isHomeMap() {
        return mapId >= 21 && mapId <= 23;
    }
}
