/*
 * Stand-in for the management server's keyed record file (the host program cannot be had): records
 * (long key -> bytes) kept in one file named after the store: a relative name lies in the host's
 * data folder <esa.host.dir>/datastore (the working directory when no host runs). File layout: int
 * signature, then per record long key, int length, bytes; the whole file is rewritten after each
 * change (on close only when write flush is off).
 */
package com.tivoli.twg.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

public class DataStore {
	private final File file;
	private final int signature;
	private final boolean readOnly;
	private final TreeMap<Long, byte[]> records = new TreeMap<Long, byte[]>();
	private boolean writeFlush;
	private boolean dirty;
	private boolean closed;

	/**
	 * @param openExisting true to read the records already in the file
	 * @param readOnly true to refuse changes
	 */
	public DataStore(String name, int signature, boolean openExisting, boolean readOnly) throws DataStoreException {
		File f = new File(name);
		String hostDir = System.getProperty("esa.host.dir");
		this.file = f.isAbsolute() || hostDir == null ? f : new File(new File(hostDir, "datastore"), name);
		this.signature = signature;
		this.readOnly = readOnly;
		if (openExisting && file.isFile()) load();
		else if (readOnly) throw new DataStoreException("No store " + file);
	}

	private void load() throws DataStoreException {
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			if (in.readInt() != signature) throw new DataStoreException("Store " + file + " has another signature");
			while (true) {
				long key;
				try {
					key = in.readLong();
				} catch (EOFException e) {
					break;
				}
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				records.put(key, data);
			}
		} catch (IOException e) {
			throw new DataStoreException("Cannot read store " + file, e);
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	private void save() throws DataStoreException {
		DataOutputStream out = null;
		try {
			if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
			out = new DataOutputStream(new FileOutputStream(file));
			out.writeInt(signature);
			for (Map.Entry<Long, byte[]> r : records.entrySet()) {
				out.writeLong(r.getKey());
				out.writeInt(r.getValue().length);
				out.write(r.getValue());
			}
			dirty = false;
		} catch (IOException e) {
			throw new DataStoreException("Cannot write store " + file, e);
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	private void changed() throws DataStoreException {
		if (closed) throw new DataStoreException("Store " + file + " is closed");
		if (readOnly) throw new DataStoreException("Store " + file + " is read-only");
		dirty = true;
		if (writeFlush) save();
	}

	public void setWriteFlush(boolean writeFlush) {
		this.writeFlush = writeFlush;
	}

	/** The highest key in the store, 0 when it is empty. */
	public synchronized long highestKey() {
		return records.isEmpty() ? 0 : records.lastKey();
	}

	public synchronized void addUpdate(long key, byte[] data, int length) throws DataStoreException {
		byte[] copy = new byte[length];
		System.arraycopy(data, 0, copy, 0, length);
		records.put(key, copy);
		changed();
	}

	public synchronized void remove(long key) throws DataStoreException {
		if (records.remove(key) == null) throw new DataStoreException("No key " + key + " in store " + file);
		changed();
	}

	/** Hands every record, by ascending key, to the enumeration. */
	public synchronized void enumerate(DataStoreEnumeration enumeration) throws DataStoreException {
		for (Map.Entry<Long, byte[]> r : new TreeMap<Long, byte[]>(records).entrySet()) {
			enumeration.element(r.getKey(), r.getValue(), r.getValue().length);
		}
	}

	public synchronized void close() throws DataStoreException {
		if (dirty && !readOnly) save();
		closed = true;
	}
}
