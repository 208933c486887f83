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

    public RecordStoreHelper(int i)
    {
        if (i == 0)
            slots = new PacketHeader[3];
        if (i == 1)
            slots = new PacketHeader[17];
        if (i == 2)
            slots = new PacketHeader[14];
        if (i == 3)
            slots = new PacketHeader[2];
    }

    public static void saveInt(String s, int i)
    {
        try
        {
            saveBytes(s, new byte[] {
                (byte)(i >> 24), (byte)(i >> 16), (byte)(i >> 8), (byte)i
            });
        }
        catch (Exception exception) { }
    }

    public static void saveString(String s, String value)
    {
        try
        {
            saveBytes(s, value.getBytes("UTF-8"));
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void saveBytes(String s, byte data[])
    {
        try
        {
            (new StringBuffer("")).append(s).append(" lent= ").append(data.length);
            RecordStore recordstore = RecordStore.openRecordStore((new StringBuffer()).append(s).append("").toString(), true);
            try
            {
                if (recordstore.getNumRecords() > 0)
                    recordstore.setRecord(1, data, 0, data.length);
                else
                    recordstore.addRecord(data, 0, data.length);
            }
            finally
            {
                recordstore.closeRecordStore();
            }
        }
        catch (Exception exception) { }
    }

    public static void deleteStore(String s)
    {
        // no stores at all (or the last one just deleted) list as null
        for (int i = 0; RecordStore.listRecordStores() != null && i < RecordStore.listRecordStores().length; i++)
            if (RecordStore.listRecordStores()[i].equals(s))
                try
                {
                    RecordStore.deleteRecordStore(s);
                }
                catch (RecordStoreNotFoundException recordstorenotfoundexception)
                {
                    recordstorenotfoundexception.printStackTrace();
                }
                catch (RecordStoreException recordstoreexception)
                {
                    recordstoreexception.printStackTrace();
                }
    }

    public static String loadString(String s)
    {
        byte data[] = loadBytes(s);
        if(data == null) return null;
        String text;
        try { text = new String(data, "UTF-8"); } catch (Exception exception) { text = new String(data); }
        return text;
    }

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

    public static byte[] loadBytes(String s)
    {
        byte data[];
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore((new StringBuffer()).append(s).append("").toString(), false);
            byte record[];
            try
            {
                record = recordstore.getRecord(1);
            }
            finally
            {
                recordstore.closeRecordStore();
            }
            (new StringBuffer("")).append(s).append(" lent= ").append(record.length);
            data = record;
        }
        catch (Exception exception)
        {
            data = null;
        }
        return data;
    }

    public static int loadByte(String s)
    {
        byte data[] = loadBytes(s);
        if(data == null)
            return -1;
        // the whole int, high byte first (one byte in a store saved before)
        int value = data[0];
        for (int i = 1; i < data.length; i++)
            value = value << 8 | data[i] & 255;
        return value;
    }
}
