/*
 * Logs on to the system named in args[0], sends one Get Channel Info request, checks its
 * completion code and prints the response, then logs off. Exceptions from any step are printed,
 * and the process exits 0 unless no address was given.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelInfoRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelInfoResponse;
import com.ibm.util.debug.ASMLog;

public class TestGetChannelInfo
{


	public static void main(String[] args)
	{
		String logPrefix = "LIB - IPMI.TEST -- TestGetChannelInfo.main()";
		ASMLog.init();
		ASMLog.verbose.println(logPrefix + " entered.");
        System.out.println(logPrefix + " entered.");

        // Only args[0] is read; with no arguments the process exits with -1 before any connection
        // is made.
        if(args.length < 1)
        {
            ASMLog.error.println(logPrefix + " three arguments required:  ip address, userid, password.");
            System.out.println(logPrefix + " three arguments required:  ip address, userid, password.");

            System.exit(-1);
        }

        try
        {
            LANBase base = new LANBase();
            base.setHostname(args[0]);
            base.setUserid("");
            base.setPassword("");

            base.logon();

            GetChannelInfoRequest req = new GetChannelInfoRequest();

            IPMIResponse resp = base.sendRequest(req);
            ASMLog.verbose.println(logPrefix + " response received.");

            // Any SPException thrown by this check skips the type check, printing and logoff and
            // goes to the catch below.
            resp.cmdSpecificCompletionCodeToException();

            // The type check only chooses which message is logged; printOn below runs on the
            // response in both branches.
            if (resp instanceof GetChannelInfoResponse )
            {
            	ASMLog.info.println(logPrefix + " received GetChannelInfo response.");
            	GetChannelInfoResponse cap = (GetChannelInfoResponse)resp;
            }
            else
            {
            	ASMLog.warning.println(logPrefix + " received mis-matched response.");
            }

            resp.printOn(System.out);

            // Logoff is reached only when no earlier step threw; a caught exception leaves the
            // session to the process exit.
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
