package app.bot;

import java.util.Vector;

/** The item stacks in the order the server listed them; an actor's zone is its place there. */
public final class ZoneMap {
    public static Vector actors = new Vector();

    public static int zoneOf(Actor actor) {
        return actors.indexOf(actor);
    }
}
