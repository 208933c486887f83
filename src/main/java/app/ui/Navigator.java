package app.ui;

/** Travel to another map: moving stays set until the server's map message arrives. */
public final class Navigator {
    public static boolean moving;

    public static void goToMap(int mapId) {
        if (mapId != MapState.mapId) {
            moving = true;
            PacketSender.getInstance().travel(mapId);
        }
    }
}
