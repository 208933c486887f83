package unnamed;

import java.util.Vector;

/** A Vector that carries a name ("vEff", "item", …) to tell the lists apart when debugging. */
public class EntityList extends Vector {
    public final String name;

    public EntityList(String name) {
        this.name = name;
    }
}
