package lib;

import java.util.Vector;

/**
 * Base of every part's Static registry: it holds the shared vector of registered class ids, and
 * the subclass runs the static set-up or reset of the class with a given id. The runtime side
 * (clearsAll, cinitclonesAll) is what a MIDlet's exit and its next start in the same VM call.
 */
public abstract class Stack {

    /** The registries (by class) that clearsAll reset and cinitclonesAll has not set up again. */
    private static final Vector cleared = new Vector();

    protected final Vector ids;

    protected Stack(Vector ids) {
        this.ids = ids;
    }

    public abstract void cinitclones(int id);

    public abstract void clears(int id);

    /** Resets every registered class, as the runtime does when the MIDlet is destroyed. */
    public final void clearsAll() {
        for (int i = 0; i < ids.size(); i++) {
            clears(((Integer) ids.elementAt(i)).intValue());
        }
        if (!cleared.contains(getClass())) {
            cleared.addElement(getClass());
        }
    }

    /** Before a start: sets every registered class up again if clearsAll reset them. */
    public final void cinitclonesAll() {
        if (cleared.removeElement(getClass())) {
            for (int i = 0; i < ids.size(); i++) {
                cinitclones(((Integer) ids.elementAt(i)).intValue());
            }
        }
    }
}
