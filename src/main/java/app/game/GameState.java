package app.game;

/** Auto-attack and session state, stored 0/1 flags, and walk-to. */
public final class GameState {
    public static boolean autoAttack;
    public static boolean reconnected;
    public static boolean suspended;

    static {
        Static.regClass(0);
    }

    /** A flag stored by RecordStorage.saveByte as 1 (on) or 0 (off). */
    public static boolean getFlag(String key) {
        return RecordStorage.loadByte(key) == 1;
    }

    public static void moveTo(int x, int y) {
        Engine.getInstance().moveTarget = new Point(x, y);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        autoAttack = reconnected = suspended = false;
    }
}
