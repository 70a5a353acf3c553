package com.ibm.esa.transmit;

/**
 * A queue of work to transmit.
 */
public interface Queue {

	public void enqueue(Object o);

	public Object dequeue();
}
