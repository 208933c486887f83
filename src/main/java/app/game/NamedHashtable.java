/*
 * Hashtable whose put, remove and clear lock on the table. The name only labels a console message
 * that put prints once more than 1000 entries exist; the entry is still stored.
 */
package app.game;

import java.util.Hashtable;

public final class NamedHashtable extends Hashtable {
	private String name;

	public NamedHashtable(String name) {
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
		Object previous;
		synchronized (this) {
			if (super.size() > 1000) {
				System.out.println(new StringBuffer("HASSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSSS name= ").append(this.name).toString());
			}

			previous = super.put(key, value);
		}

		return previous;
	}

	@Override
	public final Object remove(Object key) {
		Object previous;
		synchronized (this) {
			previous = super.remove(key);
		}

		return previous;
	}
}
