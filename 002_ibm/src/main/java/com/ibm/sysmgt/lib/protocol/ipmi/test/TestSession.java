package com.ibm.sysmgt.lib.protocol.ipmi.test;

import com.ibm.sysmgt.lib.comm.ipmi.LANBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSystemGUIDRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSystemGUIDResponse;
import com.ibm.util.debug.ASMLog;

/**
 * Manual test program for GetSystemGUIDRequest.
 */
public class TestSession
{

   /**
    * Test for get system GUID request.
    * @param logPrefix prefix for log output
    * @param base connection to send the request over
    */
   private static void
   testGetSystemGUID(String logPrefix, LANBase base)
   {
      ASMLog.verbose.println(logPrefix + " Test GetSystemGUID");
      System.out.println(logPrefix + " Test GetSystemGUID");
      try {
         // Create a request, pass it to the base to format
         // and place on the wire, then wait for the response, which
         // the base has matched up for you.
         GetSystemGUIDRequest req = new GetSystemGUIDRequest();
         // The parsed response is discarded, so this test only checks whether sendRequest or
         // getInstance throws. A failure shows up only through the SPException branch below.
         GetSystemGUIDResponse.getInstance(base.sendRequest(req));
      }
      catch (SPException spe) {
         ASMLog.warning.println(logPrefix + " caught " + spe);
         System.out.println(logPrefix + " caught " + spe);
         // no 'continue' permitted - this error is related to the GetSystemGUID cmd
      }
   }


   /**
    * Manual test for get system GUID request.
    * @param in_args ip address, user name, password and optional KG
    */
   public static void
   main(String in_args[])
   {
      String logPrefix = "LIB - IPMI.TEST -- TestSession.main()";

      LANBase base = null;
      String KG = null;

      ASMLog.init();

      // Basic checks
      if (in_args.length < 3 || in_args.length > 4) {
         String use = " Usage:  <ip address> <username> <password> [<KG>]";
         ASMLog.error.println(logPrefix + use);
         System.out.println(logPrefix + use);
         System.exit(-1);
      }

      // Misc. Inits
      if (in_args.length >= 4) {
         KG = in_args[3];
      }

      // New BMC connection, pass in KG if its not null
      try {
         // KG stays null when only three arguments are given. This four-argument constructor is
         // used in both cases.
         base = new LANBase(in_args[0], in_args[1], in_args[2], KG);
      }
      catch (InstantiationException ie) {
         ASMLog.warning.println(logPrefix + " caught " + ie.getMessage());
         System.out.println(logPrefix + " caught " + ie.getMessage());
         System.exit(-1);
      }

      // BMC Login and Password Check.
      ASMLog.verbose.println(logPrefix + " LANBase.logon()");
      System.out.println(logPrefix + " LANBase.logon()");
      try {
         // Logon must succeed before the GUID request is sent. On failure the process exits
         // without calling logoff.
         base.logon();
      }
      catch (SPException spe) {
         ASMLog.warning.println(logPrefix + " caught " + spe);
         System.out.println(logPrefix + " caught " + spe);
         System.exit(-1);
      }

      // A failed GUID request is only logged inside the test, so logoff below still runs.
      testGetSystemGUID(logPrefix, base);

      ASMLog.verbose.println(logPrefix + " LANBase.logoff()");
      System.out.println(logPrefix + " LANBase.logoff()");
      try {
         // A logoff failure is only logged, and the exit code stays 0.
         base.logoff();
      }
      catch (SPException spe) {
         ASMLog.warning.println(logPrefix + " caught " + spe);
         System.out.println(logPrefix + " caught " + spe);
      }

      ASMLog.verbose.println(logPrefix + " exit");
      System.out.println(logPrefix + " exit");
      System.exit(0);
   } // end main               
} // end public class TestSession
