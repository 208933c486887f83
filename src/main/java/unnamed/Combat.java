package unnamed;

/**
 * The sound cue of a hit, a landing, a cast, a cancelled cast and a missile's impact. This build ships no sounds, so
 * each cue is a blank placeholder.
 */
public class Combat {
    public static void trigger() {
    }

    public static void strike() {
        trigger();
    }

    public static void reset() {
        trigger();
    }

    /** A box opened or changed: the canvas repaints (app.ui2's Screen.refresh). */
    public static void refresh() {
        app.ui2.Screen.refresh();
    }

    public static void notifyImpact() {
        trigger();
    }

    public static void end() {
        trigger();
    }
}
