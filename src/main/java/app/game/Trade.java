package app.game;

/** Registry entry only: the Static table runs its set-up and reset. */
public final class Trade {
    public static void cinitclone() {
    }

    public static void clears() {
    }
}
