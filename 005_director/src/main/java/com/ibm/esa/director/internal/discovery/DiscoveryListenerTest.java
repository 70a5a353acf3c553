/*
 * Integration tests for DiscoveryListener that need a running OSGi context: each test instance
 * starts its own listener in the constructor and stops it in tearDown. The lookup tests wait two
 * seconds, then fetch one fixed GUID and fail when no endpoint or no property table comes back.
 * testGetSystemInfo prints the keys DiscoveryHelper produced.
 */
package com.ibm.esa.director.internal.discovery;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.Dictionary;
import java.util.Enumeration;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class DiscoveryListenerTest extends TestCase {

	public static final String copyright = "Licensed Materials - Property of Example Corp. All Rights Reserved.";	
	
	/**
	 * The field initializer below has already run when this body executes, so discovery is
	 * non-null here; JUnit 3 builds one instance per test method, so each test gets a freshly
	 * started listener.
	 */
	public DiscoveryListenerTest() {
		discovery.start();
	}
	
	@Override
	protected void setUp() throws Exception {
		super.setUp();
	}

	@Override
	protected void tearDown() throws Exception {
		// After testStop, this stops the same listener a second time.
		discovery.stop();
		super.tearDown();
	}

	public void testDiscovery() {
	}


	public void testGetEndpoint() {
		System.out.println("testGetEndpoint()");
		try {
			// Waits two seconds, so the test passes only if the service is tracked and the
			// endpoint is known by then.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		IManageableElement endpoint = discovery.getEndpoint("386DF9D5BC653B469B594D06751247CF");
		if (endpoint == null) {
			fail("no system returned");
		}
	}

	public void testGetSystemInfo() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		IManageableEndpoint endpoint = discovery.getEndpoint("386DF9D5BC653B469B594D06751247CF");
		if (endpoint == null) {
			fail("no system returned");
		}
		else {
			Dictionary system = DiscoveryHelper.getManageableEndpointProperties(endpoint);
			if (system == null) {
				fail("no system info returned");
			} else {
				Enumeration keys = system.keys();
				while (keys.hasMoreElements()) {
					System.out.println(keys.nextElement());
				}
			}
		}
	}
	
	public void testGetElementService() {
		// Fails when no element service has been tracked since the constructor opened the tracker.
		IManageableElementService service = discovery.getElementService();
		if (service == null) {
			fail("no element service");
		}
	}
	
	public void testStop() {
		try {
			discovery.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
			fail("Failed to stop");
		}
	}
	
	/**
	 * Builds the suite from the public test methods of this class.
	 */
	public static Test suite() {
		TestSuite test = new TestSuite(DiscoveryListenerTest.class);
		
	      return test;
	}
	
	private DiscoveryListener discovery = new DiscoveryListener();
	
}
