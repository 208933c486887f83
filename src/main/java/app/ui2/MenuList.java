package app.ui2;

import java.util.Vector;

/** A named list: the entries of a menu, or of the effect list. */
public class MenuList extends Vector {
    public String name;

    public MenuList(String name) {
        this.name = name;
    }
}
