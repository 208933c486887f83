package app.ui2;

import unnamed.Inventory;

import unnamed.Player;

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
        Player.getInstance().moveTarget = new Inventory(x, y, 2);
    }

    public static void cinitclone() {
    }

    public static void clears() {
        autoAttack = reconnected = suspended = false;
    }
}
