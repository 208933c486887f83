/*
 * Stores values on the device through MIDP record stores. Each key gets its own store, and the
 * value lives in record 1. The typed save methods encode a value to bytes and pass it to
 * saveBytes; the load methods read through loadBytes and decode the result. An instance holds only
 * a slots array whose size depends on the constructor argument.
 */
package app.bot;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SaveStore
{

    public PacketHeader[] slots;
    
	public SaveStore()
	{
		
	}
	/**
	 * Slot 0, 1, 2 and 3 give arrays of 3, 17, 14 and 2 entries. Any other value leaves slots
	 * null.
	 */
	public SaveStore(int slot)
	{
		if(slot == 0)
		{
			slots = new PacketHeader[3];
		}
		if(slot == 1)
		{
			slots = new PacketHeader[17];
		}
		if(slot == 2)
		{
			slots = new PacketHeader[14];
		}
		if(slot == 3)
		{
			slots = new PacketHeader[2];
		}
	}
	

	public static void saveByte(String key, int value)
	{
		try
		{
			// Only the low 8 bits are kept, so 300 is stored as 44.
			saveBytes(key, new byte[]
					{
						(byte)value
					});
		}
		catch(final Exception ignored)
		{
		}
	}
	
	/** The whole int, high byte first. */
	public static void saveInt(String key, int value)
	{
		// For example, 258 is written as the bytes 0, 0, 1, 2.
		saveBytes(key, new byte[]
				{
					(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value
				});
	}

	/** The int saveInt stored, or -1 when there is none. */
	public static int loadInt(String key)
	{
		final byte[] data = loadBytes(key);
		// The top byte is not masked, so its sign carries into the result. A stored -1 reads back
		// as -1, the same value a missing key returns.
		return (data == null || data.length < 4) ? -1 : (data[0] << 24) | ((data[1] & 255) << 16) | ((data[2] & 255) << 8) | (data[3] & 255);
	}

	public static void saveString(String key, String value)
	{
		try
		{
			// If encoding or saving fails, for example when value is null, the stack trace is
			// printed and nothing is written.
			saveBytes(key, value.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	

	public static void saveBytes(String key, byte[] data)
	{
		try {
				new StringBuffer("").append(key).append(" lent= ").append(data.length);
				RecordStore store = null;
				// The second argument true creates the store when it is missing. A new store's
				// first record gets id 1, so the branch below either overwrites record 1 or
				// creates it. Every failure is silently ignored.
				store = RecordStore.openRecordStore("".concat(String.valueOf(key)), true);
				try {
					if (store.getNumRecords() > 0)
						store.setRecord(1, data, 0, data.length);
					else
						store.addRecord(data, 0, data.length);
				} finally {
					// Closing in finally keeps the store from staying open when a write throws.
					store.closeRecordStore();
				}
		} catch (Exception ignored) {
		}
	}
	
	
	public static void deleteStore(String key) {
        // the listing is null once the application has no record stores, also after the last is deleted
        for (int i = 0; RecordStore.listRecordStores() != null && i < RecordStore.listRecordStores().length; ++i) {
            // The listing is read again on every pass, so the loop bound follows any deletion made
            // earlier in the loop.
            String name = RecordStore.listRecordStores()[i];
            if (name != null && name.equals(key)) {
                try {
                    RecordStore.deleteRecordStore(key);
                }
                catch (final RecordStoreNotFoundException e) {
                    e.printStackTrace();
                }
                catch (final RecordStoreException e) {
                    e.printStackTrace();
                }
            }
        }
    }
	

	public static String loadString(String key)
	{
		final byte[] data = loadBytes(key);
		String result;
		// Returns null for a missing key. If UTF-8 decoding throws, it falls back to the
		// platform's default charset.
		if (data == null)
		{
			result = null;
		}
		else
		{
			try
			{
				result = new String(data, "UTF-8");
			}
			catch (Exception e)
			{
				result = new String(data);
			}
		}
		return result;
	}
	

	public static void deleteAll() {
        try {
            final String[] names = RecordStore.listRecordStores();
            if (names == null) {
                return;
            }
            // The catch sits outside the loop, so the first failed deletion skips all the stores
            // after it.
            for (int i = 0; i < names.length; ++i) {
                if (names[i] != null) {
                    new StringBuffer("name = ").append(names[i]);
                    RecordStore.deleteRecordStore(names[i]);
                }
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }
	
	
	public static byte[] loadBytes(String key)
	{
		byte[] ret = null;
		try {
			// Passing false means a missing key throws instead of creating a store, and the catch
			// turns that into null.
			final RecordStore store = RecordStore.openRecordStore("".concat(String.valueOf(key)), false);
			try {
				ret = store.getRecord(1);
			} finally {
				store.closeRecordStore();
			}
			new StringBuffer("").append(key).append(" lent= ").append(ret.length);
		}
		catch(Exception ex){
			ret = null;
		}
		return ret;
	}
	

	public static int loadFirstByte(String key)
	{
		final byte[] data = loadBytes(key);
		// The byte is sign-extended, so a stored 200 comes back as -56 and a stored 255 comes back
		// as -1, just like a missing key.
		return (data == null) ? -1 : data[0];
	}

}
