/*
 * Connects and sends an immediate power-on command through the power provider from
 * IPMIInterfaceFactory, then disconnects. The power state is not read before or after.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.util.debug.ASMLog;

public class TestPowerOn extends TestSessionEstablish {

protected TestPowerOn(String[] args) {
	super(args);
}

public static void main(String[] args) {
	String logPrefix = "LIB - IPMI.TEST -- TestSessionEstablish.main()";
	TestSessionEstablish instance = null;
	ASMLog.init();
	ASMLog.verbose.println(logPrefix + " entered.");
	System.out.println(logPrefix + " entered.");
	
	instance = new TestPowerOn(args);	
	try {
		// useSession runs only if connect returned normally. SPException is logged as a warning
		// and InstantiationException as an error.
		instance.connect();
		instance.useSession();
	} catch (SPException spe) {
		ASMLog.warning.println(logPrefix + " caught " + spe);
		System.out.println(logPrefix + " caught " + spe);
	} catch (InstantiationException ie) {
		ASMLog.error.println(logPrefix + " caught " + ie);
		System.out.println(logPrefix + " caught " + ie);
	} finally {
		// disconnect runs in the finally block, even when connect threw.
		if (null != instance) {
			instance.disconnect();
		}
	}
	// main returns without calling System.exit.
	System.out.println(logPrefix + " exiting.");
}

protected void useSession() throws SPException {
	String logPrefix = "LIB - IPMI.TEST -- TestPowerOn.useSession()";

	ASMLog.info.println(logPrefix + " entered.");

	// create a factory
	IPMIInterfaceFactory factory = 
		IPMIInterfaceFactory.getIPMIInterfaceFactory(base);	

	// create a provider
	SystemPowerProviderInterface pwr = 
		factory.getSystemPowerProvider(false);

	// issue the request
	pwr.wSPPowerOnNow();
	// This message is printed only if wSPPowerOnNow returned without throwing.
	ASMLog.info.println(logPrefix + " sent power on command.");
	System.out.println(logPrefix + " sent power on command.");
}
}
