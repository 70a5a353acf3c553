/*
 * Command-line harness that resolves args[0], opens an ASFConnection to that address through an
 * ASFBase, and with an optional hex code in args[1] either runs a ping loop for 0x80 or sends the
 * code as a PowerRequest. It then closes the connection, writes exit lines to the verbose log and
 * standard output, and exits.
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
public class TestASFCmds {

	//-----------------------------------------------------
	//
	//-----------------------------------------------------
	/**
	 * Tests the ASFBase class.
	 *
	 *  Args:
	 *  [hostname]
	 *  [Optional operation code, hex]
	 *  [Optional ping count, decimal]
	 *  Example:
	 *  TestASFCmds 203.0.113.10 10
	 *
	 */
	public static void main(String args[]) {

		// With no host argument only the usage text is printed and the program exits with status
		// 0.
		if (args.length < 1) {
			System.out.println(
				"TestASFCmds [hostname] <operation Code>");
			System.out.println("operation Code 10 = Reset");
			System.out.println("operation Code 11 = Power Up");
			System.out.println("operation Code 12 = Power Down");
			System.out.println("operation Code 13 = Power Cycle");
			System.out.println("operation Code 80 <ct> = Ping <ct>");
			System.exit(0);
		}
		String logPrefix = "LIB - ASF.TEST -- TestASF.main()";

		ASMLog.init();
			
		ASFCmdBase	cmdBase = null;
		ASFConnection conn = null;

		boolean connected = false;
		
		ASMLog.verbose.println(logPrefix + " entered.");
		System.out.println(logPrefix + " entered.");

		try {
			System.out.println("Test at destination: " + args[0]);
			
			InetAddress dest = InetAddress.getByName(args[0]);
			
			conn = new ASFConnection(dest);
			// Create base class
			cmdBase = new ASFBase();
			
			// Open connection
			cmdBase.openConnection(conn);

			connected = true;
			
			System.out.println("Connected to " + args[0]);
			
			// Do some functions
			if (args.length >= 2) {
				try {
					// The code is parsed as hex, so the argument 12 becomes 18 and 80 becomes 128,
					// which selects the ping loop.
					int code = Integer.parseInt(args[1], 16);
					// operation code 0x80 means ping
					if (code == 0x80) {	
						// The ping count defaults to 20 and is parsed as decimal when a third
						// argument is given.
						int pct = 20;
						if (args.length >= 3)
							pct = Integer.parseInt(args[2], 10);
						doPing((ASFBase)cmdBase, pct);
					}
					else {
						// try a Power Command
						cmdBase.sendCommand(new PowerRequest(code));
						System.out.println("Executed a Power Cmd " 
							+ Integer.toHexString(code));
					}
				} catch (NumberFormatException nfe) {
					// Parse errors and an SPException from sendCommand or doPing are reported
					// here, and the program still goes on to close the connection.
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
	 * Pings count times with about 500 ms between calls; a count of zero or less sends nothing,
	 * and an SPException from ping goes to the caller.
	 */
	public static void doPing(ASFBase base, int count) throws SPException {
		for (int i = 0; i < count; i++) {
			
			System.out.println("Ping " + i + " status " + base.ping());
			try {
			Thread.sleep(500);
			} catch(Exception e) {}
		}
	}
}
