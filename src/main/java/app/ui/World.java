package app.ui;

import java.util.Vector;

/** The tutorial state of the world: its phase, the player's stats and the characters in it. */
public final class World {
    public int phase;
    public Character player = Character.getInstance();
    public Vector characters = new Vector();
}
