package app.bot;

/** Auto-attack and session state, stored 0/1 flags, and walk-to. */
public final class GameState {
    /** The player's auto attack; the server sends it with the player. */
    public static boolean commandActive;
    /** Set after a relogin until the bot is back on its map and zone. */
    public static boolean zoneChanging;
    public static boolean busy;

    static {
        Static.regClass(0);
    }

    /** A flag stored by SaveStore.saveByte as 1 (on) or 0 (off). */
    public static boolean loadFlag(String key) {
        return SaveStore.loadFirstByte(key) == 1;
    }

    public static void moveTo(int x, int y) {
        Character.getPlayer().targetX = x;
        Character.getPlayer().targetY = y;
    }

    public static void stopMoving() {
        Character.getPlayer().targetX = -1;
    }

    public static void cinitclone() {
    }

    public static void clears() {
        commandActive = zoneChanging = busy = false;
    }
}
