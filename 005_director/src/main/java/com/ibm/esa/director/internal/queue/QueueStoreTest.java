package com.ibm.esa.director.internal.queue;

import junit.framework.TestCase;

public class QueueStoreTest extends TestCase {

	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public void testAppend() {
		// Both tests use the same store name, so they act on the same persistent store.
		QueueStore store = new QueueStore("ESA.STORE");
		key = store.append("Value");
		if (key < 0)
			fail("key is < 0");
		System.out.println("key = " + key);
	}
	
	/**
	 * Holds the key of the value most recently appended by a test; testRemove appends its own
	 * value first, so it does not depend on the order in which the tests run.
	 */
	private static long key;

	public void testRemove() {
		QueueStore store = new QueueStore("ESA.STORE");
		key = store.append("Value");
		System.out.println("key = " + key);
		boolean rs = store.remove(key);
		if (!rs)
			fail("failed");
	}

}
