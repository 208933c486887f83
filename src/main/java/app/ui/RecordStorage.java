/*
 * Static helpers that persist values in MIDP record stores, one store per key, with the payload
 * kept in record 1. Ints are written as four big-endian bytes and strings as UTF-8. The loaders
 * return null, or -1 for ints, when the store is missing or reading fails. Most exceptions are
 * swallowed, so callers cannot tell a failed save from a successful one. Instances only carry an
 * `entries` array sized by type.
 */
package app.ui;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStorage
{
    public DataEntry entries[];

    public RecordStorage()
    {
    }

    /**
     * Types 0–3 allocate 3, 17, 14 or 2 entries; any other type leaves `entries` null.
     */
    public RecordStorage(int type)
    {
        if(type == 0)
            entries = new DataEntry[3];
        if(type == 1)
            entries = new DataEntry[17];
        if(type == 2)
            entries = new DataEntry[14];
        if(type == 3)
            entries = new DataEntry[2];
    }

    public static void saveInt(String key, int value)
    {
        try
        {
            // Big-endian split, for example 258 becomes {0, 0, 1, 2}.
            saveBytes(key, new byte[] {
                (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value
            });
        }
        catch(Exception exception) { }
    }

    public static void saveString(String key, String value)
    {
        try
        {
            saveBytes(key, value.getBytes("UTF-8"));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void saveBytes(String key, byte data[])
    {
        try
        {
            (new StringBuffer("")).append(key).append(" lent= ").append(data.length);
            // The create flag is true, so the first save for a key creates its store.
            RecordStore store = RecordStore.openRecordStore((new StringBuffer("")).append(key).toString(), true);
            try
            {
                // Record 1 is overwritten once any record exists; in a fresh store the first added
                // record receives id 1, which is where `loadRecord` reads.
                if(store.getNumRecords() > 0)
                    store.setRecord(1, data, 0, data.length);
                else
                    store.addRecord(data, 0, data.length);
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch(Exception exception) { }
    }

    public static void deleteStore(String name)
    {
        // the listing is null once the application has no record stores, also after the last is deleted
        for(int i = 0; RecordStore.listRecordStores() != null && i < RecordStore.listRecordStores().length; i++)
            if(RecordStore.listRecordStores()[i].equals(name))
                try
                {
                    RecordStore.deleteRecordStore(name);
                }
                catch(RecordStoreNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch(RecordStoreException e)
                {
                    e.printStackTrace();
                }
    }

    public static String loadString(String key)
    {
      byte data[] = loadRecord(key);
        if(data == null)
            return null;
        try
        {
            // Decoded as UTF-8 to match `saveString`, falling back to the platform default
            // encoding if that fails.
            return new String(data, "UTF-8");
        }
        catch(Exception e)
        {
            return new String(data);
        }
    }

    public static void deleteAllStores()
    {
        try
        {
            // Null when the application has no stores, in which case there is nothing to delete.
            String names[] = RecordStore.listRecordStores();
            if(names == null)
                return;
            for(int i = 0; i < names.length; i++)
                if(names[i] != null)
                {
                    (new StringBuffer("name = ")).append(names[i]);
                    RecordStore.deleteRecordStore(names[i]);
                }

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public static byte[] loadRecord(String key)
    {
        try
        {
            // The create flag is false, so a missing store throws and the method returns null
            // instead of creating an empty store.
            final RecordStore store = RecordStore.openRecordStore((new StringBuffer("")).append(key).toString(), false);
            final byte data[];
            try
            {
                data = store.getRecord(1);
            }
            finally
            {
                // The store is closed even when `getRecord` fails, before the exception reaches
                // the outer catch.
                store.closeRecordStore();
            }
            (new StringBuffer("")).append(key).append(" lent= ").append(data.length);
            return data;
            
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    /**
     * Returns -1 when nothing is stored, so a saved -1 looks the same as a missing key. The three
     * lower bytes are masked with 0xff to stop sign extension, so {0, 0, 1, 2} gives 258; records
     * shorter than 4 bytes yield their first byte, sign included.
     */
    public static int loadInt(String key)
    {
        byte data[] = loadRecord(key);
        if(data == null)
            return -1;
        else
            return data.length < 4 ? data[0] : data[0] << 24 | (data[1] & 0xff) << 16 | (data[2] & 0xff) << 8 | data[3] & 0xff;
    }

}
