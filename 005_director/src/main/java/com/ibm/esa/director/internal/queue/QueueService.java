/*
 * Publishes the transmit queue service over three persistent Queue instances, indexed 0 (high) to
 * 2 (low). dequeue scans them in index order and returns the first non-null entry. enqueue picks
 * the slot from getPriority. stop withdraws the service before stopping and dropping each queue,
 * leaving the instance without queues.
 */
package com.ibm.esa.director.internal.queue;

import com.ibm.esa.director.Activator;

import org.osgi.framework.ServiceRegistration;

public class QueueService implements com.ibm.esa.transmit.Queue {

	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public QueueService() {
		// Field initializers run before this body, so the array exists here; the queues are filled
		// before the service is published.
		initQueues();
		reg = Activator.getContext().registerService(
		com.ibm.esa.transmit.Queue.class.getName(), this, null);
	}

	private Queue[] queues = new Queue[PRIORITY_COUNT];
	private ServiceRegistration reg;

	private static final int PRIORITY_HIGH = 0;
	private static final int PRIORITY_MED = 1;
	private static final int PRIORITY_LOW = 2;
	/**
	 * Equals 3, the size of the queue array.
	 */
	private static final int PRIORITY_COUNT = PRIORITY_LOW + 1;

	public Object dequeue() {
			// try in the order of priority
			for (int i = 0; i < queues.length; i++) {
				Object obj = queues[i].dequeue();
				if (obj != null) {
					return obj;
				}
			}
		return null; // nothing to return
	}

	public void enqueue(Object obj) {
			queues[getPriority(obj)].enqueue(obj);
	}
	
	/**
	 * Returns 0 for every object, so all entries currently land in the high-priority queue.
	 */
	public int getPriority(Object obj) {
		int priority = PRIORITY_HIGH;
		return priority;
	}
	
	public void stop() {
		// Unregistering first keeps new callers from finding the service while the queues close.
		if (reg != null) {
			reg.unregister();
			reg = null;
		}
		for (int i = 0; i < queues.length; i++) {
			queues[i].stop();
			queues[i] = null;
		}
		queues = null;
	}
	
	protected void initQueues() {
		queues[PRIORITY_HIGH] = new Queue(PRIORITY_HIGH);
		queues[PRIORITY_MED] = new Queue(PRIORITY_MED);
		queues[PRIORITY_LOW] = new Queue(PRIORITY_LOW);
	}

}
