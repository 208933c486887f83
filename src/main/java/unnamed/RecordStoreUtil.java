package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStoreUtil {
	public static void saveBytes(final String storeName, final byte[] bytes) {
		try {
			new StringBuffer().append(storeName).append(" lent= ").append(bytes.length);
			final RecordStore record_store = RecordStore.openRecordStore(String.valueOf(storeName), true);
			try {
				if (record_store.getNumRecords() > 0) {
					record_store.setRecord(1, bytes, 0, bytes.length);
				}
				else {
					record_store.addRecord(bytes, 0, bytes.length);
				}
			}
			finally {
				record_store.closeRecordStore();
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
		final byte[] loadBytes = loadBytes(storeName);
		if (loadBytes == null) {
			return null;
		}
		try {
			return new String(loadBytes, "UTF-8");
		}
		catch (Exception ex) {
			return new String(loadBytes);
		}
	}

	public static void deleteAllStores() {
		final String[] array;
		try {
			array = RecordStore.listRecordStores();
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		if (array == null) {
			return;
		}
		try {
			for (int n = 0; n < array.length; ++n) {
				if (array[n] != null) {
					new StringBuffer().append("name = ").append(array[n]);
					RecordStore.deleteRecordStore(array[n]);
				}
			}
		}
		catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}

	public static byte[] loadBytes(final String str) {
		try {
			final RecordStore record_store = RecordStore.openRecordStore(String.valueOf(str), false);
			final byte[] record;
			try {
				record = record_store.getRecord(1);
			}
			finally {
				record_store.closeRecordStore();
			}
			new StringBuffer().append(str).append(" lent= ").append(record.length);
			return record;
		}
		catch (Exception ex) {
			return null;
		}
	}

	public static int loadFirstByte(final String storeName) {
		final byte[] loadBytes = loadBytes(storeName);
		if (loadBytes == null) {
			return -1;
		}
		return loadBytes[0];
	}

	public static void saveString(final String storeName, final String str) {
		try {
			saveBytes(storeName, str.getBytes("UTF-8"));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** The whole int, in four bytes (the colour, which one byte cuts). */
	public static void saveInt(final String storeName, final int n) {
		saveBytes(storeName, new byte[] { (byte)(n >> 24), (byte)(n >> 16), (byte)(n >> 8), (byte)n });
	}

	public static int loadInt(final String storeName) {
		final byte[] data = loadBytes(storeName);
		return data == null || data.length < 4 ? -1 : data[0] << 24 | (data[1] & 255) << 16 | (data[2] & 255) << 8 | data[3] & 255;
	}

	public static void saveByte(final String storeName, final int n) {
		try {
			saveBytes(storeName, new byte[] { (byte)n });
		}
		catch (Exception ex) {}
	}

	public Slot[] slots;

	public RecordStoreUtil() {
	}

	public RecordStoreUtil(final int n) {
		if (n == 0) {
			this.slots = new Slot[3];
		}
		if (n == 1) {
			this.slots = new Slot[17];
		}
		if (n == 2) {
			this.slots = new Slot[14];
		}
		if (n == 3) {
			this.slots = new Slot[2];
		}
	}
}
