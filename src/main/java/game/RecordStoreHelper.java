/*
 * Stores small values in the MIDP Record Management System, with one record store per key and the
 * value kept in its first record. Ints are written as four big-endian bytes and strings as UTF-8;
 * both go through saveBytes and are read back through loadBytes. Errors in saving and loading are
 * caught, so a missing store reads as null or -1 and a failed write is dropped without notice. The
 * instance side only sizes a slots array according to kind.
 */
package game;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStoreHelper
{
    public PacketHeader[] slots;

    public RecordStoreHelper()
    {
    }

    /**
     * Kind 0, 1, 2 or 3 gives 3, 17, 14 or 2 slots; any other kind leaves slots null.
     */
    public RecordStoreHelper(int kind)
    {
        if (kind == 0)
            slots = new PacketHeader[3];
        if (kind == 1)
            slots = new PacketHeader[17];
        if (kind == 2)
            slots = new PacketHeader[14];
        if (kind == 3)
            slots = new PacketHeader[2];
    }

    public static void saveInt(String key, int value)
    {
        try
        {
            // The most significant byte comes first: for example, 258 is stored as the bytes 0, 0,
            // 1, 2.
            saveBytes(key, new byte[] {
                (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value
            });
        }
        catch (Exception e) { }
    }

    public static void saveString(String key, String value)
    {
        try
        {
            saveBytes(key, value.getBytes("UTF-8"));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void saveBytes(String key, byte data[])
    {
        try
        {
            (new StringBuffer("")).append(key).append(" lent= ").append(data.length);
            // Passing true creates the store if it is absent, so the first save of a key adds a
            // record and later saves overwrite it.
            RecordStore store = RecordStore.openRecordStore((new StringBuffer()).append(key).append("").toString(), true);
            try
            {
                // In RMS the first record added to a new store gets ID 1, which is why an existing
                // value is overwritten at ID 1. The finally block closes the store even if the
                // write throws.
                if (store.getNumRecords() > 0)
                    store.setRecord(1, data, 0, data.length);
                else
                    store.addRecord(data, 0, data.length);
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (Exception e) { }
    }

    public static void deleteStore(String name)
    {
        // no stores at all (or the last one just deleted) list as null
        for (int i = 0; RecordStore.listRecordStores() != null && i < RecordStore.listRecordStores().length; i++)
            if (RecordStore.listRecordStores()[i].equals(name))
                try
                {
                    RecordStore.deleteRecordStore(name);
                }
                catch (RecordStoreNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (RecordStoreException e)
                {
                    e.printStackTrace();
                }
    }

    public static String loadString(String key)
    {
        byte data[] = loadBytes(key);
        if(data == null) return null;
        String text;
        // Falls back to the platform's default encoding if UTF-8 decoding throws.
        try { text = new String(data, "UTF-8"); } catch (Exception e) { text = new String(data); }
        return text;
    }

    /**
     * Deletes every record store the suite lists. An exception on one name ends the loop, so later
     * stores stay in place.
     */
    public static void deleteAllStores()
    {
        String names[];
        try
        {
            names = RecordStore.listRecordStores();
            if(names == null) return;
            for(int i = 0; i < names.length; i++) {
                if(names[i] != null) {
                    (new StringBuffer("name = ")).append(names[i]);
                    RecordStore.deleteRecordStore(names[i]);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static byte[] loadBytes(String key)
    {
        byte data[];
        try
        {
            // Passing false means no store is created: an absent key throws
            // RecordStoreNotFoundException, which is caught below and yields null.
            RecordStore store = RecordStore.openRecordStore((new StringBuffer()).append(key).append("").toString(), false);
            byte record[];
            try
            {
                record = store.getRecord(1);
            }
            finally
            {
                store.closeRecordStore();
            }
            (new StringBuffer("")).append(key).append(" lent= ").append(record.length);
            data = record;
        }
        catch (Exception e)
        {
            data = null;
        }
        return data;
    }

    public static int loadInt(String key)
    {
        byte data[] = loadBytes(key);
        // A missing key and a stored value of -1 both return -1.
        if(data == null)
            return -1;
        // the whole int, high byte first (one byte in a store saved before)
        int value = data[0];
        // Only the first byte keeps its sign. For example, the bytes FF FF FF FE give -1, then (-1
        // << 8) | 255 = -1 again, and finally -2; a single byte 05 gives 5.
        for (int i = 1; i < data.length; i++)
            value = value << 8 | data[i] & 255;
        return value;
    }
}
