package game;

import java.util.Vector;

/** A named Vector: a menu's buttons, an effect list, a target list. */
public final class MenuList extends Vector {
    public final String name;

    public MenuList(String name) {
        this.name = name;
    }

    public int typeIndexOf(Object item) {
        return indexOf(item);
    }
}
