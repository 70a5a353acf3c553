package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.UUIDProvider;
import com.ibm.sysmgt.lib.system.UUIDProviderInterface;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

/**
 * Purpose:
 *
 * To test the sessionless connection support.
 */
public class
TestSessionless {
  protected String[] args;
  protected LANBase base;

  protected TestSessionless (String[] _args) {
    super();
    args = _args;
  }

  /**
   * Establishes a conection to the target BMC.
   */
  public static void
  main(String[] args) {
    String logPrefix = "LIB - IPMI.TEST -- TestSessionless.main()";
    ASMLog.init();
    ASMLog.verbose.println(logPrefix + " entered.");
    System.out.println(logPrefix + " entered.");

    TestSessionless i = new TestSessionless(args);

    try {
      // useSession runs only when connect returned true. A wrong argument count returns false
      // instead of throwing, so the process still exits with 0.
      if (i.connect()) {
        i.useSession();
      }

    }
    catch (SPException spe) {
      ASMLog.warning.println(logPrefix + " caught " + spe);
      System.out.println(logPrefix + " caught " + spe);
      // no 'continue' permitted - failed to do what we set out to do.

    }
    catch (InstantiationException ie) {
      ASMLog.error.println(logPrefix + " caught " + ie);
      System.out.println(logPrefix + " caught " + ie);

      // no 'continue' permitted - failed to do what we set out to do.
    }
    finally {
      // NPE check.
      if (i != null) {
        i.disconnect();
      }
    }

    System.out.println(logPrefix + " exiting.");
    System.exit(0);
  }

  /**
   * Connects to the target BMC.
   * @exception com.ibm.sysmgt.lib.exception.SPException Unrecoverable                error;  application-wide number of parameters
   *        errors.
   */
  protected boolean
  connect() throws SPException, InstantiationException {
    String logPrefix = "LIB - IPMI.TEST -- TestSessionless.connect()";

    // Exactly one argument, the IP address, is accepted. No user id or password is passed to
    // LANBase.
    if (args.length != 1) {
      ASMLog.error.println(logPrefix + " Usage Error.  Only expecting 1 param.");
      System.out.println("Usage Error--> TestSessionless [IP]");
      return false;

    }

    System.out.println("Attempting Sessionless Connection to " + args[0]);
    base = new LANBase(args[0]);
    // The connection is opened with openSessionlessConnection instead of logon.
    base.openSessionlessConnection();
    return true;
  }

  /**
   * Disconnects from the target BMC.
   */
  protected void
  disconnect() {
    try {
      if (base != null) {
        // logoff is called even though no logon was made. Any SPException it raises is ignored.
        base.logoff();
      }

    }
    catch (SPException spe) {
    }
  }

  /**
   * Use the established session.
   * @exception com.ibm.sysmgt.lib.exception.SPException Unrecoverable                error;  session usage failure.
   */
  protected void
  useSession() throws SPException {
    String logPrefix = "LIB - IPMI.TEST -- TestSessionless.useSession()";
    ASMLog.info.println(logPrefix + " entered.");
    // The UUID is read through an IPMICommSession wrapping the same base that connect opened.
    IPMICommSession sess = new IPMICommSession(base);
    UUIDProviderInterface uuidProv = new UUIDProvider(sess);
    byte[] uuid = uuidProv.rUUID();
    System.out.println("\nTarget UUID: " + StringHelper.fromByteArray(uuid) + "\n");

  }
}
