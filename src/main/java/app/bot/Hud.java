package app.bot;

/** The HUD's lock: while locked the tutorial pointer stays hidden. */
public final class Hud {
    public boolean locked;

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
