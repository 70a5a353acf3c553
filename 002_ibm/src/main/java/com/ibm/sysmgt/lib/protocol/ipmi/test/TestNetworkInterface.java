/*
 * Connects to an IPMI target and prints the MAC address of each LAN channel, starting at channel
 * 1. The argument handling and the connect, useSession, disconnect order match the other
 * single-run tests.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.NetworkInterfaceProviderInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.NetworkInterfaceProvider;
import com.ibm.util.IPFormatter;
import com.ibm.util.debug.ASMLog;

public class TestNetworkInterface extends TestSessionEstablish {

protected TestNetworkInterface(String[] args) {
	super(args);
}

protected void useSession()  throws SPException {
	String logPrefix = "LIB - IPMI.TEST -- TestNetworkInterface.useSession()";
	
	ASMLog.info.println(logPrefix + " entered.");
	
	// create the session
	IPMICommSession session = new IPMICommSession(base);
	
	// walk the lan channels until no further one is found
	int i = 1;
	// The loop ends at the first index for which getLanChannelNumber returns -1, and nothing is
	// printed if channel 1 already does.
	while (session.getLanChannelNumber(i) != -1) {

		// issue the mac address request
		NetworkInterfaceProviderInterface	prov = new NetworkInterfaceProvider(i, session);
		// The raw address from getAdminMACAddress is formatted for display by
		// IPFormatter.getStringForMAC.
		System.out.println("MAC address["+i+"]: "+IPFormatter.getStringForMAC(prov.getAdminMACAddress()));
		
		i++;
	}
}


public static void main(String[] args) {
	String logPrefix = "LIB - IPMI.TEST -- v.main()";
	TestSessionEstablish instance = null;
	ASMLog.init();
	System.out.println(args.length);
	
	// A single argument becomes the target, with two empty strings added to make three entries.
	if (args.length == 1){	// only target provided
		args = new String [] {args[0], "", ""};
	}
	// Any count other than 3 at this point replaces all arguments; the target comes from the
	// property ipmi.test.address, or a fixed default address.
	if(args.length != 3){
		args = new String[3];
		args[0] = System.getProperty("ipmi.test.address", "203.0.113.30");
		args[1] = "";
		args[2] = "";
	}
	System.out.println("connecting to " + args[0]);
	ASMLog.verbose.println(logPrefix + " entered.");
	System.out.println(logPrefix + " Entered");
	
	instance = new TestNetworkInterface(args);	
	// A failure in connect skips disconnect. After a successful connect, disconnect runs in the
	// finally block even if useSession throws.
	try {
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
	// Exits with status 0 whether or not an exception was caught.
	System.exit(0);
}
}
