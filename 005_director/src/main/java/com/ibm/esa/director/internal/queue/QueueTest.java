/*
 * Runs Queue priority 0 through an enqueue of an Inventory and a dequeue that must return an
 * entry. The static queue is shared, so testDequeue depends on testEnqueue running first or on
 * entries restored from the store.
 */
package com.ibm.esa.director.internal.queue;

import com.ibm.esa.inventory.Inventory;

import java.io.File;
import java.io.IOException;

import junit.framework.TestCase;

public class QueueTest extends TestCase {

	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static Queue queue = new Queue(0);

	public void testEnqueue() {
		File data = new File("data");
		try {
			// An existing file or an IOException is ignored.
			data.createNewFile();
		} catch (IOException e) {
		}
		Inventory inv = new Inventory("","",data,"data/ibm.pseries.inventory.software_full");
		queue.enqueue(inv);
	}
	
	public void testDequeue() {
		Object obj = queue.dequeue();
		if(obj==null)fail("obj = null");
		System.out.println(obj);
	}

}
