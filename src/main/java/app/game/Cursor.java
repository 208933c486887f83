package app.game;

/** Registry entry only: the Static table runs its set-up and reset. */
public final class Cursor {
    public static void cinitclone() {
    }

    public static void clears() {
    }
}
