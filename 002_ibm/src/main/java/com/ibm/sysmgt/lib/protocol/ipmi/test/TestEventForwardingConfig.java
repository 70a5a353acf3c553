package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingConfigProviderInterface;
import com.ibm.sysmgt.lib.libconfig.event.EventForwardingEntry;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.EventForwardingConfigProvider;
import com.ibm.util.debug.ASMLog;

/**
 * Prints the editable event forwarding indices and the size of the strategy entry table.
 */
public class TestEventForwardingConfig extends TestSessionEstablish
{
    /**
     * Passes the connection arguments to the base test class.
     */
    protected TestEventForwardingConfig(String[] args)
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
        String logPrefix = "LIB - IPMI.TEST -- TestEventForwardingConfig.useSession()";
        ASMLog.info.println(logPrefix + " entered.");

        IPMICommSession session = new IPMICommSession (base);

        EventForwardingConfigProviderInterface prov = new EventForwardingConfigProvider(session);

        int editable[] = prov.getChangeableIndices();

        // The first index is printed before the loop so that commas fall only between entries;
        // an empty list prints nothing after the label.
        System.out.print("editable entries are: "+(editable.length > 0 ? String.valueOf(editable[0]) : ""));

        for(int i=1; i<editable.length; i++)
        {
            System.out.print(", ");
            System.out.print(editable[i]);
        }

        System.out.println();

        EventForwardingEntry entries[] = prov.getStrategyEntryTable();
        System.out.println("strategyEntryTable size="+entries.length);
    }

    public static void main(String[] args)
    {
        String logPrefix = "LIB - IPMI.TEST -- v.main()";
        ASMLog.init();

        System.out.println(args.length);

        // make sure all three parameters set up
        if(args.length == 1)
        {
            // A lone address gets an empty userid and password.
            args = new String[]{args[0], "", ""};
        }

        // fall back to default connection parameters
        if(args.length != 3)
        {
            // Two arguments are not padded, so like any count other than one or three they are
            // replaced by these defaults.
            args = new String[3];
            args[0] = System.getProperty("ipmi.test.address", "203.0.113.14");
            args[1] = "USERID";
            args[2] = "PASSW0RD";
        }
        System.out.println("connecting to "+args[0]);

        ASMLog.verbose.println(logPrefix + " entered.");
        System.out.println(logPrefix + " Entered");

        TestSessionEstablish instance = new TestEventForwardingConfig(args);

        try
        {
            instance.connect();
            System.out.println(logPrefix + " Connected");
            try
            {
                instance.useSession();
                System.out.println(logPrefix + " Test Code Executed");
            }
            finally
            {
                // Reached once connect returns normally, whether or not useSession throws.
                instance.disconnect();
            }
            System.out.println(logPrefix + " Disconnected.");
        }
        catch(Exception e)
        {
            ASMLog.error.println(logPrefix + " caught " + e);
            System.out.println(logPrefix + " caught " + e);
            e.printStackTrace(System.out);
        }

        System.out.println(logPrefix + " exiting.");

        System.exit(0);
    }
}
