/*
 * Stress test of one shared BMC connection: main logs on anonymously, starts THREADS workers that
 * each poll power state through a statistics provider built over that same LANBase, and lets them
 * run for ten minutes before logging off and exiting. Each worker polls in an endless loop that
 * ends only when a call throws SPException. The workers share the connection and the static
 * counter that numbers their log prefixes.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.util.debug.ASMLog;

/**
 * Purpose:
 *
 * To test the session and establish/dis-establish methods.
 *
 * executing ten threads against a single connection, for ten minutes.
 */
public class TestSynchronizedComm
   implements Runnable {
  /**
   * Public and not final, so the worker count can be changed before main starts the threads.
   */
  public static int THREADS = 10;

  /**
   * Only main's thread runs the constructor, so with THREADS at 10 the prefixes are numbered 0 to
   * 9.
   */
  protected static int instanceCount = 0;
  SystemStatisticsProviderInterface stat;
  protected LANBase base;
  String logPrefix;

  protected TestSynchronizedComm(LANBase _base) throws SPException {
    super();
    base = _base;
    logPrefix = "LIB - IPMI.TEST -- TestSynchronizedComm(" + instanceCount + ")";
    instanceCount++;

    ASMLog.info.println(logPrefix + " entered.");
    IPMIInterfaceFactory fact = IPMIInterfaceFactory.getIPMIInterfaceFactory(base);
    // An SPException here propagates out of the start loop in main, so no further threads are
    // started and main goes straight to logoff and exit.
    stat = fact.getSystemStatisticsProvider(false);
  }

  /**
   * Establishes a conection to the target BMC.
   */
  public static void
  main(String[] args) {
    String logPrefix = "LIB - IPMI.TEST -- TestSynchronizedComm.main()";
    ASMLog.init();

    LANBase i = null;

    ASMLog.verbose.println(logPrefix + " entered.");
    System.out.println(logPrefix + " entered.");

    try {

      if (args.length < 1) {
        ASMLog.error.println(logPrefix + " three arguments required:  ip address, userid, password.");
        System.out.println(logPrefix + " three arguments required:  ip address, userid, password.");
        throw new DataLengthMiscompareException("wrong number of arguments");
      }

      i = new LANBase();
      i.setHostname(args[0]);
      i.setUserid("");
      i.setPassword("");
      i.logon();

      int j = 0;
      // Post-increment means the body runs for j = 0 through THREADS - 1, giving exactly THREADS
      // threads.
      while (j++ < THREADS) {
        new Thread(new TestSynchronizedComm(i)).start();
      }

      Object o = new Object();
      synchronized (o) {
        try {
          // No code ever notifies this private object, so the wait is a timed pause of 600000 ms;
          // an interrupt only ends it early.
          o.wait(10*60000);  // ten minutes
        }
        catch (InterruptedException ie) {
        }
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
      try {
        if (null != i) {
          i.logoff();
        }
      }
      catch (SPException spe) {
      }
    }

    System.out.println(logPrefix + " exiting.");
    // The workers are non-daemon threads that never return on their own, so without this the JVM
    // would keep running after main finishes.
    System.exit(0);
  }

  /**
   * Run method for this runnable.
   */
  public void
  run() {
    try {
      while (true) {
        boolean bOn = stat.powerOn();
        ASMLog.verbose.println(logPrefix + " power on = " + bOn);
        System.out.println(logPrefix + " power on = " + bOn);
      }
    }
    catch (SPException spe) {
      ASMLog.error.println(logPrefix + " caught " + spe);
    }
  }
}
