package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.UUIDProvider;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

/**
 * Test driver that opens a session to the target and prints its UUID. Connect and disconnect are
 * inherited from TestSessionEstablish.
 */
public class TestGetGUID extends TestSessionEstablish {

protected TestGetGUID(String[] args) {
	super(args);
}

protected void useSession()  throws SPException {
	String logPrefix = "LIB - IPMI.TEST -- TestGetGUID.useSession()";
	
	ASMLog.info.println(logPrefix + " entered.");
	
	// create the session
	IPMICommSession session = new IPMICommSession(base);
	
	// issue the guid request
	UUIDProviderInterface	uuidProv = new UUIDProvider(session);
	// The UUID bytes are printed in the order rUUID returns them, with no reordering.
	byte[] 					uuid = uuidProv.rUUID();


	System.out.println("\nTarget UUID: " + StringHelper.fromByteArray(uuid) + "\n");
}

public static void main(String[] args) {
	String logPrefix = "LIB - IPMI.TEST -- TestGetGUID.main()";
	TestSessionEstablish instance = null;
	int status = 0;

	ASMLog.init();
	ASMLog.verbose.println(logPrefix + " entered.");
	System.out.println(logPrefix + " Entered");
	
	instance = new TestGetGUID(args);	
	try {
		// Any exception ends the sequence at that step, but disconnect still runs once connect
		// has succeeded.
		instance.connect();
		System.out.println(logPrefix + " Connected");
		try {
			instance.useSession();
			System.out.println(logPrefix + " Test Code Executed");
		} finally {
			instance.disconnect();
			System.out.println(logPrefix + " Disconnected.");
		}

	} catch (Exception e) {
		ASMLog.error.println(logPrefix + " caught " + e);
		System.out.println(logPrefix + " caught " + e);
		e.printStackTrace(System.out);
		status = 1;
	}
	System.out.println(logPrefix + " exiting.");
	// The process exits with status 1 if an exception was caught above, else with status 0.
	System.exit(status);
}
}
