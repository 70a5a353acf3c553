/*
 * Opens an IPMICommSession on the connected base, reads every SDR sensor identity through
 * SDRProvider, and prints how many entries came back. main runs connect, useSession and disconnect
 * in that order.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.SDRProvider;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class TestSDRProvider extends TestSessionEstablish {

protected TestSDRProvider(String[] args) {
	super(args);
}

protected void useSession()  throws SPException {
	String logPrefix = "LIB - IPMI.TEST -- TestSDRProvider.useSession()";
	ASMLog.info.println(logPrefix + "entered.");

	// create the session
	IPMICommSession session = new IPMICommSession(base);
	ASMLog.verbose.println(logPrefix + " get the SDR Provider for this connection");
	
	SDRProvider sdrProvider = new SDRProvider(session);
	ASMLog.verbose.println(logPrefix + " get the SDR entries from the SDR Provider");

	// Only the size of the returned Vector is used; the entries themselves are not printed.
	Vector v = sdrProvider.getAllSDRSensorIdentities();
	System.out.println("Number of Sensor Entries="+v.size());
	ASMLog.verbose.println(logPrefix + " received " + v.size() + 
			   " SDR entries from the SDR Provider");

}

/**
 * The arguments are passed to the constructor unchanged, with none of the normalization done by
 * the other tests.
 */
public static void main (String[] args) {
	String logPrefix = "LIB - IPMI.TEST -- TestSDRProvider.main()";
	TestSessionEstablish instance = null;
	
	ASMLog.init();
	ASMLog.verbose.println(logPrefix + " entered");
	System.out.println(logPrefix + " Entered");
	
	instance = new TestSDRProvider(args);
	try {
		// Any exception ends the sequence at that step; once connect has succeeded, disconnect
		// still runs even if useSession throws.
		instance.connect();
		System.out.println(logPrefix + " Connected");
		try {
			instance.useSession();
			System.out.println(logPrefix + " Test Code Executed");
		} finally {
			instance.disconnect();
			// Because this print is in the finally block, it appears even when useSession threw,
			// but only if disconnect itself returned normally.
			System.out.println(logPrefix + " Disconnected.");
		}

	} catch (Exception e) {
		ASMLog.error.println(logPrefix + " caught " + e);
		System.out.println(logPrefix + " caught " + e);
		e.printStackTrace(System.out);
	}
	System.out.println(logPrefix + " exiting now.");
	// The exit status is 0 even when an exception was caught and printed.
	System.exit(0);
}
}
