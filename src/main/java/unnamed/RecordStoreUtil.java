/*
 * Persists values in MIDP record stores, with one record per named store kept at record id 1.
 * saveBytes and loadBytes are the base that the string, byte and int helpers encode to and decode
 * from. Failures end in silence, a printed stack trace or a -1 or null result. An instance only
 * holds a slots array sized by kind.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStoreUtil {
	public static void saveBytes(final String storeName, final byte[] bytes) {
		try {
			new StringBuffer().append(storeName).append(" lent= ").append(bytes.length);
			final RecordStore store = RecordStore.openRecordStore(String.valueOf(storeName), true);
			try {
				// An existing store overwrites record 1, and an empty store gets its first record,
				// which RMS numbers 1, so loadBytes finds it either way.
				if (store.getNumRecords() > 0) {
					store.setRecord(1, bytes, 0, bytes.length);
				}
				else {
					store.addRecord(bytes, 0, bytes.length);
				}
			}
			finally {
				store.closeRecordStore();
			}
		}
		catch (Exception ex) {}
	}

	public static void deleteStore(final String storeName) {
		// the listing is null once the application has no record stores, also after the last is deleted
		for (int i = 0; RecordStore.listRecordStores() != null && i < RecordStore.listRecordStores().length; ++i) {
			if (RecordStore.listRecordStores()[i].equals(storeName)) {
				try {
					RecordStore.deleteRecordStore(storeName);
				}
				catch (RecordStoreNotFoundException ex) {
					ex.printStackTrace();
				}
				catch (RecordStoreException ex2) {
					ex2.printStackTrace();
				}
			}
		}
	}

	public static String loadString(final String storeName) {
		final byte[] bytes = loadBytes(storeName);
		if (bytes == null) {
			return null;
		}
		try {
			return new String(bytes, "UTF-8");
		}
		catch (Exception ex) {
			return new String(bytes);
		}
	}

	public static void deleteAllStores() {
		final String[] names;
		try {
			names = RecordStore.listRecordStores();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		if (names == null) {
			return;
		}
		try {
			// One try covers the whole loop, so the first failed delete leaves the remaining
			// stores in place.
			for (int n = 0; n < names.length; ++n) {
				if (names[n] != null) {
					new StringBuffer().append("name = ").append(names[n]);
					RecordStore.deleteRecordStore(names[n]);
				}
			}
		}
		catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}

	public static byte[] loadBytes(final String storeName) {
		try {
			// The store is opened without create, so a missing store throws and the method returns
			// null.
			final RecordStore store = RecordStore.openRecordStore(String.valueOf(storeName), false);
			final byte[] record;
			try {
				record = store.getRecord(1);
			}
			finally {
				store.closeRecordStore();
			}
			new StringBuffer().append(storeName).append(" lent= ").append(record.length);
			return record;
		}
		catch (Exception ex) {
			return null;
		}
	}

	public static int loadFirstByte(final String storeName) {
		final byte[] bytes = loadBytes(storeName);
		if (bytes == null) {
			return -1;
		}
		// Bytes are signed: a saved 200 reads back as -56, and a saved 255 reads as -1, the same
		// as a missing store.
		return bytes[0];
	}

	public static void saveString(final String storeName, final String text) {
		try {
			saveBytes(storeName, text.getBytes("UTF-8"));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** The whole int, in four bytes (the colour, which one byte cuts). */
	public static void saveInt(final String storeName, final int value) {
		saveBytes(storeName, new byte[] { (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value });
	}

	public static int loadInt(final String storeName) {
		final byte[] data = loadBytes(storeName);
		// Big-endian. The top byte stays unmasked so it carries the sign; for example, 0x01020304
		// is stored as 1, 2, 3, 4 and reads back unchanged. Missing or short data gives -1.
		return data == null || data.length < 4 ? -1 : data[0] << 24 | (data[1] & 255) << 16 | (data[2] & 255) << 8 | data[3] & 255;
	}

	public static void saveByte(final String storeName, final int value) {
		try {
			saveBytes(storeName, new byte[] { (byte)value });
		}
		catch (Exception ex) {}
	}

	public Slot[] slots;

	public RecordStoreUtil() {
	}

	public RecordStoreUtil(final int kind) {
		// Kinds 0, 1, 2 and 3 size slots to 3, 17, 14 and 2; any other kind leaves slots null.
		if (kind == 0) {
			this.slots = new Slot[3];
		}
		if (kind == 1) {
			this.slots = new Slot[17];
		}
		if (kind == 2) {
			this.slots = new Slot[14];
		}
		if (kind == 3) {
			this.slots = new Slot[2];
		}
	}
}
