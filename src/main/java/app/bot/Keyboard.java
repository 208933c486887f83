package app.bot;

/** Registry entry only: the Static table runs its set-up and reset. */
public final class Keyboard {
    public static void cinitclone() {
    }

    public static void clears() {
    }
}
