/*
 * Stand-in for the management server's in-memory first-in first-out object queue (the host
 * program cannot be had).
 */
package com.tivoli.twg.libs;

import java.util.LinkedList;

public class ObjectQueue {
	private final LinkedList<Object> objects = new LinkedList<Object>();

	public synchronized void enqueue(Object obj) {
		objects.addLast(obj);
	}

	/** The first object, left in the queue; null when empty. */
	public synchronized Object peek() {
		return objects.isEmpty() ? null : objects.getFirst();
	}

	public synchronized boolean remove(Object obj) {
		return objects.remove(obj);
	}

	public synchronized void removeObjects() {
		objects.clear();
	}

	public synchronized int size() {
		return objects.size();
	}
}
