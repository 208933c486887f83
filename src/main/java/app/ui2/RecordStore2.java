/*
 * Stores each named value as one record in a MIDP record store of the same name. `saveBytes`
 * creates the store when needed and then either replaces record 1 or adds the first record.
 * `loadBytes` opens an existing store only and reads record 1. The byte, four-byte int and UTF-8
 * string helpers are built on these two calls, and they return -1 or null when nothing can be
 * read. Instances only hold a `PacketHeader` slot array whose size is chosen by kind.
 */
package app.ui2;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStore2 {
   public PacketHeader[] slots;
   public RecordStore2() {
   }
   /**
    * `kind` 0, 1, 2 and 3 give 3, 17, 14 and 2 slots; any other value leaves `slots` null.
    */
   public RecordStore2(int kind) {
      if(kind == 0) {
         this.slots = new PacketHeader[3];
      }
      if(kind == 1) {
         this.slots = new PacketHeader[17];
      }
      if(kind == 2) {
         this.slots = new PacketHeader[14];
      }
      if(kind == 3) {
         this.slots = new PacketHeader[2];
      }
   }
   public static byte[] loadBytes(String name) {
      try {
         // Passing false means a missing store is not created: the open throws, and the outer
         // catch returns null.
         RecordStore recordStore = RecordStore.openRecordStore(name, false);
         byte[] data;
         try {
            data = recordStore.getRecord(1);
         } finally {
            recordStore.closeRecordStore();
         }
         new StringBuffer("").append(name).append(" lent= ").append(data.length);
         return data;
      } catch (Exception e) {
         // This catch also covers an existing store that has no record 1, so callers see null in
         // every failure case.
         return null;
      }
   }
   public static void saveBytes(String name, byte[] data) {
      // A null array fails at `data.length` before any store is opened; that and every record
      // store error are swallowed, so the call returns with nothing saved.
      try {
         new StringBuffer("").append(name).append(" lent= ").append(data.length);
         RecordStore recordStore = RecordStore
            .openRecordStore(
               new StringBuffer().append("").append(name).append("").toString(),
               true
            );
         try {
            // A store that already has records gets record 1 replaced; an empty one gets its first
            // record added.
            if(recordStore.getNumRecords() > 0) {
               recordStore.setRecord(1, data, 0, data.length);
            } else {
               recordStore.addRecord(data, 0, data.length);
            }
         } finally {
            recordStore.closeRecordStore();
         }
      } catch (Exception e) {
      }
   }
   public static void saveByte(String name, int value) {
      try {
         // Only the low 8 bits are kept: 300 is stored as 44.
         saveBytes(name, new byte[]{(byte)value});
      } catch (Exception e) {
      }
   }
   public static int loadByte(String name) {
      byte[] data = loadBytes(name);
      // The byte comes back signed, so a stored 200 loads as -56, and a stored -1 cannot be told
      // apart from a missing store.
      return data == null?-1:data[0];
   }
   /** The whole int, in four bytes (the colour, which one byte cuts). */
   public static void saveInt(String name, int value) {
      // Big-endian order: 0x12345678 is written as the bytes 12, 34, 56, 78.
      saveBytes(name, new byte[]{(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value});
   }
   public static int loadInt(String name) {
      byte[] data = loadBytes(name);
      // The three low bytes are masked with 255 to stop sign extension, while `data[0]` keeps the
      // sign; -1 is returned both for missing data and for a stored -1.
      return data == null || data.length < 4 ? -1 : data[0] << 24 | (data[1] & 255) << 16 | (data[2] & 255) << 8 | data[3] & 255;
   }
   public static void deleteStore(String name) {
      // the listing is null once the application has no record stores, also after the last is deleted
      for(int i = 0; RecordStore.listRecordStores() != null && i < RecordStore.listRecordStores().length; ++i) {
         // The listing is fetched again for each test, so the loop sees the set of stores as it
         // stands after a deletion.
         if(RecordStore.listRecordStores()[i].equals(name)) {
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
   public static void deleteAllStores() {
      try {
         String[] stores = RecordStore.listRecordStores();
         if(stores == null) {
            return;
         }

         for(int i = 0; i < stores.length; ++i) {
            if(stores[i] != null) {
               new StringBuffer("name = ").append(stores[i]);
               // A failed deletion, for example of a store that is still open, jumps to the catch
               // and ends the loop, so any later stores are left in place.
               RecordStore.deleteRecordStore(stores[i]);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
   public static void saveString(String name, String value) {
      try {
         // A null value throws here; the stack trace is printed and nothing is saved.
         saveBytes(name, value.getBytes("UTF-8"));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   public static String loadString(String name) {
      byte[] data = loadBytes(name);
      String text;
      if(data == null) {
         text = null;
      } else {
         try {
            text = new String(data, "UTF-8");
         } catch (Exception e) {
            // If the UTF-8 decode throws, the platform default encoding is used instead.
            text = new String(data);
         }

      }
      return text;
   }
}
