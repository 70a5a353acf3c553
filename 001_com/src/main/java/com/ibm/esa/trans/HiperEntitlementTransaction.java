package com.ibm.esa.trans;

import com.ibm.esa.exceptions.ESAException;
import com.ibm.esa.exceptions.XMLParsingException;
import com.ibm.esa.util.Utility;

import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
 * This class defines the hiper entitlement check transaction.
 * The transaction request is used to verify that a client should have
 * access to hiperbatch program fixes.
 */

// *****************************************************************

public class HiperEntitlementTransaction extends Transaction
  {    
   private static final String copyr = "Licensed Materials - Property of Acme\n5655-F17\n(c) Copyright Acme Corp. 2001-2004. All rights reserved.\n\nUS Government Users Restricted Rights - Use,\nduplication or disclosure restricted by GSA\nADP Schedule Contract with Acme Corp.\n";
   
   // *****************************************************************   

   /**
    *  This method define the hiper entitled check transaction
    */
   HiperEntitlementTransaction()
      {
      pgname = "HiperEntitlementTransaction";
      Utility.DEBUG(pgname,"","created.");       
      } // constructor

   // ****************************************************************

   /**
    * This method builds the hiper entitlement transaction and writes it to file.
    * @return int return code
    */
      
   public int build()
           throws Exception
      {
      String mname = "build";
      if(debug) Utility.DEBUG(pgname, mname, "Build transaction started..");   // debug
     
      buildXMLHeader(true);                              // build transaction header
      addHiperEntitlementHeader();                       // add hiperentitlement header
      String trans = xmlToStringPrettyFormat();          // get transaction xml
      if(trace) System.out.print(trans);
     
      String fname = "HIPER.LICENSE.xml";
      int rc = writeXMLContent(trans,fname);       // write transaction file 
     
      if(debug) Utility.DEBUG(pgname, mname, "end..RC="+rc);
      return(rc);
   }  // build
   
   // ****************************************************************

   /**
    * This method receives transaction responses.  This method handles
    * the  retrieval of the response document and the parsing of that document.
    * Additionally the response is logged to the receive log file. 
    */
   public void receive()
           throws Exception
    {                      
       String mname = "recive";
       if(debug) Utility.DEBUG(pgname, mname,  "Recive transaction resonse started..");   // debug 
       
       boolean append = true;                            // append response log if file exist.
       receiveResponse();                                // use File Transfer receive protocol
       
       // The response file is looked up under the ibmhes.data directory, using the configured FTP
       // target name.
       String tfn = TransactionProcessing.getPropertyValue("ibmhes.data")+File.separator+TransactionProcessing.getParmValue("esa.ftp.target") ;                  // target response file name
       String response = readResponseFile(tfn);           // get response file
      
       // The whole response is held in memory as a string and parsed from there.
       InputSource isres = new InputSource(new StringReader(response));
       if (TransactionProcessing.getPropertyValue("ibmhes.dtd") != null)
          System.setProperty("user.dir", TransactionProcessing.getPropertyValue("ibmhes.dtd"));
       parseResponse(isres);                              // parse response content
       isres = null;                                      // clean up JDOM variables
       doc = null;
       
       String logfn = TransactionProcessing.getPropertyValue("ibmhes.log")+File.separator+"esa.receive.log";           // response log file name
       logResponseTr(logfn,append);      
    }  // receive receive response from HES

   // ****************************************************************

    /**
     * This method parses a XML response.
     * 
     * @exception XMLParsingException, ESAException 
     */
    protected void parseResponse(InputSource res)
            throws Exception
       {
       String mname = "parseResponse";
       // Both flags are cleared, so a failed parse cannot leave a flag from an earlier response.
       sdr_response = false;                                            // sdr transaction request response
       hmc_response = false;                                            // hmc transaction request response
       if(debug) Utility.DEBUG(pgname, mname,  "Parsing of transaction response started..");   // debug 
      
      try 
      {
            sdr_response = false;
            hmc_response = false;
            PrintStream out = System.out;
         
            // The parser is non-validating, and both external entity features are off, so entity
            // references in the response are not fetched.
            SAXBuilder builder = new SAXBuilder(false);
            builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = builder.build(res);
            Element root = doc.getRootElement();         
            /**
             * determine if the response is a sdr or hmc type.
             */
            if(root.getName().equals("sessionless-sdr-return-v2")) 
            { 
               parseSDRHeader(root);
            } 
            else if(root.getName().equals("sessionless-hmc-return")) 
            { 
               parseHMCHeader(root);
            } 
            else 
            {
               String msg = "[ERR0006] Not supported XML response content header type";
               Utility.LOG(System.out,msg);
               // This ESAException is caught by the handler below, so callers see only
               // XMLParsingException.
               throw new ESAException("NOT SUPPORTED XML RESPONSE CONTENT: ");
            }      
         
            // max_rc is assigned, not raised, from the server return code. Entitlement data is
            // read only when it is 0.
            TransactionProcessing.max_rc = setRC();                   // get return code and log messages
            if(TransactionProcessing.max_rc == 0)                            // no error from server(sdr)
            {                            
               parseEntitlementResponse(root);                        // parse SDR response
            } 
         } 
         catch(Exception e) 
         {
            // Every failure in this method, including ones from parseEntitlementResponse, is
            // logged as ERR0007 and wrapped in XMLParsingException.
            String msg = "[ERR0007] Failed to parse XML response content";
            Utility.LOG(System.out,msg,e);
            throw new XMLParsingException("FAILED TO PARSE XML RESPONSE CONTENT: ",e.getMessage());
         }
    } // parseResponse
       
   // ****************************************************************
       
    /**
     * This method parses a XML SDR response.
     * 
     * @exception XMLParsingException, ESAException 
     */
    protected void parseSDRResponse(InputSource res)
            throws Exception
       {
       // Same as parseResponse, but the root is always treated as an SDR return with no name
       // check. Failures are logged as ERR0013.
       String mname = "parseSDRResponse";
       hmc_response = false;  
       if(debug) Utility.DEBUG(pgname, mname,  "Parsing of transaction response started..");   // debug 
      
       try 
       {
          SAXBuilder builder = new SAXBuilder(false);
          builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
          builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          Document doc = builder.build(res);
          Element root = doc.getRootElement();           
          parseSDRHeader(root);     
          TransactionProcessing.max_rc = setRC();                   // get return code and log messages
          if(TransactionProcessing.max_rc == 0)                            // no error from server(sdr)
          {                            
             parseEntitlementResponse(root);                        // parse SDR response
          } 
       } 
       catch(Exception e) 
       {
          String msg = "[ERR0013] Failed to parse XML response content";
          Utility.LOG(System.out,msg,e);
          throw new XMLParsingException("FAILED TO PARSE XML RESPONSE CONTENT: ",e.getMessage());
       }
    } // parseSDRResponse

   // *****************************************************************

   /**
    * This method add the hiper entitlement header information to transaction.
    **/
   private void addHiperEntitlementHeader()
      {
      String mname = "addHiperEntitlementHeader";
      if(debug) Utility.DEBUG(pgname, mname, "start..");      // debug
      addComment("Hiper Entitlement transaction request");    // add comment
      addEntitlementCheck();                                  // add entitlement check element      
   } // end addHiperEntitlementHeader
   
   // *****************************************************************

   /** 
    * This method appends the entitlment check element to the transaction structure.
    *
    * @see <b> Input XML header:</b>
    * <pre>
    * <zseries-entitlement-check
    *                           customer-number="..."
    *                           country-code="..."
    *                           country-code-type="ISO2CH"
    *                           system-serial="..."/>
    * </pre>
    */
    private void addEntitlementCheck()
       {
       String mname = "addEntitlementCheck";
       if (debug) Utility.DEBUG(pgname,mname,"Add Entitlement check element.");

       Element entitlement_check=new Element("zseries-entitlement-check");
       entitlement_check.setAttribute("customer-number",TransactionProcessing.getParmValue("esa.customer.number"));
       entitlement_check.setAttribute("country-code",TransactionProcessing.getParmValue("esa.country.code"));
       // The country code type is always ISO2CH, whatever esa.country.code holds.
       entitlement_check.setAttribute("country-code-type","ISO2CH");
       entitlement_check.setAttribute("system-serial",TransactionProcessing.getParmValue("esa.serial.number"));
       root.addContent(entitlement_check);      
       }  // end addEntitlementCheck 
       
   // ****************************************************************

    /**
     * This method parses the entitlement response and stores the entitlement
     * status and, for status 1, the contract end date.
     * 
     * @see <b> EntitlmentResponse</b>
     * <pre> 
     * <zseries-entitlement-response 
     * customer-number="..." 
     * country-code="..." 
     * country-code-type="ISO2CH" 
     * system-serial="..." 
     * entitlement-status="2" />
     * </pre>
     * @exception ESAException  
     */
     protected static void parseEntitlementResponse(Element root)
            throws Exception
        {
        try 
        {
            String mname = "parseEntitlementResponse";
            if(debug) Utility.DEBUG(pgname, mname,  "Parsing entitlement-response started..");
            // Only the first zseries-entitlement-response child is used. If there is none, get(0)
            // throws, and the error surfaces as ESAException.
            Element zer = (Element) root.getChildren("zseries-entitlement-response").get(0);        
            String est = zer.getAttribute("entitlement-status").getValue();
            // The contract end date is required only for status "1". If it is missing there, the
            // status is not stored either.
            if(est.equals("1"))
            {
               String eed = zer.getAttribute("contract-end-date").getValue();
               TransactionProcessing.setResParmValue("hiper.contract.enddate",eed);
            }
            // The status is stored for every value, but only status "1" also stores an end date.
            TransactionProcessing.setResParmValue("hiper.entitlement.status",est);
        } 
        catch(Exception e) 
        {
            String msg = "[ERR0008] Failed parsing SDR XML response";
            Utility.LOG(System.out,msg,e);
            throw new ESAException("FAILED TO PARSE XML RESPONSE CONTENT: ",e.getMessage());
        }
    } // parseEntitlementResponse
  
  } // HiperEntitlementTransaction
