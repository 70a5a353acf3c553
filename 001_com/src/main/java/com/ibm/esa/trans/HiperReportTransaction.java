package com.ibm.esa.trans;

import com.ibm.esa.util.Utility;

import org.jdom.Element;

/**
 * This class is used to define the hiper entitlement report transaction. This
 * transaction request is used to send client generated hiper entitlement reports
 * to the server.
 */

// *****************************************************************

public class HiperReportTransaction extends Transaction
   {   
   private static final String copyr = "Licensed Materials - Property of Acme\n5655-F17\n(c) Copyright Acme Corp. 2001-2004. All rights reserved.\n\nUS Government Users Restricted Rights - Use,\nduplication or disclosure restricted by GSA\nADP Schedule Contract with Acme Corp.\n";  
   private static char c = '\"';

   // *****************************************************************

   /**
    * This is the hiper entitlement report class constructor.
    */
   HiperReportTransaction()
      {
      pgname = "HiperReportTransaction";
      Utility.DEBUG(pgname,"","created.");    // debug
      } // constructor

   // ****************************************************************

   public int build()
          throws Exception
      {      
      String mname = "build";
      if(debug) Utility.DEBUG(pgname, mname, "Build transaction started..");   // debug 
      
      buildXMLHeader(true);                                                // build transaction header  
      addHiperReportHeader(TransactionProcessing.getParmValue("esa.transaction.file"));   // add hiper report header
      String t = xmlToStringPrettyFormat();                                // get transaction xml
      
      // The same splice as the other header builders: the quote after the dtd name is kept and the
      // following '>' is replaced by getEntity(), which ends in '>'.
      int i=t.indexOf("sessionless-sdr-request-v2.dtd")+"sessionless-sdr-request-v2.dtd".length()+1;
      // No newline is added after the entity here. xml_h2 is trimmed, so its content follows the
      // '>' directly.
      String xml_h1 = t.substring(0,i)+getEntity();                   // add entity to xml output
      String xml_h2 = t.substring(i+1);
      
      String tt = xml_h1+xml_h2.trim()+"\n";                                              // create transsaction xml
      if(trace) System.out.print(tt);
      
      String fname = "HIPER.REPORT.xml";                      // name of output file
      int rc = writeTransaction(tt,fname,100);                                // write transaction file
      
      if(debug) Utility.DEBUG(pgname, mname, "end..RC="+rc);                              // debug 
      return(rc);
   } // build
 
   // *****************************************************************

   /**
    * This method allocate generic data for xml stucture.
    *
    * @param name name of data
    * @param datasize size of data
    **/
   protected void addGenericData(String name, String datasize)
       {
       generic_data = new Element("generic-data");
       generic_data.setAttribute("external","TRUE");
       generic_data.setAttribute("name",name);
       generic_data.setAttribute("length",datasize);
       } // end   
   
   // *****************************************************************      

   /*
    * This method for processing parms for transactions
    *
    * @param name name of data
    * @param type type of data
    * @param value value of data
    */
  protected void addProcessingParm(String name, String type, String value)
      {
      Element processing_parm = new Element("processing-parm");
      processing_parm.setAttribute("name",name);
      processing_parm.setAttribute("type",type);
      processing_parm.setAttribute("value",value);
      generic_data.addContent(processing_parm); // end hiper processing parms
      }
          
   // ****************************************************************

   /**
    * This method add the hiper report header information to transaction.
    *
    * @param fname file
    * @exception Exception 
    * @see <pre>
    * Input HIPE390 Header.
    * <!--Hiper Report transaction-->
    * <generic-data external="TRUE"
    *               name="HIPE390-DATA"
    *               length="20256">
    * <processing-parm name="date-collected" type="TIMESTAMP" value="..."/>
    * <processing-parm name="customer-name" type="CHAR" value="..."/>
    * <processing-parm name="customer-email" type="CHAR" value="..."/>
    * <processing-parm name="customer-number" type="CHAR" value="..."/>
    * <processing-parm name="country-code" type="CHAR" value="..."/>
    * <processing-parm name="country-code-type" type="CHAR" value="ISO2CH"/>
    * </generic-data>
    * </pre>
    */

   private void addHiperReportHeader(String fname)
      throws Exception
      {
      String mname = "addHiperEntitlementHeader";
      if(debug) Utility.DEBUG(pgname, mname,  "start..");   // debug 
      
      addComment("Hiper Report transaction");                 // add comment
      
      String datasize = new Long(determineFileSize(fname)).toString();   // convert to string
      if(debug) Utility.DEBUG(pgname, mname,  "data size.."+datasize);   // debug 
       
      // generic_data must be created here before addProcessingParm runs, because that method
      // appends to it. The name must match the HIPE390-DATA entity in getEntity().
      addGenericData("HIPE390-DATA",datasize);                  
      // The processing-parm elements appear in the order of these calls.
      addProcessingParm("date-collected","TIMESTAMP",formatDate(TransactionProcessing.getParmValue("esa.collection.time")));
      addProcessingParm("customer-name","CHAR",TransactionProcessing.getParmValue("esa.company.name"));
      addProcessingParm("customer-email","CHAR",TransactionProcessing.getParmValue("esa.customer.email"));
      addProcessingParm("customer-number","CHAR",TransactionProcessing.getParmValue("esa.customer.number"));
      addProcessingParm("country-code","CHAR",TransactionProcessing.getParmValue("esa.country.code"));
      addProcessingParm("country-code-type","CHAR","ISO2CH");
      // generic_data is attached to root only after all of its parms are added.
      root.addContent(generic_data);     
      } // end addHiperReportHeader
       
   // ****************************************************************

    /**
     * This method return the documents entity text. 
     * This entity is required for the HIPE390 data in the transaction header.
     * @return entity fragment   
     */  
    private static String getEntity() 
       {
       StringBuffer sb = new StringBuffer();                         // create string buffer    
       
       sb.append("\n");   
       sb.append("[ ").append("\n");                                  // open
       // A fixed entity name, unlike the hardware transaction's group-based one. It must equal the
       // generic-data name set in addHiperReportHeader.
       sb.append("<!ENTITY HIPE390-DATA SYSTEM "+c+c+" NDATA HIPE390>").append("\n");
       sb.append("<!NOTATION HIPE390 SYSTEM "+c+c+">").append("\n");
       sb.append("]").append("\n");                                   // close
       sb.append(">");
       return(sb.toString());
       }
   } // HiperReportTransaction
