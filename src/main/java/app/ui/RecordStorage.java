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

    public static void saveInt(String s, int k)
    {
        try
        {
            saveBytes(s, new byte[] {
                (byte)(k >> 24), (byte)(k >> 16), (byte)(k >> 8), (byte)k
            });
        }
        catch(Exception exception) { }
    }

    public static void saveString(String s, String s1)
    {
        try
        {
            saveBytes(s, s1.getBytes("UTF-8"));
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static void saveBytes(String s, byte data[])
    {
        try
        {
            (new StringBuffer("")).append(s).append(" lent= ").append(data.length);
            RecordStore recordstore = RecordStore.openRecordStore((new StringBuffer("")).append(s).toString(), true);
            try
            {
                if(recordstore.getNumRecords() > 0)
                    recordstore.setRecord(1, data, 0, data.length);
                else
                    recordstore.addRecord(data, 0, data.length);
            }
            finally
            {
                recordstore.closeRecordStore();
            }
        }
        catch(Exception exception) { }
    }

    public static void deleteStore(String s)
    {
        // the listing is null once the application has no record stores, also after the last is deleted
        for(int k = 0; RecordStore.listRecordStores() != null && k < RecordStore.listRecordStores().length; k++)
            if(RecordStore.listRecordStores()[k].equals(s))
                try
                {
                    RecordStore.deleteRecordStore(s);
                }
                catch(RecordStoreNotFoundException recordstorenotfoundexception)
                {
                    recordstorenotfoundexception.printStackTrace();
                }
                catch(RecordStoreException recordstoreexception)
                {
                    recordstoreexception.printStackTrace();
                }
    }

    public static String loadString(String s)
    {
      byte maystore[] = loadRecord(s);
        if(maystore == null)
            return null;
        try
        {
            return new String(maystore, "UTF-8");
        }
        catch(Exception exception1)
        {
            return new String(maystore);
        }
    }

    public static void deleteAllStores()
    {
        try
        {
            String s[] = RecordStore.listRecordStores();
            if(s == null)
                return;
            for(int k = 0; k < s.length; k++)
                if(s[k] != null)
                {
                    (new StringBuffer("name = ")).append(s[k]);
                    RecordStore.deleteRecordStore(s[k]);
                }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public static byte[] loadRecord(String s)
    {
        try
        {
            final RecordStore recordstore = RecordStore.openRecordStore((new StringBuffer("")).append(s).toString(), false);
            final byte data[];
            try
            {
                data = recordstore.getRecord(1);
            }
            finally
            {
                recordstore.closeRecordStore();
            }
            (new StringBuffer("")).append(s).append(" lent= ").append(data.length);
            return data;
            
        }
        catch(Exception exception)
        {
            return null;
        }
    }

    public static int loadInt(String s)
    {
        byte data[] = loadRecord(s);
        if(data == null)
            return -1;
        else
            return data.length < 4 ? data[0] : data[0] << 24 | (data[1] & 0xff) << 16 | (data[2] & 0xff) << 8 | data[3] & 0xff;
    }

}
