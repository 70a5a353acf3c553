/*
 * Asks the system named in args[0] for its channel authentication capabilities over a sessionless
 * connection, first in extended form and, on a nonzero completion code, once more in basic form.
 * The last response received is checked, parsed with the same form flag that produced it, printed,
 * and the connection is logged off.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelAuthCapabilitiesResponse;
import com.ibm.util.debug.ASMLog;

public class TestGetChannelAuth
{


	public static void main(String[] args)
	{
		String logPrefix = "LIB - IPMI.TEST -- TestGetChannelAuth.main()";
		ASMLog.init();
		ASMLog.verbose.println(logPrefix + " entered.");
        System.out.println(logPrefix + " entered.");

        // Only args[0] is read; with no arguments the process exits with -1 before any connection
        // is made.
        if(args.length < 1)
        {
            ASMLog.error.println(logPrefix + " one argument required:  ip address.");
            System.out.println(logPrefix + " one argument required:  ip address.");

            System.exit(-1);
        }

        try
        {
        	// Tracks which request form was sent last; getInstance below must receive the same
        	// value so the reply is parsed in the matching format.
        	boolean xCap = true;
            LANBase base = new LANBase();
            base.setHostname(args[0]);
            base.setUserid("");
            base.setPassword("");

            // Opened with openSessionlessConnection instead of the logon the other testers here
            // use.
            base.openSessionlessConnection();

            GetChannelAuthCapabilitiesRequest req = new GetChannelAuthCapabilitiesRequest(xCap);

            IPMIResponse genericResp = base.sendRequest(req);
            ASMLog.verbose.println(logPrefix + " response received.");

            // Any nonzero completion code triggers exactly one retry; the retry's code is not
            // compared here but goes through the check below.
            if(genericResp.getCompletionCode()!=0)
            {
            	ASMLog.verbose.println(logPrefix + " request for extended capabilites failed, trying basic capabilities request.");

            	xCap = false;
            	req = new GetChannelAuthCapabilitiesRequest(xCap);
            	genericResp = base.sendRequest(req);
            	ASMLog.verbose.println(logPrefix + " response received.");

            }
            // Any SPException from this check lands in the catch below, skipping parsing, printing
            // and logoff.
            genericResp.cmdSpecificCompletionCodeToException();

            GetChannelAuthCapabilitiesResponse resp = GetChannelAuthCapabilitiesResponse.getInstance(genericResp, xCap);

            resp.printOn(System.out);

            // Reached only when nothing above threw; both catch blocks print the exception and the
            // process still exits 0.
            base.logoff();
        }
        catch(SPException spe)
        {
            ASMLog.warning.println(logPrefix + " caught " + spe);
            System.out.println(logPrefix + " caught " + spe);
        }
        catch(InstantiationException ie)
        {
            ASMLog.error.println(logPrefix + " caught " + ie);
            System.out.println(logPrefix + " caught " + ie);
        }

        System.out.println(logPrefix + " exiting.");
        System.exit(0);
	}

}
