package app.ui2;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class RecordStore2 {
   public PacketHeader[] slots;
   public RecordStore2() {
   }
   public RecordStore2(int i) {
      if(i == 0) {
         this.slots = new PacketHeader[3];
      }
      if(i == 1) {
         this.slots = new PacketHeader[17];
      }
      if(i == 2) {
         this.slots = new PacketHeader[14];
      }
      if(i == 3) {
         this.slots = new PacketHeader[2];
      }
   }
   public static byte[] loadBytes(String file) {
      try {
         RecordStore recordStore = RecordStore.openRecordStore(file, false);
         byte[] data;
         try {
            data = recordStore.getRecord(1);
         } finally {
            recordStore.closeRecordStore();
         }
         new StringBuffer("").append(file).append(" lent= ").append(data.length);
         return data;
      } catch (Exception e) {
         return null;
      }
   }
   public static void saveBytes(String file, byte[] data) {
      try {
         new StringBuffer("").append(file).append(" lent= ").append(data.length);
         RecordStore recordStore = RecordStore
            .openRecordStore(
               new StringBuffer().append("").append(file).append("").toString(),
               true
            );
         try {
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
   public static void saveByte(String file, int value) {
      try {
         saveBytes(file, new byte[]{(byte)value});
      } catch (Exception e) {
      }
   }
   public static int loadByte(String file) {
      byte[] data = loadBytes(file);
      return data == null?-1:data[0];
   }
   /** The whole int, in four bytes (the colour, which one byte cuts). */
   public static void saveInt(String file, int value) {
      saveBytes(file, new byte[]{(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value});
   }
   public static int loadInt(String file) {
      byte[] data = loadBytes(file);
      return data == null || data.length < 4 ? -1 : data[0] << 24 | (data[1] & 255) << 16 | (data[2] & 255) << 8 | data[3] & 255;
   }
   public static void deleteStore(String name) {
      // the listing is null once the application has no record stores, also after the last is deleted
      for(int i = 0; RecordStore.listRecordStores() != null && i < RecordStore.listRecordStores().length; ++i) {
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
               RecordStore.deleteRecordStore(stores[i]);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
   public static void saveString(String file, String value) {
      try {
         saveBytes(file, value.getBytes("UTF-8"));
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
   public static String loadString(String file) {
      byte[] data = loadBytes(file);
      String text;
      if(data == null) {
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
}
