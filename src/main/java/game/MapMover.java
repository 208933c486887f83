package game;

/** Travel to another map: moving stays set until the server's map message arrives. */
public final class MapMover {
    public static boolean moving;

    public static void moveToMap(int mapId) {
        if (mapId != ItemList.mapId) {
            moving = true;
            Network.getInstance().goToMap(mapId);
        }
    }
}
