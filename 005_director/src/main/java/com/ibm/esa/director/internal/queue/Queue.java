package com.ibm.esa.director.internal.queue;

import com.tivoli.twg.libs.ObjectQueue;

import java.io.Serializable;

/**
 * Each entry is held twice: in the in-memory ObjectQueue for order, and in the persistent store
 * under its key.
 */
public class Queue extends QueueStore {

	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private ObjectQueue objectQueue = new ObjectQueue();

	/**
	 * Priority Queue
	 */
	public Queue(int priority) {
		// The priority becomes part of the store name, e.g. priority 1 uses "esa.queue.1".
		super("esa.queue." + priority);
		// opening the store gives back the entries it still holds (see restore)
		getWriteDataStore();
	}
	
	/**
	 * After stop the memory queue is null, so this instance cannot be used again.
	 */
	public void stop() {
		objectQueue.removeObjects();
		// relax the memory queue
		objectQueue = null;
		// relax the disk queue
		closeReadDataStore();
		closeWriteDataStore();
	}

	/**
	 * Could return null.
	 */
	public Object dequeue() {
		Object entry = objectQueue.peek();
		if (entry != null) {
			// Removes the entry from memory first, then from the store by the key saved at
			// enqueue. Entries that are not a QueueObject are removed and give null.
			objectQueue.remove(entry);
			if (entry instanceof QueueObject) {
				QueueObject queueObject = (QueueObject) entry;
				remove(queueObject.getKey());
				return queueObject.getTarget();
			}
		}
		return null;
	}

	public void enqueue(Object obj) {
		// obj must be Serializable or the cast throws. A negative key means the store write
		// failed, and the object is then not added to memory.
		long key = append((Serializable)obj);
		if (key < 0) {
			System.out.println("Failure enqueue() - " + key);
			throw new RuntimeException("Failure enqueue()");
		}
		objectQueue.enqueue(new QueueObject(obj, key));
	}
	
	/**
	 * An entry the store held when it was opened goes back to memory under its key.
	 */
	protected void restore(long key, Object obj) {
		objectQueue.enqueue(new QueueObject(obj, key));
	}

	class QueueObject implements Serializable {
		private Object target;
		private long key;
		public QueueObject(Object target, long key) {
			this.target = target;
			this.key = key;
		}
		public long getKey() {
			return key;
		}
		public Object getTarget() {
			return target;
		}
	}

}
