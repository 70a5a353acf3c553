/*
 * Builds a verify-connection request: a standard XML header, a descriptive comment and an empty
 * download-menu element, pretty-printed and written to VERIFY.xml. build returns the return code
 * from writeXMLContent.
 */
package com.ibm.esa.trans;

import com.ibm.esa.util.Utility;

public class VerifyTransaction extends Transaction 
{  
   
   private static final String copyr =
    "Licensed Materials - Property of Acme\n" +
    "5655-F17\n" +
    "(c) Copyright Acme Ltd. 2001-2004. All rights reserved.\n" +
    "\n" +
    "US Government Users Restricted Rights - Use,\n" +
    "duplication or disclosure restricted by GSA\n" +
    "ADP Schedule Contract with Acme Ltd.\n";
 
   
   VerifyTransaction()
   {
      super();
      pgname = "VerifyTransaction";
      Utility.DEBUG(pgname, "", "created.");
   }
   
   public int build() throws Exception
   {
      
      String mname = "build";
      if (debug) Utility.DEBUG(pgname, mname, "Build transaction started..");
      
      if (debug) Utility.DEBUG(pgname, mname, "buld XML content");
      buildXMLHeader(true);
      addVerifyHeader();
      String trans = xmlToStringPrettyFormat();
      if (debug) Utility.DEBUG(pgname, mname, "write Verfy XML content");
      if (trace) System.out.print(trans);
      String fname = "VERIFY.xml";
      int rc = writeXMLContent(trans, fname);
      if (debug) Utility.DEBUG(pgname, mname, "end..RC=" + rc);
      return rc;

   }
   
   
   /**
    * Adds the body of the request, which is only a comment and a download-menu element.
    */
   private void addVerifyHeader()
   {

      String mname = "buildVerifyHeader";
      if (debug) Utility.DEBUG(pgname, mname, "start..");      
      
      addComment("Verify connection request");
      addElement("download-menu");  
          
   }
    
}
