/*
 * Opens a connection through the inherited TestSessionEstablish setup, then builds a
 * DialinConfigProvider over an IPMICommSession that wraps the inherited base connection, and
 * prints the supported entry count plus the ID and authority levels for entries 1 to 4. main first
 * normalizes the arguments to exactly three entries (address, userid, password), then calls
 * connect, useSession and disconnect in that order. Any exception ends the run with exit status 1.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.DialinConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.DialinConfigProvider;
import com.ibm.util.debug.ASMLog;

public class TestDialinConfig extends TestSessionEstablish
{
    /**
     * Passes the connection arguments to the base test class.
     */
    protected TestDialinConfig(String[] args)
    {
        super(args);
    }

    /**
     * Method:  useSession
     * <p>
     * Actual test code goes here
     *
     * @throws SPException
     */
    @Override
    protected void useSession()
    throws SPException
    {
        String logPrefix = "LIB - IPMI.TEST -- TestGetGUID.useSession()";
        ASMLog.info.println(logPrefix + " entered.");

        // useSession runs only after connect has returned normally in main, so the session wraps
        // an opened connection.
        IPMICommSession session = new IPMICommSession (base);

        DialinConfigProviderInterface DialConfigProv = new DialinConfigProvider(session);

        System.out.println("Max num supported: "+DialConfigProv.getNumberSupported());

        System.out.println("User id 1: "+DialConfigProv.getID(1));
        // Each toString call is on the value the provider returns; a null there throws
        // NullPointerException, which main catches, giving exit status 1.
        System.out.println("access 1:  "+DialConfigProv.getAuthorityLevels(1).toString());

        System.out.println("User id 2: "+DialConfigProv.getID(2));
        System.out.println("access 2:  "+DialConfigProv.getAuthorityLevels(2).toString());

        System.out.println("User id 3: "+DialConfigProv.getID(3));
        System.out.println("access 3:  "+DialConfigProv.getAuthorityLevels(3).toString());

        System.out.println("User id 4: "+DialConfigProv.getID(4));
        System.out.println("access 4:  "+DialConfigProv.getAuthorityLevels(4).toString());
    }

    public static void main(String[] args)
    {
        String logPrefix = "LIB - IPMI.TEST -- TestDialinConfig.main()";
        ASMLog.init();

        System.out.println(args.length);

        // make sure all three parameters set up
        if(args.length == 1)
        {
            // The padding steps run in sequence: one argument becomes three here, so the
            // two-argument and fallback checks below then pass it through untouched, e.g. {"host"}
            // becomes {"host", "", ""}.
            args = new String[]{args[0], "", ""};
        }

        if(args.length == 2)
        {
            args = new String[]{args[0], args[1], ""};
        }

        // fall back to default connection parameters
        if(args.length != 3)
        {
            // Reached with zero or more than three arguments; whatever was passed is discarded and
            // only the address comes from the ipmi.test.address system property or its default.
            args = new String[3];
            args[0] = System.getProperty("ipmi.test.address", "203.0.113.30");
            args[1] = "";
            args[2] = "";
        }
        System.out.println("connecting to "+args[0]);

        ASMLog.verbose.println(logPrefix + " entered.");
        System.out.println(logPrefix + " Entered");

        // Declared as the base type, so the calls below dispatch to this class's useSession
        // override.
        TestSessionEstablish instance = new TestDialinConfig(args);
        int exitStatus = 0;

        try
        {
            // If connect throws, the inner try is never entered, so disconnect is skipped and
            // control goes straight to the catch.
            instance.connect();
            System.out.println(logPrefix + " Connected");
            try
            {
                instance.useSession();
                System.out.println(logPrefix + " Test Code Executed");
            }
            finally
            {
                // disconnect runs once connected, whether or not useSession returns normally.
                instance.disconnect();
                System.out.println(logPrefix + " Disconnected.");
            }
        }
        catch(Exception e)
        {
            ASMLog.error.println(logPrefix + " caught " + e);
            System.out.println(logPrefix + " caught " + e);
            e.printStackTrace(System.out);
            exitStatus = 1;
        }

        System.out.println(logPrefix + " exiting.");

        // Status is 0 only when connect, useSession and disconnect all finish without throwing.
        System.exit(exitStatus);
    }
}
