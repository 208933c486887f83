package lib;

import java.util.Vector;

/**
 * Base of every part's Static registry: it holds the shared vector of registered class ids, and
 * the subclass runs the static set-up or reset of the class with a given id.
 */
public abstract class Stack {

    protected final Vector ids;

    protected Stack(Vector ids) {
        this.ids = ids;
    }

    public abstract void cinitclones(int id);

    public abstract void clears(int id);
}
