/*
 * Connects through the inherited TestSessionEstablish setup, gets an IPMIInterfaceFactory for the
 * base connection, asks it for a system statistics provider and reports whether the system's power
 * is on. main runs connect then useSession, and disconnect in a finally block.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.util.debug.ASMLog;

public class TestGetChassisInfo extends TestSessionEstablish
{
	public static void main(String[] args)
	{
		String logPrefix = "LIB - IPMI.TEST -- TestSessionEstablish.main()";
		ASMLog.init();
		ASMLog.verbose.println(logPrefix + " entered.");
        System.out.println(logPrefix + " entered.");

        // Arguments go to the base constructor unchanged; unlike the other TestSessionEstablish
        // subclasses here, no padding or default address is applied.
        TestSessionEstablish instance = new TestGetChassisInfo(args);

        try
        {
            instance.connect();
            instance.useSession();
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
        finally
        {
            // Runs even when connect itself threw, so disconnect must cope with a connection that
            // was never opened.
            instance.disconnect();
        }

        // Unlike the other testers here, this main does not call System.exit.
        System.out.println(logPrefix + " exiting.");
	}

	protected TestGetChassisInfo(String[] args)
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
        String logPrefix = "LIB - IPMI.TEST -- TestGetChassisInfo.useSession()";
        ASMLog.info.println(logPrefix + " entered.");
        
        IPMIInterfaceFactory factory = IPMIInterfaceFactory.getIPMIInterfaceFactory( base );
        
		SystemStatisticsProviderInterface stat = factory.getSystemStatisticsProvider(false);

		// The result is both logged and printed, so it shows on the console as well as in the log.
		boolean bOn = stat.powerOn();
		ASMLog.verbose.println(logPrefix+" power on = "+bOn);
		System.out.println(logPrefix+" power on = "+bOn);

	}

}
