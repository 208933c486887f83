package app.ui2;

import unnamed.Player;

/** Stops the player's walk and its arrival action. */
public final class Movement {

    /** stop under the name unnamed.AutoBot uses. */
    public static void reset() {
        stop();
    }

    public static void stop() {
        Player.getInstance().moveTarget = null;
        Player.getInstance().pendingAction = null;
    }
}
