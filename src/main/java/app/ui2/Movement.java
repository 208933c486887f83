package app.ui2;

/** Stops the player's walk and its arrival action. */
public final class Movement {

    /** stop under the name unnamed.AutoBot uses. */
    public static void reset() {
        stop();
    }

    public static void stop() {
        Character.getPlayer().target = null;
        Character.getPlayer().nextAction = null;
    }
}
