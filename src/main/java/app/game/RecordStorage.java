/*
 * Keeps each named value as a single record in a device record store of the same name. saveBytes
 * creates the store if needed and overwrites or adds that record, and loadBytes reads it back,
 * returning null on any failure. The byte, int and string helpers convert to and from raw bytes on
 * top of these two. The delete helpers remove one named store or every store the application owns.
 * Instances only carry a slots array sized by a type code.
 */
package app.game;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStorage {
    public PacketHeader[] slots;

    public RecordStorage() {
    }

    /**
     * Types 0 to 3 give 3, 17, 14 and 2 slots; any other type leaves slots null.
     */
    public RecordStorage(int type) {
        if (type == 0) {
            this.slots = new PacketHeader[3];
        }

        if (type == 1) {
            this.slots = new PacketHeader[17];
        }

        if (type == 2) {
            this.slots = new PacketHeader[14];
        }

        if (type == 3) {
            this.slots = new PacketHeader[2];
        }

    }

    /**
     * Only the low byte is kept, so 300 is stored as 44, and loadByte returns it sign-extended, so
     * a stored 200 reads back as -56.
     */
    public static void saveByte(String name, int value) {
        try {
            saveBytes(name, new byte[]{(byte) value});
        } catch (Exception e) {
        }

    }

    /** The whole int, 4 bytes high first (saveByte keeps only the low byte). */
    public static void saveInt(String name, int value) {
        saveBytes(name, new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value});
    }

    /** The int saveInt stored, or -1 if missing. */
    public static int loadInt(String name) {
        byte[] data = loadBytes(name);
        // The first byte is shifted without masking so it carries the sign; bytes 0, 0, 1, 44 give
        // 300. A stored -1 cannot be told apart from a missing record.
        return data == null || data.length < 4 ? -1 : (data[0] << 24) | ((data[1] & 255) << 16) | ((data[2] & 255) << 8) | (data[3] & 255);
    }

    /**
     * A null value throws inside the try, which is caught and printed, so nothing is written.
     */
    public static void saveString(String name, String value) {
        try {
            saveBytes(name, value.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void saveBytes(String name, byte[] data) {
        try {
            (new StringBuffer("")).append(name).append(" lent= ").append(data.length);
            RecordStore store = RecordStore.openRecordStore(String.valueOf("").concat(String.valueOf(name)), true);
            try {
                // Record id 1 is the first record added to a fresh store, so later saves replace
                // it instead of adding more records.
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, data.length);
                } else {
                    store.addRecord(data, 0, data.length);
                }
            } finally {
                // The store is closed even when the write throws; the outer catch then swallows
                // the error, so callers are never told that a save failed.
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }

    }

    /**
     * The store list is fetched again on every check, so after a deletion the loop reads the
     * updated list instead of a stale array.
     */
    public static void deleteStore(String name) {
        // the listing is null once the application has no record stores, also after the last is deleted
        for (int i = 0; RecordStore.listRecordStores() != null && i < RecordStore.listRecordStores().length; ++i) {
            if (name != null && name.equals(RecordStore.listRecordStores()[i])) {
                try {
                    RecordStore.deleteRecordStore(name);
                } catch (RecordStoreNotFoundException e) {
                    e.printStackTrace();
                } catch (RecordStoreException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns null when nothing is stored; if UTF-8 decoding throws, the bytes are decoded with
     * the platform default instead.
     */
    public static String loadString(String name) {
        byte[] data = loadBytes(name);
        String text;
        if (data == null) {
            text = null;
        } else {
            try {
                text = new String(data, "UTF-8");
            } catch (Exception e) {
                text = new String(data);
            }
        }
        return text;
    }

    /**
     * The catch sits outside the loop, so the first failed deletion stops the remaining ones.
     */
    public static void deleteAll() {
        String[] names;
        try {
            if ((names = RecordStore.listRecordStores()) == null) {
                return;
            }

            for (int i = 0; i < names.length; ++i) {
                if (names[i] != null) {
                    RecordStore.deleteRecordStore(names[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens without creating, so a missing store throws and the method returns null instead of
     * leaving an empty store behind.
     */
    public static byte[] loadBytes(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(String.valueOf("").concat(String.valueOf(name)), false);
            byte[] record;
            try {
                record = store.getRecord(1);
            } finally {
                store.closeRecordStore();
            }
            (new StringBuffer("")).append(name).append(" lent= ").append(record.length);
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    public static int loadByte(String name) {
        byte[] data;
        int value;
        if ((data = loadBytes(name)) == null) {
            value = -1;
        } else {
            value = data[0];
        }

        return value;
    }
}
