package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/**
 * Purpose:
 *
 * To test the ability to establish a session, and dis-establish a session.
 */
public class
TestSessionEstablish {
  protected String[] args;
  protected LANBase base;

  /**
   * The arguments are stored as given and are checked only when connect runs.
   */
  protected TestSessionEstablish (String[] _args) {
    super();
    args = _args;
  }

  /**
   * Establishes a conection to the target BMC.
   */
  public static void
  main(String[] args) {
    String logPrefix = "LIB - IPMI.TEST -- TestSessionEstablish.main()";
    ASMLog.init();
    ASMLog.verbose.println(logPrefix + " entered.");
    System.out.println(logPrefix + " entered.");

    TestSessionEstablish i = new TestSessionEstablish(args);

    try {
      // If connect throws, useSession is skipped, but the finally block still calls disconnect.
      // disconnect tolerates base being null.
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

    System.out.println(logPrefix + " exiting.");
    // The exit code is 0 whether or not connect or useSession threw.
    System.exit(0);

  }

  /**
   * Connects to the target BMC.
   * @exception com.ibm.sysmgt.lib.exception.SPException Unrecoverable error;  application-wide number of parameters
   *        errors.
   */
  protected void
  connect() throws SPException,InstantiationException  {
    String logPrefix = "LIB - IPMI.TEST -- TestSessionEstablish.connect()";
    // At least three arguments are required, so the length checks on the setters below always
    // pass.
    if (args.length < 3) {
      ASMLog.error.println(logPrefix + " three arguments required:  ip address, userid, password.");
      System.out.println(logPrefix + " three arguments required:  ip address, userid, password.");
      throw new DataLengthMiscompareException("wrong number of arguments");
    }
    System.out.println( args[0] + ", " + args[1] + ", " + args[2]  );

    base = new LANBase();
    base.setHostname(args[0]);
    if(args.length > 1) base.setUserid(args[1]);
    if(args.length > 2) base.setPassword(args[2]);
    // Logon errors propagate to the caller with base already set, so disconnect still calls logoff
    // on it.
    base.logon();
  }

  /**
   * Disconnects from the target BMC.
   */
  protected void
  disconnect() {
    try {
      // Logoff errors are swallowed, so disconnect never throws out of the caller's finally block.
      if (null != base) base.logoff();
    }
    catch (SPException spe) { }
  }

  /**
   * Use the established session.
   * @exception com.ibm.sysmgt.lib.exception.SPException Unrecoverable error;  session usage failure.
   */
  protected void
  useSession() throws SPException {
  }
}
