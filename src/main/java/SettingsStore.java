import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * The program's one persistent store of key to text, kept in a MIDP record store. Each record
 * holds one key and its value, both written with writeUTF. Every call opens the store, acts and
 * closes it again.
 */
final class SettingsStore {
    /**
     * Every call opens and closes the store by this name, so no handle is held between calls.
     */
    private static final String STORE_NAME = "settings";

    /**
     * A key that was never written, or any record store error, reads as "".
     */
    static String read(String key) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(STORE_NAME, true);
            int id = find(store, key);
            if (id > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                // Skips the key, which comes first in every record.
                in.readUTF();
                return in.readUTF();
            }
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            close(store);
        }
        return "";
    }

    /**
     * Replaces the key's record, or adds one for a new key. A record store error is printed and
     * the value is lost.
     */
    static void write(String key, String value) {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(key);
            out.writeUTF(value);
            // The record is built before the store is opened. A null key or value, or text over
            // writeUTF's 65535-byte limit, fails here and leaves the store untouched.
            byte[] record = bytes.toByteArray();
            store = RecordStore.openRecordStore(STORE_NAME, true);
            int id = find(store, key);
            // An existing key is overwritten in place, so write never makes a second record for
            // one key.
            if (id > 0) {
                store.setRecord(id, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
        } catch (Exception e) {
            System.out.println(e);
        } finally {
            close(store);
        }
    }

    /**
     * The id of the record holding the key, or 0 when there is none (record ids start at 1).
     */
    private static int find(RecordStore store, String key) throws Exception {
        // A full scan that reads every record; with no comparator the order is unspecified.
        RecordEnumeration records = store.enumerateRecords(null, null, false);
        try {
            while (records.hasNextElement()) {
                int id = records.nextRecordId();
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(id)));
                if (in.readUTF().equals(key)) {
                    return id;
                }
            }
        } finally {
            // Frees the enumeration also when getRecord or readUTF throws mid-scan.
            records.destroy();
        }
        return 0;
    }

    private static void close(RecordStore store) {
        try {
            // Null when openRecordStore itself failed.
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }
}
