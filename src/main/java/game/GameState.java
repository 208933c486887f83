package game;

/** Auto-attack and travel state, stored 0/1 flags, and walk-to. */
public final class GameState {
    /** The auto-attack (Sát thú lệnh) is on. */
    public static boolean autoAttack;
    /** Set by a relogin: the bot walks back to its last map and zone. */
    public static boolean autoMoving;
    public static boolean menuOpen;

    /** A flag stored by RecordStoreHelper.saveInt as 1 (on) or 0 (off). */
    public static boolean getFlag(String key) {
        return RecordStoreHelper.loadInt(key) == 1;
    }

    public static void moveTo(int x, int y) {
        World.getPlayer().target = new Vec2(x, y);
    }

    public static void stopWalking() {
        World.getPlayer().target = null;
        World.getPlayer().pendingAction = null;
    }
}
