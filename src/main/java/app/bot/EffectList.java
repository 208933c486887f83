package app.bot;

import java.util.Vector;

/** A named list: the effects of one layer, a menu's buttons or a target list. */
public final class EffectList extends Vector {
    public final String name;

    public EffectList(String name) {
        this.name = name;
    }
}
