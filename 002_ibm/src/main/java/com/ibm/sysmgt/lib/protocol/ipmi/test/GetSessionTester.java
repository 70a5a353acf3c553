package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * Class: GetSessionTester
 * <p>
 * The purpose of this class is to provide a mechanism for testing LAN Sessions.
 *
 */
public class GetSessionTester
{
    /**
     * Method: main
     * <p>
     * The purpose of this method is to exercise the LAN session logon and
     * logoff mechanism.
     *
     * @param args - command line arguments
     *
     */
    public static void main(String[] args)
    {
        String logPrefix = "LIB - IPMI.TEST -- GetSessionTester.main()";
        ASMLog.init();
        ASMLog.verbose.println(logPrefix + " entered.");
        System.out.println(logPrefix + " entered.");

        // Only the host name is read from the arguments, so one argument is enough; logon uses an
        // empty userid and password.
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

            // Logoff runs only when logon returns normally; an SPException from logon skips it and
            // goes straight to the catch below.
            base.logon();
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
