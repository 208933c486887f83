/*
 * Hashtable whose name is used only in a size warning: put prints that name once the table already
 * holds more than 1000 entries, but still stores the entry.
 */
package game;

import java.util.Hashtable;

public final class NamedTable extends Hashtable {

    private String name;

    public NamedTable(String name) {
        this.name = name;
    }

    @Override
    public final void clear() {
        synchronized(this) {
            super.clear();
        }
    }

    @Override
    public final Object put(Object key, Object value) {
        synchronized(this) {
            // Checked before inserting, so the warning first appears while adding the 1002nd
            // entry.
            if (this.size() > 1000) {
                System.out.println("HASSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS name= " + this.name);
            }

            return super.put(key, value);
        }
    }

    @Override
    public final Object remove(Object key) {
        synchronized(this) {
            return super.remove(key);
        }
    }
}
