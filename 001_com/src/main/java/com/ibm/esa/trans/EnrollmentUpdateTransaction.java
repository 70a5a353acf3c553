/*
 * Builds an enrollment update request and writes it under the fixed name ENROLL.UPDATE.xml, as a
 * header part and a footer part around a placeholder. build lets the inherited
 * buildXMLHeader(true) create the document and adds a label comment and the placeholder comment.
 * It then pretty-prints the document and splits the text at <!--XML file transaction data place
 * holder--> before calling writeTransaction.
 */
package com.ibm.esa.trans;

import com.ibm.esa.util.Utility;

/**
* 
* EnrollmentUpdateTransaction 
* 
*
*
*  Description:
*     This class handles the enrollment update transaction
*     data object creation as XML document and transmission.
*     This class is a Transaction subclass
*
*/

public class EnrollmentUpdateTransaction extends Transaction 
{


/** JAVA header */
    private static final String copyr = 
     "Licensed Materials - Property of Example Corp.\n5655-F17\n(c) Copyright Example Corp. 2001-2004. All rights reserved.\n\nUS Government Users Restricted Rights - Use,\nduplication or disclosure restricted by GSA\nADP Schedule Contract with Example Corp.\n";

  /**
   * Package-private; sets the pgname used in debug output.
   */
  EnrollmentUpdateTransaction()
{ 
 pgname = "EnrollmentUpdateTransaction";
 Utility.DEBUG(pgname,"","created.");
}                 

public int build()
                  throws Exception
  {
      String mname = "build";
      if (debug) Utility.DEBUG(pgname,mname,"start..");
						                    /* Build header             */
      buildXMLHeader(true);
      addEnrollmentUpdateHeader();
      String t = xmlToStringPrettyFormat();	
      // A missing placeholder gives -1 and makes substring throw, so addEnrollmentUpdateHeader
      // must run before serialisation.
      int i = t.indexOf(CONSTANT.XML_PLACE_HOLDER);
      String xml_h=t.substring(0,i).trim()+"\n";
      String xml_f=t.substring(i+CONSTANT.XML_PLACE_HOLDER.length()).trim()+"\n"; 
      String fname = CONSTANT.DT_ENROLLMENT+"."+
                     CONSTANT.CT_UPDATE+"."+
			                     CONSTANT.TRANS_EXT;
							                                /* Write transaction into file */
      int rc = writeTransaction(xml_h,xml_f,fname,300); 
      if (debug) Utility.DEBUG(pgname,mname,"end..RC="+rc);
      return rc;  
      }

 
  private void addEnrollmentUpdateHeader()
  {
      String mname = "addEnrollmentUpdateHeader";
      if(debug) Utility.DEBUG(pgname,mname,"start..");
      addComment("Enrollment Update transaction");
      addComment(CONSTANT.XML_FILE_PLACE_HOLDER);
         
           
   } 
  
}
