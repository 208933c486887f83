package app.bot;

/** Travel to another map: moving stays set until the server's map message arrives. */
public final class MapMover {
    public static boolean moving;

    static {
        Static.regClass(15);
    }

    public static void goToZone(int mapId) {
        if (mapId != MapInfo.mapId) {
            moving = true;
            Network.getInstance().goToMap(mapId);
        }
    }

    public static void cinitclone() {
    }

    public static void clears() {
        moving = false;
    }
}
