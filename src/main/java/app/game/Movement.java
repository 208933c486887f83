package app.game;

/** Stops the player's walk and its arrival action. */
public final class Movement {

    static {
        Static.regClass(60);
    }

    public static void stop() {
        Engine.getInstance().moveTarget = null;
        Engine.getInstance().arrivalAction = null;
    }

    public static void cinitclone() {
    }

    public static void clears() {
    }
}
