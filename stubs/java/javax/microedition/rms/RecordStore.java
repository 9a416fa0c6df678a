/*
 * Stand-in for the J2ME runtime's javax.microedition classes, which no registry serves for
 * Android: only the members that the game calls.
 */
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * A record store kept in one file of the folder that the runtime's initRMS sets, so that it
 * survives a restart. File layout: next record id, record count, then id, length and bytes of
 * each record.
 */
public class RecordStore {
	private static File folder;

	private final File file;
	private final Map<Integer, byte[]> records = new TreeMap<Integer, byte[]>();
	private int nextId = 1;

	/** Sets the folder that holds the record stores. */
	public static void setFolder(File dir) {
		dir.mkdirs();
		folder = dir;
	}

	private RecordStore(File file) throws RecordStoreException {
		this.file = file;
		if (!file.exists()) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				nextId = in.readInt();
				for (int n = in.readInt(); n > 0; n--) {
					int id = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					records.put(id, data);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(file.getName() + ": " + e);
		}
	}

	private static File fileOf(String name) {
		return new File(folder, name + ".rs");
	}

	/**
	 * Each call reads a new instance from the file, where MIDP hands back the one already open;
	 * two instances of one name keep apart and each write replaces the whole file.
	 */
	public static RecordStore openRecordStore(String name, boolean createIfNecessary)
			throws RecordStoreException {
		File file = fileOf(name);
		if (!file.exists() && !createIfNecessary) {
			throw new RecordStoreException("No record store " + name);
		}
		RecordStore store = new RecordStore(file);
		if (!file.exists()) {
			store.write();
		}
		return store;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		if (!fileOf(name).delete()) {
			throw new RecordStoreException("No record store " + name);
		}
	}

	private void write() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				out.writeInt(nextId);
				out.writeInt(records.size());
				for (Map.Entry<Integer, byte[]> record : records.entrySet()) {
					out.writeInt(record.getKey());
					out.writeInt(record.getValue().length);
					out.write(record.getValue());
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new RecordStoreException(file.getName() + ": " + e);
		}
	}

	private static byte[] copy(byte[] data, int offset, int length) {
		byte[] result = new byte[length];
		System.arraycopy(data, offset, result, 0, length);
		return result;
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		int id = nextId++;
		records.put(id, copy(data, offset, numBytes));
		write();
		return id;
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		getRecord(recordId);
		records.put(recordId, copy(newData, offset, numBytes));
		write();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = records.get(recordId);
		if (data == null) {
			// A missing id gives a plain RecordStoreException, where MIDP throws
			// InvalidRecordIDException; an empty record comes back as an empty array, not MIDP's
			// null.
			throw new RecordStoreException("No record " + recordId + " in " + file.getName());
		}
		return copy(data, 0, data.length);
	}

	public int getNumRecords() throws RecordStoreException {
		return records.size();
	}

	public int getNextRecordID() throws RecordStoreException {
		return nextId;
	}

	public void closeRecordStore() throws RecordStoreException {
	}
}
