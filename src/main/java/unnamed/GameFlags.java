package unnamed;

import java.util.Hashtable;

/** Named flags the task script sets. */
public class GameFlags {
    public static Hashtable flags = new Hashtable();

    public static void set(String name, String value) {
        flags.put(name, value);
    }
}
