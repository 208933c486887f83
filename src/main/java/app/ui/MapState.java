package app.ui;

import java.util.Vector;

/** The current map (id, type) and zone, and the map's tap popups. */
public final class MapState {
    public static int mapId;
    public static int zoneId;
    public static int mapType;
    public static int viewX;
    public static int viewY;
    public static boolean overworld;
    public static Vector popups = new Vector();
    /** Players and player limit of each zone of the map. */
    public static int[] zonePlayers = new int[0];
    public static int[] zoneLimits = new int[0];

    /** Maps out in the open, where the popups sit at the bottom of their region. */
    public static boolean isOverworld() {
        return overworld;
    }

    /** The home maps 21, 22 and 23 (planet + 21). */
    public static boolean isHomeMap() {
        return mapType >= 21 && mapType <= 23;
    }
}
