package app.ui;

import java.util.Vector;

/** A named list: the entries of a menu, the effects, the ids of a pet order. */
public final class MenuList extends Vector {
    public final String name;

    public MenuList(String name) {
        this.name = name;
    }
}
