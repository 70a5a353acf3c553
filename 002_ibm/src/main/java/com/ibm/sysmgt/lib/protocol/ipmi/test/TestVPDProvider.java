/*
 * Reads each category of VPD that the provider offers over an established session and prints every
 * record. main replaces the command-line arguments with a configured address and an empty user id
 * and password, then calls the inherited connect, this class's useSession, and disconnect.
 * useSession needs connect to have set the inherited base first, and it wraps a VPDProvider around
 * an IPMICommSession built on that base. Each category is fetched in its own try block, so a
 * failed read is logged to the verbose log with its stack trace and the next category is still
 * attempted.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.vpd.VPDProvider;
import com.ibm.sysmgt.lib.system.component.EEPromVPD;
import com.ibm.util.debug.ASMLog;

/**
 * Purpose:
 *
 * To test reading the VPD data through the VPD provider.
 */
public class TestVPDProvider
   extends TestSessionEstablish {

  /**
   * The arguments are kept by the parent constructor and are read later by connect.
   */
  protected
  TestVPDProvider(String[] args) {
    super(args);
  }

  /**
   * Use the established session.
   * @exception com.ibm.sysmgt.lib.exception.SPException Unrecoverable                error;  session usage failure.
   */
  @Override
  protected void
  useSession() throws SPException {
    String logPrefix = "LIB - IPMI.TEST -- TestSDRProvider.useSession()";
    ASMLog.info.println(logPrefix + "entered.");
    // The session is built on the inherited base, which stays null until connect has run.
    IPMICommSession sess = new IPMICommSession(base);
    ASMLog.verbose.println(logPrefix + " get the VPD Provider for this connection");
    VPDProvider vpd = new VPDProvider(sess);


    // The header is printed before the fetch, so a category that fails shows its header with no
    // records under it.
    try {
      System.out.println("CPU VPD:");
      printVPD(vpd.getCPUVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("DASD VPD:");
      printVPD(vpd.getDASDVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("DIMM VPD:");
      printVPD(vpd.getDIMMVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("Front Panel VPD:");
      printVPD(vpd.getFPVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("IO Backplane VPD:");
      printVPD(vpd.getIOBackplaneVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("IO Card VPD:");
      printVPD(vpd.getIOCardVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("Midplane VPD:");
      printVPD(vpd.getMidplaneVPD());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("PCI Planar VPD:");
      printVPD(vpd.getPCIPlanarVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("Planar VPD:");
      printVPD(vpd.getPlanarVPD());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("PowerVPD VPD:");
      printVPD(vpd.getPowerVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("Proc Board VPD:");
      printVPD(vpd.getProcBoardVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }


    try {
      System.out.println("Proc Mem Combo VPD:");
      printVPD(vpd.getProcMemComboVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("Proc VPD:");
      printVPD(vpd.getProcVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("PS VPD:");
      printVPD(vpd.getPSVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }

    try {
      System.out.println("Sys Mgt VPD:");
      printVPD(vpd.getSysMgtVPDData());
    }
    catch (SPException e) {
      ASMLog.verbose.println("Caught Exception");
      e.printStackTrace(ASMLog.verbose);
    }
  }

  /**
   * Prints each element through its toString, followed by a separator line; an empty array prints
   * nothing.
   */
  protected void printVPD(EEPromVPD vpd[]) {
    for (int i = 0; i < vpd.length; i++) {
      System.out.println(vpd[i]);
      System.out.println("----------------------------------------");
    }
  }

  /**
   * Main method.
   * @param in_args only the count is printed; replaced by built-in connection values
   */
  public static void
  main(String in_args[]) {
    String logPrefix = "LIB - IPMI.TEST -- TestSensorProvider.main()";
    ASMLog.init();
    // Only the count of the given arguments is printed. The arguments themselves are then replaced:
    // the target by the setting ipmi.test.address (default a fixed address), anonymous logon.
    System.out.println(in_args.length);
    // The inherited connect needs at least three arguments and passes the second and third to
    // setUserid and setPassword; here both are empty strings.
    in_args = new String[3];
    // The target can be chosen at launch with -Dipmi.test.address; otherwise the fixed default is
    // used.
    in_args[0] = System.getProperty("ipmi.test.address", "203.0.113.10");
    in_args[1] = "";
    in_args[2] = "";

    System.out.println("connecting to " + in_args[0]);
    ASMLog.verbose.println(logPrefix + " entered.");
    System.out.println(logPrefix + " Entered");

    TestSessionEstablish i = new TestVPDProvider(in_args);
    // Catching Exception covers SPException and InstantiationException from connect, as well as
    // runtime errors, and prints their stack traces to standard output.
    try {
      i.connect();
      System.out.println(logPrefix + " Connected");
      // once connected, disconnect runs even if useSession throws
      try {
        i.useSession();
        System.out.println(logPrefix + " Test Code Executed");
      } finally {
        // If connect throws, this finally block is never reached, so disconnect runs only after a
        // successful connect; an exception from useSession still reaches the outer catch after
        // disconnect.
        i.disconnect();
        System.out.println(logPrefix + " Disconnected.");
      }
    }
    catch (Exception ie) {
      ASMLog.error.println(logPrefix + " caught " + ie);
      System.out.println(logPrefix + " caught " + ie);
      ie.printStackTrace(System.out);
    }
    System.out.println(logPrefix + " exiting.");
    // Exits with status 0 whether or not the test succeeded.
    System.exit(0);
  }
}
