package com.ibm.util;

/**
 * An element could not be put on a SelfProcessingQueue (the queue is shut down).
 */
public class QueueException extends Exception {

	public QueueException() {
	}

	public QueueException(String s) {
		super(s);
	}
}
