/*
 * Measures the director queue under load by running five test methods in a fixed order against one
 * static Queue. One inventory item is enqueued and then dequeued, 10000 enqueues are timed, a
 * timed loop drains the queue, and finally the queue is stopped. Each step relies on the state
 * left by the one before it.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.queue.Queue;
import com.ibm.esa.inventory.Inventory;

import java.io.File;
import java.io.IOException;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * A set of non-automated tests used to verify how the queue copes with high volumes of inventory.
 */
public class QueueScalabilityTest extends TestCase {

	/** Indicate that this class is related to a larger framework */
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Static so that every test instance built in suite() shares this one queue across methods.
	 */
	private static Queue queue = new Queue(0);
	
	/**
	 * Runs the test methods in the order that the shared queue requires.
	 */
	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		// JUnit would otherwise choose its own method order; this array fixes it, so renaming a
		// test method means updating this list.
		String[] order = {"testEnqueue", "testDequeue", "testHighVolume", "testHighVolume2", "testStop"};
		for (int i = 0; i < order.length; i++)
		{
			QueueScalabilityTest test = new QueueScalabilityTest();
			test.setName(order[i]);
			suite.addTest(test);
		}
		return suite;
	}
	
	public void testEnqueue() 
	{
		File data = new File("data");
		try
		{
			// Creates an empty file named data in the working directory if it is missing; a false
			// result or an IOException is ignored.
			data.createNewFile();
		}
		catch (IOException e)
		{}
		Inventory inv = new Inventory("", "", data, "data/ibm.pseries.inventory.software_full");
		queue.enqueue(inv);
	}
	
	public void testDequeue() 
	{
		 Object obj = queue.dequeue();
		 
		 if (obj == null)
			 fail("obj = null");
		 
		 System.out.println(obj);
	}
	
	public void testHighVolume()
	{
		File data = new File("data");
		try
		{
			data.createNewFile();
		}
		catch (IOException e)
		{}
		
		Inventory inv = new Inventory("ESA/SD", "ESA/SD Test", data, "data/ibm.pseries.inventory.software_full");
		PerformanceTimer timer = new PerformanceTimer("High Volume Test");
		
		timer.startTiming();
		// The same Inventory object is enqueued each time, so no inventory is built inside the
		// timed loop.
		for (int i = 0; i < 10000; i++)
			queue.enqueue(inv);
		timer.stopTiming();
		System.out.println("Total time: "+timer.getElapsedTime());
	}
	
	public void testHighVolume2()
	{
		PerformanceTimer timer = new PerformanceTimer("High Volume Test");
		Object obj;
		int count = 0;
		
		timer.startTiming();
		// Stops at the first null from dequeue; if testDequeue already removed the one item from
		// testEnqueue, count ends at 10000.
		while ((obj = queue.dequeue()) != null)
		{
			++count;
		}
		timer.stopTiming();
		System.out.println("Processed "+count+" transactions in "+timer.getElapsedTime());
	}
	
	public void testStop() 
	{
		 queue.stop();
	}

}
