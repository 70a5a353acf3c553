/*
 * Command-line harness that resolves the host in args[0], builds an ASF2Connection from it with a
 * user, a role and two key arrays, and opens it through an ASF2Base. An optional hex operation
 * code in args[1] then either runs a ping loop or is sent as a PowerRequest, after which the
 * connection is closed and the process exits.
 */
package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.asf.PowerRequest;
import com.ibm.util.debug.ASMLog;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Unit Testing Harness for ASFCmdBase.
 */
public class TestASF2Cmds {

	//-----------------------------------------------------
	//
	//-----------------------------------------------------
	/**
	 * Tests the ASF2Base class.
	 *
	 *  Args:
	 *  [hostname]
	 *  [Optional operation code, hex]
	 *  [Optional ping count, decimal]
	 *  Example:
	 *  TestASF2Cmds 203.0.113.10 10
	 *
	 */
	public static void main(String args[]) {

		// With no host argument only the usage text is printed and the program exits with status
		// 0.
		if (args.length < 1) {
			System.out.println(
				"TestASF2Cmds [hostname] <operation Code>");
			System.out.println("operation Code 10 = Reset");
			System.out.println("operation Code 11 = Power Up");
			System.out.println("operation Code 12 = Power Down");
			System.out.println("operation Code 13 = Power Cycle");
			System.out.println("operation Code 80 <ct> = Ping <ct>");
			System.exit(0);
		}
		String logPrefix = "LIB - ASF.TEST -- TestASF2.main()";

		ASMLog.init();
			
		// Held as ASFCmdBase for the shared open, send and close calls; the ping path casts it
		// back to ASF2Base to reach ping().
		ASFCmdBase	cmdBase = null;
		ASF2Connection conn = null;
		byte[] Ku = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					     0x00, 0x00, 0x00, 0x00, 
					     0x00, 0x00, 0x00, 0x00,
					     0x00, 0x00, 0x00, 0x00 };
		
		byte[] Kg = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
					0x00, 0x00, 0x00, 0x00, 
					     0x00, 0x00, 0x00, 0x00,
					     0x00, 0x00, 0x00, 0x00 };


		String testUser = null;
		int testUserRole = 0;

		boolean connected = false;
		
		ASMLog.verbose.println(logPrefix + " entered.");
		System.out.println(logPrefix + " entered.");

		try {
			System.out.println("Test at destination: " + args[0]);
			
			InetAddress dest = InetAddress.getByName(args[0]);
			
			conn = new ASF2Connection(
				dest,
				testUser,
				testUserRole,
				Ku,
				Kg);
			// Create base class
			cmdBase = new ASF2Base();
			
			// Open connection
			cmdBase.openConnection(conn);

			connected = true;
			
			System.out.println("Connected to " + args[0]);
			
			// Do some functions
			if (args.length >= 2) {
				try {
					// The code is parsed as hex, so the argument 10 becomes 16 and 80 becomes 128,
					// the ping value tested next.
					int code = Integer.parseInt(args[1], 16);
					// operation code 0x80 means ping
					if (code == 0x80) {	
						// The ping count defaults to 20 and, unlike the code, is parsed as
						// decimal: the arguments 80 5 ping five times.
						int pct = 20;
						if (args.length >= 3)
							pct = Integer.parseInt(args[2], 10);
						doPing((ASF2Base)cmdBase, pct);
					}
					else {
						// try a Power Command
						cmdBase.sendCommand(new PowerRequest(code));
						System.out.println("Executed a Power Cmd " 
							+ Integer.toHexString(code));
					}
				} catch (NumberFormatException nfe) {
					// A bad hex or decimal argument and an SPException from sendCommand or doPing
					// both end here, so the program still goes on to close the connection.
					System.out.println("Invalid Power Operation Code " 
						+ args[1]);
				} catch (SPException spe) {
					System.out.println("Invalid Power Operation Code " 
						+ args[1] + "\n" + spe);
				}
			}
						
			// Now, close the Connection
			cmdBase.closeConnection();
			connected = false;
			System.out.println("Connection Closed");
			
		} catch (UnknownHostException uhe) {
			// A failure in lookup, open or close prints the exception and falls through to the
			// exit messages; closeConnection is skipped when the failure came before it.
			System.out.println(uhe);
		} catch (SocketException se) {
			System.out.println(se);
		} catch (SPException spe) {
			System.out.println("\n\n" + spe);
		} finally {
			if (connected) {
				connected = false;
			}
		}

		ASMLog.verbose.println(logPrefix + " exiting.");
		System.out.println(logPrefix + " exiting.");

		// Exit status is 0 on every path, including after errors.
		System.exit(0);
	}

	/**
	 * Calls ping count times, printing each result and pausing about 500 ms between calls; a count
	 * of zero or less sends nothing, and an SPException from ping ends the loop and goes to the
	 * caller.
	 */
	public static void doPing(ASF2Base base, int count) throws SPException {
		for (int i = 0; i < count; i++) {
			
			System.out.println("Ping " + i + " status " + base.ping());
			try {
			Thread.sleep(500);
			} catch(Exception e) {}
		}
	}
}
