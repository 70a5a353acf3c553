package com.ibm.esa.director.internal.queue;

import com.tivoli.twg.util.DataStore;
import com.tivoli.twg.util.DataStoreEnumeration;
import com.tivoli.twg.util.DataStoreException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Provides a local store type for items that must be locally retained over a system restart. What this does is provide a write store and a read
 * store.
 * 
 */
public class QueueStore {

	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String name;
	/**
	 * Each store is opened lazily on first use and kept until closed, so each accessor opens at
	 * most one instance of its kind.
	 */
	private DataStore writeDataStore;
	private DataStore readDataStore;
	/**
	 * Notified after every open, close, add and remove that succeeds.
	 */
	private StoreListener listener = new PersistentRecoverer();

	/**
	 * File Signature for objects serialized to the local store
	 */
	private static final int FILE_SIGNATURE = 990309;

	/**
	 * Create a store for the named object store
	 * 
	 * @param aname
	 *            The base name of the file, so the string must be suitable for a file name.
	 */
	public QueueStore(String aname) {
		name = aname;
	}

	/**
	 * Append a object to the persistent store.
	 * 
	 * @param obj
	 *            The object to be added.
	 * @return key or -1
	 */
	public synchronized long append(Serializable obj) {
		long storeKey = -1;
		DataStore file = getWriteDataStore();
		if (file != null) {
			// A new key is one past the current highest key, e.g. a store whose highest key is 41
			// gives 42.
			storeKey = file.highestKey() + 1;
			// A failed write turns the key into -1, the failure value that callers test for.
			if (!addUpdate(storeKey, obj)) {
				storeKey = -1;
			}
		}
		return storeKey;
	}

	/**
	 * Add or update the object specified by the key.
	 * 
	 * @param storeKey
	 *            Item ID for the data store
	 * @param obj
	 *            The object to be added
	 */
	public boolean addUpdate(long storeKey, Serializable obj) {
		boolean rc = true;
		DataStore file = getWriteDataStore();
		if (file == null) {
			return false;
		}
		try {
			// Serializing before the write means an object that cannot be serialized leaves the
			// store unchanged and the listener uninformed.
			byte[] objData = serialize(obj);
			file.addUpdate(storeKey, objData, objData.length);
			if (listener != null) {
				listener.keyAddUpdate(this, file, storeKey, obj);
			}
		} catch (IOException ex) {
			// These two failures are reported and returned as false, never thrown.
			rc = false;
			reportError("Store " + getDataStoreName() + ", add() failed to serialize " + obj);
		} catch (DataStoreException ex) {
			rc = false;
			reportError("Store " + getDataStoreName() + ", add() could not add " + obj);
		}
		return rc;
	}

	/**
	 * Remove the object specified by the key.
	 * 
	 * @param key
	 *            Key for the item to be removed
	 * @return true if successful
	 */
	public boolean remove(long key) {
		// Removal goes through the write store and opens it if needed. It gives false when the
		// store cannot be opened or the remove fails.
		DataStore file = getWriteDataStore();
		if (file != null) {
			try {
				file.remove(key);
				if (listener != null) {
					listener.keyRemoved(this, file, key);
				}
				return true;
			} catch (DataStoreException ex) {
				reportError("Store " + getDataStoreName() + ", could not remove key " + key);
			}
		}
		return false;
	}

	/**
	 * Get the DataStore for this store. Only one DataStore of each type (read/write) should be opened.
	 */
	public DataStore getWriteDataStore() {
		if (writeDataStore == null) {
			writeDataStore = openDataStore(false);
			if (writeDataStore != null && listener != null) {
				listener.storeOpened(this, writeDataStore, false);
			}
		}
		return writeDataStore;
	}

	/**
	 * Close the DataStore for the write portion of this store.
	 */
	public boolean closeWriteDataStore() {
		if (writeDataStore != null) {
			try {
				// If close throws, the field keeps the old store and the listener is not told, so
				// a later call tries to close it again.
				writeDataStore.close();
				if (listener != null) {
					listener.storeClosed(this, writeDataStore, false);
				}
				writeDataStore = null;
			} catch (DataStoreException ex) {
				reportError("Store " + getDataStoreName() + ", could not close for writing");
				return false;
			}
		}
		return true;
	}

	/**
	 * Get the ReadDataStore for this store. Only one DataStore of each type (read/write) should be opened.
	 */
	public DataStore getReadDataStore() {
		if (readDataStore == null) {
			// This message is printed each time the read store has to be opened.
			System.out.println("The Data Store was found null");
			readDataStore = openDataStore(true);
			if (readDataStore != null && listener != null) {
				listener.storeOpened(this, readDataStore, true);
			}
		}
		return readDataStore;
	}

	/**
	 * Close the DataStore for the read portion of this store.
	 */
	public boolean closeReadDataStore() {
		if (readDataStore != null) {
			try {
				readDataStore.close();
				if (listener != null) {
					listener.storeClosed(this, readDataStore, true);
				}
				readDataStore = null;
			} catch (DataStoreException ex) {
				reportError("Store " + getDataStoreName() + ", could not close for reading");
				return false;
			}
		}
		return true;
	}

	/**
	 * Open the data store and set it to write-flush if not opened read-only.
	 */
	protected DataStore openDataStore(boolean readOnly) {
		DataStore dataStore = null;

		// A null name is reported and gives null, the same result callers see for a failed open.
		if (getDataStoreName() != null) {
			try {
				// Always asks to open an existing store.
				dataStore = getDataStore(true, readOnly);
				if (!readOnly) {
					// Write Flush is only set on the write store.
					dataStore.setWriteFlush(true);
				}
				return dataStore;
			} catch (DataStoreException ex) {
				reportError("Store " + getDataStoreName() + ", could not open for " + (readOnly ? "reading" : "writing"));
				return null;
			}
		} else {
			reportError("Could not get datastore name");
			return null;
		}
	}

	/**
	 * Create the DataStore for the name of this store.
	 */
	protected DataStore getDataStore(boolean openExisting, boolean readOnly) throws DataStoreException {
		return new DataStore(getDataStoreName(), FILE_SIGNATURE, openExisting, readOnly);
	}

	/**
	 * Serialize an object to a byte array.
	 */
	public static byte[] serialize(Object obj) throws IOException {
		ByteArrayOutputStream ostream = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(ostream);
		oos.writeObject(obj);
		// Flushes the object stream before taking the bytes so buffered data is included in the
		// array.
		oos.flush();
		ostream.close();
		byte[] objData = ostream.toByteArray();
		return objData;
	}

	/**
	 * Deserialize a byte array into an object.
	 */
	public static Object deserialize(byte[] objData) throws IOException, ClassNotFoundException {
		Object obj = null;
		ByteArrayInputStream istream = new ByteArrayInputStream(objData);
		ObjectInputStream ois = new ObjectInputStream(istream);
		// Callers must handle ClassNotFoundException when the stored class cannot be loaded.
		obj = ois.readObject();
		istream.close();
		return obj;
	}

	/**
	 * Report an error
	 */
	protected void reportError(String msg) {
		System.out.println(msg);
	}

	/**
	 * Get the name of the object store.
	 */
	public String getDataStoreName() {
		return name;
	}

	/**
	 * Interface for being notified of store events
	 */
	interface StoreListener {
		void storeOpened(QueueStore objectStore, DataStore file, boolean openedForRead);

		void storeClosed(QueueStore objectStore, DataStore file, boolean closedForRead);

		void keyRemoved(QueueStore objectStore, DataStore file, long key);

		void keyRead(QueueStore objectStore, DataStore file, long key, Object obj);

		void keyAddUpdate(QueueStore objectStore, DataStore file, long key, Object obj);
	}

	/**
	 * Takes back an object that the store held when it was opened for writing (see
	 * PersistentRecoverer); a store that also keeps its objects in memory overrides this.
	 */
	protected void restore(long key, Object obj) {
	}

	/**
	 * Listener for the events of a store: when the write store opens, the objects it holds are read
	 * back by ascending key and handed to restore.
	 */
	class PersistentRecoverer implements StoreListener {

		public void storeOpened(QueueStore objectStore, DataStore file, boolean openedForRead) {
			System.out.println("storeOpened");
			if (!openedForRead) {
				deserializeQueue(file);
			}
		}

		private synchronized void deserializeQueue(final DataStore file) {
			try {
				file.enumerate(new DataStoreEnumeration() {

					public void element(long key, Object obj) {
						keyRead(QueueStore.this, file, key, obj);
					}

					public void element(long key, byte[] data, int length) {
						try {
							element(key, deserialize(data));
						} catch (Exception ex) {
							reportError("Store " + getDataStoreName() + ", could not restore key " + key + ": " + ex);
						}
					}
				});
			} catch (DataStoreException ex) {
				reportError("Could not restore persistent transmission queue ");
			}
		}

		public void keyAddUpdate(QueueStore objectStore, DataStore file, long key, Object obj) {
		}

		public void keyRead(QueueStore objectStore, DataStore file, long key, Object obj) {
			System.out.println("keyRead");
			objectStore.restore(key, obj);
		}

		public void keyRemoved(QueueStore objectStore, DataStore file, long key) {
		}

		public void storeClosed(QueueStore objectStore, DataStore file, boolean closedForRead) {
			System.out.println("storeClosed");
		}

	}

}
