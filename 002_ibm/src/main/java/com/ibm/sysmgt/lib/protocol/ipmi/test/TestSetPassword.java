package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.DialinConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.util.debug.ASMLog;

/**
 * Purpose:
 *
 * To test the ability to change a user password.
 *
 */
public class
TestSetPassword
   extends TestSessionEstablish {

  /**
   * Establishes a conection to the target BMC.
   */
  public static void
  main(String[] args) {
    String logPrefix = "LIB - IPMI.TEST -- TestSessionEstablish.main()";
    ASMLog.init();
    ASMLog.verbose.println(logPrefix + " entered.");
    System.out.println(logPrefix + " entered.");

    // The instance is declared as the base type so this main follows the same flow as
    // TestSessionEstablish. connect and disconnect are inherited, and only useSession is
    // overridden.
    TestSessionEstablish i = new TestSetPassword(args);

    try {
      i.connect();
      i.useSession();

    } catch (SPException spe) {
      ASMLog.warning.println(logPrefix + " caught " + spe);
      System.out.println(logPrefix + " caught " + spe);
      // no 'continue' permitted - failed to do what we set out to do.

    } catch (InstantiationException ie) {
      ASMLog.error.println(logPrefix + " caught " + ie);
      System.out.println(logPrefix + " caught " + ie);
      // no 'continue' permitted - failed to do what we set out to do.

    } finally {
      //NPE check.
      if (null != i)
        i.disconnect();
    }

    // Unlike the base class main, this one ends without System.exit.
    System.out.println(logPrefix + " exiting.");
  }

  protected
  TestSetPassword(String[] args) {
    super(args);
  }

  /**
   * Set the user password to the password supplied.
   * @exception com.ibm.sysmgt.lib.exception.SPException Unrecoverable error;  session usage failure.
   */
  @Override
  protected void
  useSession() throws SPException {
    String logPrefix = "LIB - IPMI.TEST -- TestSetPassword.useSession()";
    ASMLog.info.println(logPrefix + " entered.");
    // A fourth argument holding the new password must be present. connect itself enforces only
    // three.
    if (args.length < 4) {
      ASMLog.warning.println(logPrefix + " no new password argument given; password not set.");
      System.out.println(logPrefix + " no new password argument given; password not set.");
      return;
    }
    IPMIInterfaceFactory fact = IPMIInterfaceFactory.getIPMIInterfaceFactory(base);
    DialinConfigProviderInterface mic = fact.getDialinConfigProvider(false);
    // user id 1, new password from the fourth argument
    mic.setPassword(1, args[3]);
  }
}
