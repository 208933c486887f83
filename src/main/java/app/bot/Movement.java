/*
 * Halts the player's walk by setting the player's targetX to -1, and registers the class with the
 * Static table at load.
 */
package app.bot;

/** Stops the player's walk. */
public final class Movement {

    static {
        Static.regClass(60);
    }

    public static void stopWalking() {
        Character.getPlayer().targetX = -1;
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
