/*
 * A Hashtable labelled with a name, which it prints in a console warning whenever put is called
 * while more than 1000 entries are already stored; the entry is still added.
 */
package app.ui;

import java.util.Hashtable;

public final class NamedTable extends Hashtable {

    private String name;

    public NamedTable(String name) {
        this.name = name;
    }

    public final void clear() {
        synchronized (this) {
            super.clear();
        }
    }

    public final Object put(Object key, Object value) {
        synchronized (this) {
            if (size() > 1000) {
                System.out.println(new StringBuffer("HASSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS name= ").append(name).toString());
            }
            return super.put(key, value);
        }
    }

    public final Object remove(Object key) {
        synchronized (this) {
            return super.remove(key);
        }
    }
}
