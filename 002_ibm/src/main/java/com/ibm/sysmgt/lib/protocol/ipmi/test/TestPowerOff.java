/*
 * Reads the target's power state, sends an immediate power-off command, and reads the state again.
 * Printing the state before and after lets the two values be compared. Both providers come from
 * one IPMIInterfaceFactory built on the connected session.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;
import com.ibm.util.debug.ASMLog;

public class TestPowerOff extends TestSessionEstablish {

protected TestPowerOff(String[] args) {
	super(args);
}

public static void main(String[] args) {
	String logPrefix = "LIB - IPMI.TEST -- TestSessionEstablish.main()";
	TestSessionEstablish instance = null;
	ASMLog.init();
	ASMLog.verbose.println(logPrefix + " entered.");
	System.out.println(logPrefix + " entered.");
	
	instance = new TestPowerOff(args);	
	try {
		// Only SPException, logged as a warning, and InstantiationException, logged as an error,
		// are caught. Any other exception propagates after the finally block.
		instance.connect();
		instance.useSession();
	} catch (SPException spe) {
		ASMLog.warning.println(logPrefix + " caught " + spe);
		System.out.println(logPrefix + " caught " + spe);
	} catch (InstantiationException ie) {
		ASMLog.error.println(logPrefix + " caught " + ie);
		System.out.println(logPrefix + " caught " + ie);
	} finally {
		// instance is assigned before the try block, so this check passes and disconnect runs even
		// when connect threw.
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
	SystemPowerProviderInterface pwr  = 
		factory.getSystemPowerProvider(false);
	// The statistics provider reads the power state; the power provider sends the command.
	SystemStatisticsProviderInterface stat 
		= factory.getSystemStatisticsProvider(false);

	// issue the request


	boolean bOn = stat.powerOn();
	
	ASMLog.verbose.println(logPrefix + " power on before sending command = " + bOn);
	System.out.println(logPrefix + " power on before sending command = " + bOn);

	ASMLog.verbose.println(logPrefix + " have provider, sending power off command.");
	// The second read follows this call at once, with no delay in between.
	pwr.wSPPowerOffNow();
	ASMLog.info.println(logPrefix + " sent power on command.");
	System.out.println(logPrefix + " sent power on command.");

	bOn = stat.powerOn();
	
	ASMLog.verbose.println(logPrefix + " power on after sending command = " + bOn);
	System.out.println(logPrefix + " power on after sending command = " + bOn);
}
}
