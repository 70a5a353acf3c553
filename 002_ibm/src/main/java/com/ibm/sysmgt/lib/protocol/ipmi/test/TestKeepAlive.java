/*
 * Connects, turns on keep-alive for the session, then queries the target's power state ITERATIONS
 * times, sleeping SLEEP_INTERVAL after each query. This keeps the session open across long idle
 * gaps between requests. disconnect runs in a finally block.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.util.debug.ASMLog;

public class TestKeepAlive extends TestSessionEstablish {
/**
 * 180*1000 ms = 180000 ms, or three minutes. Both fields are public, static and not final, so
 * other code can change them before main runs.
 */
public static int SLEEP_INTERVAL = 180*1000;
public static int ITERATIONS = 5;

public static void main(String[] args) {
	String logPrefix = "LIB - IPMI.TEST -- TestKeepAlive.main()";
	TestSessionEstablish instance = null;

	ASMLog.init();
	ASMLog.verbose.println(logPrefix + " entered.");
	System.out.println(logPrefix + " entered.");
	
	instance = new TestKeepAlive(args);	
	try {
		instance.connect();
		// Keep-alive is enabled after connect succeeds and before the first sleep.
		instance.base.setKeepAliveEnabled(true);
		int i=0;
		// i++ < ITERATIONS runs the body for i = 0 through 4, which is five queries. A sleep also
		// follows the last query.
		while (i++ < ITERATIONS) {
			instance.useSession();
			try {
				ASMLog.verbose.println(logPrefix + " sleeping (ms) = "+SLEEP_INTERVAL);
				System.out.println(logPrefix + " sleeping (ms) = "+SLEEP_INTERVAL);
				// An interrupt only ends that sleep early, and the loop goes on.
				Thread.sleep(SLEEP_INTERVAL);
			} catch (InterruptedException ie) {}
		}
	} catch (SPException spe) {
		ASMLog.warning.println(logPrefix + " caught " + spe);
		spe.printStackTrace(ASMLog.verbose);
		System.out.println(logPrefix + " caught " + spe);
	} catch (InstantiationException ie) {
		ASMLog.error.println(logPrefix + " caught " + ie);
		System.out.println(logPrefix + " caught " + ie);
	} finally {
		// disconnect runs for every outcome of the try block, including when connect threw.
		instance.disconnect();
	}

	System.out.println(logPrefix + " exiting.");
	System.exit(0);
}

protected TestKeepAlive(String[] args) {
	super(args);
}

protected void useSession() throws SPException {
	String logPrefix = "LIB - IPMI.TEST -- TestKeepAlive.useSession()";

	ASMLog.info.println(logPrefix + " entered.");

	// create a factory
	IPMIInterfaceFactory factory = IPMIInterfaceFactory.getIPMIInterfaceFactory(base);	

	// create a provider
	SystemStatisticsProviderInterface stat  = factory.getSystemStatisticsProvider(false);

	// issue the request
	boolean bOn = stat.powerOn();
	
	ASMLog.verbose.println(logPrefix + " power on = " + bOn);
	System.out.println(logPrefix + " power on = " + bOn);
}
}
