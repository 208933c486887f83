package app.game;

import java.util.Vector;

/** A named vector: effect lists, menu entries, target lists. */
public final class Player extends Vector {
    public final String name;

    public Player(String name) {
        this.name = name;
    }
}
