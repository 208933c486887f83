package app.ui2;

/** Travel to another map: moving stays set until the server's map message arrives. */
public final class MapMover {
    public static boolean moving;

    public static void goToMap(int mapId) {
        if (mapId != MapInfo.mapId) {
            moving = true;
            Network.getInstance().goToMap(mapId);
        }
    }
}
