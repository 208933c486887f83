/*
 * Hashtable that prints a warning naming the table whenever a put finds it already holding more
 * than 1000 entries. The put still goes through, so the size has no cap.
 */
package app.bot;

import java.util.Hashtable;

public final class LoggingHashtable extends Hashtable {

    private String name;

    public LoggingHashtable(String name) {
        this.name = name;
    }

    @Override
    public final void clear() {
        synchronized (this) {
            super.clear();
        }
    }

    @Override
    public final Object put(Object key, Object value) {
        synchronized (this) {
            // Checked before the insert: with 1001 entries present the line is printed, and with
            // exactly 1000 it is not.
            if (size() > 1000) {
                System.out.println(new StringBuffer().append("HASSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS name= ").append(name).toString());
            }
            return super.put(key, value);
        }
    }

    @Override
    public final Object remove(Object key) {
        synchronized (this) {
            return super.remove(key);
        }
    }
}
