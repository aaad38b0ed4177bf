import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The record store that the saved game is kept in, one string a record.
 */
public class SaveStore {

	/** The open record store. */
	private RecordStore recordStore;

	/**
	 * Opens the named store, creating it if needed.
	 * 
	 * @param name .
	 * @throws RecordStoreException .
	 */
	public void open(String name) throws RecordStoreException {
		recordStore = RecordStore.openRecordStore(name, true);
	}

	/**
	 * Closes the open store.
	 * 
	 * @throws RecordStoreException .
	 */
	public void close() throws RecordStoreException {
		// This throws NullPointerException if open was never called, because only open sets
		// recordStore.
		recordStore.closeRecordStore();
	}

	/**
	 * Adds one record.
	 * 
	 * @param value .
	 * @throws RecordStoreException .
	 */
	public void save(String value) throws RecordStoreException {
		// The bytes use the platform default encoding, and load decodes with the same default, so
		// a saved string reads back unchanged on the same platform.
		byte[] data = value.getBytes();
		recordStore.addRecord(data, 0, data.length);
	}

	/**
	 * Reads the stored strings in the order they were saved.
	 * 
	 * @return the values.
	 * @throws RecordStoreException .
	 */
	public Vector load() throws RecordStoreException {
		// The store is deleted before each save, so its record ids run from 1.
		Vector values = new Vector();
		// If an id below getNextRecordID was deleted, getRecord throws InvalidRecordIDException.
		for (int id = 1; id < recordStore.getNextRecordID(); id++) {
			values.addElement(new String(recordStore.getRecord(id)));
		}
		return values;
	}

	/**
	 * Deletes the named store.
	 * 
	 * @param name .
	 * @throws RecordStoreException .
	 */
	public static void delete(String name) throws RecordStoreException {
		RecordStore.deleteRecordStore(name);
	}
}
