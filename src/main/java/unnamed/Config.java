package unnamed;

/**
 * Whether the player may pass a wall or ceiling tile, and the step check of a walk down to a
 * lower target. Walls and ceilings block (passable off) unless the server's map says otherwise.
 */
public class Config {
    public static boolean passable;
    public static boolean pendingCheck;

    /** Takes the pass permission of the current map. */
    public static void refresh() {
        passable = Collision.passable;
    }

    public static boolean canPass() {
        return passable;
    }

    public static boolean canPassRight() {
        return passable;
    }

    public static boolean canPassLeft() {
        return passable;
    }

    /** Before a walk down toward a lower target. */
    public static void advance() {
        refresh();
    }

    /** A walk down is done when the map lets the player drop through (passable). */
    public static boolean isDone() {
        return passable;
    }
}
