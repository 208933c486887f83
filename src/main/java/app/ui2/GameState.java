package app.ui2;

/** Auto-attack and session state, stored 0/1 flags, and walk-to. */
public final class GameState {
    public static boolean autoAttack;
    public static boolean reconnected;
    public static boolean suspended;

    static {
        Static.regClass(0);
    }

    /** A flag stored by RecordStore2.saveByte as 1 (on) or 0 (off). */
    public static boolean readFlag(String key) {
        return RecordStore2.loadByte(key) == 1;
    }

    /** readFlag under the name unnamed.HudInfo uses. */
    public static boolean isSet(String key) {
        return readFlag(key);
    }

    public static void moveTo(int x, int y) {
        Character.getPlayer().target = new Point2(x, y);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        autoAttack = reconnected = suspended = false;
    }
}
