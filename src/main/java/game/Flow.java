package game;

/** Stops what the player is doing: the walk, and any open menu. */
public final class Flow {
    public static void stop() {
        GameState.stopWalking();
    }

    public static void reset() {
        GameState.menuOpen = false;
    }
}
