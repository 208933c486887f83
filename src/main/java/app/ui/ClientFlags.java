package app.ui;

/** Auto-attack and session state, stored 0/1 flags, and walk-to. */
public final class ClientFlags {
    public static boolean autoAttack;
    public static boolean reconnecting;
    public static boolean loggingIn;

    /** A flag stored by RecordStorage.saveInt as 1 (on) or 0 (off). */
    public static boolean loadFlag(String key) {
        return RecordStorage.loadInt(key) == 1;
    }

    public static boolean isEnabled(String key) {
        return loadFlag(key);
    }

    public static void stopMoving() {
        TargetClearer.clear();
    }

    public static void moveTo(int x, int y) {
        Character.getInstance().target = new Point(x, y);
    }
}
