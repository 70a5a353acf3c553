/*
 * Times one call that transmits a fixed transaction id through RemoteEndpointCommunicator. setUp
 * starts a shared static timer, and tearDown stops it and prints the elapsed time, so each reading
 * covers a single test body.
 */
package com.ibm.esa.director.internal.tests;

import com.ibm.esa.director.internal.inventory.InventoryHarvester;
import com.ibm.esa.director.internal.remote.RemoteEndpointCommunicator;

import junit.framework.TestCase;

public class RemoteEndpointTransporterTest extends TestCase {

	/** Indicate that this class is related to a larger framework */
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /**
     * The label is the InventoryHarvester class name; being static, one timer serves every test in
     * this class.
     */
    private static final PerformanceTimer timer = new PerformanceTimer(InventoryHarvester.class.getName());
	
	@Override
	protected void setUp() throws Exception {
		
        timer.startTiming();
	}
	
	@Override
	protected void tearDown() throws Exception {

        timer.stopTiming();
        long time = timer.getElapsedTime();
        System.out.println("AAA test completed in time="+time);
	}
	
    // ----------------------------------------------------------------------------
    // Tests
    // ----------------------------------------------------------------------------
	
	/**
	 * Transmits a test transaction to a remote endpoint.
	 */
	public void testTransmit() {
	    
		System.out.println("AAA Testing testTransmit()");

		RemoteEndpointCommunicator processor = new RemoteEndpointCommunicator();
		
		String txnId = "1767E056F5F73F51BFA7704AE875725B";
		// No result is checked; the test passes unless transmit throws.
		processor.transmit(txnId);
	    
		System.out.println("AAA Testing testTransmit() - done");
		
	}
}
