package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.log.SystemLogProvider;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.util.debug.ASMLog;

/**
 * Reads the system log entries from the target and prints each one with its index.
 */
public class TestSELConfig extends TestSessionEstablish {

protected TestSELConfig(String[] args) {
	super(args);
}

protected void useSession()  throws SPException {
	String logPrefix = "LIB - IPMI.TEST -- TestSELConfig.useSession()";

	ASMLog.info.println(logPrefix + " entered.");
	
	// create the session
	IPMICommSession session = new IPMICommSession(base);
	
	SystemLogProviderInterface	prov = new SystemLogProvider(session);
	LogEntry[] 					entries = prov.getLogEntries();
	
	// print out each log entry
	for (int i = 0; i < entries.length; i++) {
		// Each entry is printed through its own toString.
		System.out.println("Entry " + i + ": " + entries[i]);
	}

}


public static void main(String[] args) {
	String logPrefix = "LIB - IPMI.TEST -- TestSELConfig.main()";
	TestSessionEstablish instance = null;

	ASMLog.init();
	System.out.println(args.length);
	// The command-line arguments are replaced unconditionally. The count printed above is
	// informational only; the target is the setting ipmi.test.address (default a fixed address).
	args = new String[3];
	args[0] = System.getProperty("ipmi.test.address", "203.0.113.30");
	args[1] = "";
	args[2] = "";
	System.out.println("connecting to " + args[0]);
	ASMLog.verbose.println(logPrefix + " entered.");
	System.out.println(logPrefix + " Entered");
	
	instance = new TestSELConfig(args);	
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
		}
		System.out.println(logPrefix + " Disconnected.");

	} catch (Exception e) {
		ASMLog.error.println(logPrefix + " caught " + e);
		System.out.println(logPrefix + " caught " + e);
		e.printStackTrace(System.out);
	}
	System.out.println(logPrefix + " exiting.");
	System.exit(0);
}

/**
 * Formats the first four bytes as dotted decimal. The array needs at least four elements. The 0xFF
 * mask makes each signed byte unsigned, so byte -64 prints as 192.
 */
private String toString(byte[] a) {
	String		retval = "";
	
	retval += (0xFF & (int)a[0]) + ".";
	retval += (0xFF & (int)a[1]) + ".";
	retval += (0xFF & (int)a[2]) + ".";
	retval += (0xFF & (int)a[3]);
	
	return retval;
}
}
