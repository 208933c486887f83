package lib;

import javax.microedition.rms.RecordStoreException;

/**
 * Static RMS calls under each part's own names: the first letter of openRecordStore,
 * listRecordStores and deleteRecordStore is the part's letter (a unnamed, b app.bot, c app.game, d game, e app.ui, f app.ui2).
 * Each hands on to javax.microedition.rms.RecordStore.
 */
public final class RecordStore {

    private RecordStore() {
    }

    public static javax.microedition.rms.RecordStore apenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }

    public static String[] aistRecordStores() {
        return javax.microedition.rms.RecordStore.listRecordStores();
    }

    public static void aeleteRecordStore(String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(name);
    }

    public static javax.microedition.rms.RecordStore bpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }

    public static String[] bistRecordStores() {
        return javax.microedition.rms.RecordStore.listRecordStores();
    }

    public static void beleteRecordStore(String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(name);
    }

    public static javax.microedition.rms.RecordStore cpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }

    public static String[] cistRecordStores() {
        return javax.microedition.rms.RecordStore.listRecordStores();
    }

    public static void celeteRecordStore(String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(name);
    }

    public static javax.microedition.rms.RecordStore dpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }

    public static String[] distRecordStores() {
        return javax.microedition.rms.RecordStore.listRecordStores();
    }

    public static void deleteRecordStore(String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(name);
    }

    public static javax.microedition.rms.RecordStore epenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }

    public static String[] eistRecordStores() {
        return javax.microedition.rms.RecordStore.listRecordStores();
    }

    public static void eeleteRecordStore(String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(name);
    }

    public static javax.microedition.rms.RecordStore fpenRecordStore(String name, boolean create)
            throws RecordStoreException {
        return javax.microedition.rms.RecordStore.openRecordStore(name, create);
    }

    public static String[] fistRecordStores() {
        return javax.microedition.rms.RecordStore.listRecordStores();
    }

    public static void feleteRecordStore(String name) throws RecordStoreException {
        javax.microedition.rms.RecordStore.deleteRecordStore(name);
    }
}
