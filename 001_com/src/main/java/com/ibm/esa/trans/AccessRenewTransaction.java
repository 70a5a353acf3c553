/*
 * Builds an access code renewal request as XML, writes it to a transaction file, and later reads
 * the reply to store a returned uid and pwd. build sets user.dir to the data directory. It lets
 * the inherited header builder create the document, adds a comment and a password-change element,
 * and writes the pretty-printed text to ENROLL.ACRENEW.xml. receive fetches the reply, reads the
 * file named by esa.ftp.target from the data directory, parses it, logs it to esa.receive.log and
 * copies the return code into TransactionProcessing.max_rc. Parsing reads the reply header first
 * and reads enrollment-output only when the return code is zero.
 */
package com.ibm.esa.trans;

import com.ibm.esa.exceptions.ESAException;
import com.ibm.esa.exceptions.XMLParsingException;
import com.ibm.esa.util.Utility;

import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
* 
* AccessRenewTransaction 
* 
*
*
*  Description:
*    This class handles the access code renewal transaction
*    data object creation as XML document and transmission.
*    This class is a Transaction subclass
*
*/

public class AccessRenewTransaction extends Transaction 
{


/** JAVA header */
    private static final String copyr = 
      "Licensed Materials - Property of Example Corp.\n5655-F17\n(c) Copyright Example Corp. 2001-2004. All rights reserved.\n\nUS Government Users Restricted Rights - Use,\nduplication or disclosure restricted by GSA\nADP Schedule Contract with Example Corp.\n";


  /**
   * Order matters here: addAccessRenewHeader adds to the document that buildXMLHeader(true)
   * creates, and serialisation must follow both. The code from writeXMLContent is returned
   * unchanged.
   */
  public int build()
                  throws Exception
  {
    String mname = "build";
    if (debug) Utility.DEBUG(pgname,mname,"Build transaction started..");
						                                /* Set user dir		*/ 
      System.setProperty("user.dir",TransactionProcessing.getPropertyValue("ibmhes.data"));    
                                                            /* Build XML header */
      buildXMLHeader(true);
      addAccessRenewHeader();
      String trans = xmlToStringPrettyFormat();
							    /* Write transaction into file */
      if(trace) System.out.print(trans);
      // The name comes only from constants, so it is ENROLL.ACRENEW.xml whatever the esa.data.type
      // and esa.collection.type parameters hold.
      String fname = CONSTANT.DT_ENROLLMENT+"."+
                     CONSTANT.CT_ACRENEW+"."+
			                     CONSTANT.TRANS_EXT;
      int rc = writeXMLContent(trans,fname);
      if (debug) Utility.DEBUG(pgname,mname,"end..RC="+rc);
      return rc;  
      }

 
  /**
   * Steps run in a fixed order: receiveResponse, then the reply file is read from the data
   * directory joined to esa.ftp.target (data dir /d and target r.xml give /d, the separator, then
   * r.xml), then parse, log and set max_rc. user.dir switches to the ibmhes.dtd property only when
   * that property is set. A parse failure throws before logging or max_rc are reached.
   */
  public void receive()
                    throws Exception
  { 
    String mname = "recive";
    if (debug) Utility.DEBUG(pgname,mname,"start..");
						    		/* get Response from SDR */
    boolean append = true;				
    receiveResponse();	 
							    /* get response file name	*/
    String tfn = TransactionProcessing.getPropertyValue("ibmhes.data")+
                                                    File.separator+
	         TransactionProcessing.getParmValue("esa.ftp.target");
						     /* read response into String */
    String response = readResponseFile(tfn);
						   /* Convert into InputSource */
    InputSource isres =  new  InputSource(new StringReader(response));
						    /* Set user dir	        */
    if (TransactionProcessing.getPropertyValue("ibmhes.dtd") != null)
       System.setProperty("user.dir",TransactionProcessing.getPropertyValue("ibmhes.dtd"));
						/* Parse ESA response		*/  
    parseResponse(isres);
    isres=null; 
    // This clears the inherited doc field, not the local document that parseResponse built.
    doc=null;
	       				     /* Log response transaction */
    String logfn = TransactionProcessing.getPropertyValue("ibmhes.log")+
			                           File.separator+
		   CONSTANT.ESA_RECEIVE_LOG;
    logResponseTr(logfn,append);
    // setRC is read again after logging, so max_rc ends with the value at this point rather than
    // the one parseResponse stored.
    TransactionProcessing.max_rc = setRC(); // Set RC back from transaction class
  }
  
  
  /**
   * Resets both response flags, then dispatches on the root name: sessionless-sdr-return-v2 goes
   * to parseSDRHeader, sessionless-hmc-return goes to parseHMCHeader, and any other root is logged
   * as ERR0006. Every exception in the try, including that unsupported-root ESAException, is
   * caught below and rethrown as XMLParsingException carrying the original message.
   */
  protected void parseResponse(InputSource res)
                                            throws Exception
  {
      String mname = "parseResponse";
      sdr_response = false;
      hmc_response = false;
      if (debug) Utility.DEBUG(pgname,mname,"start..");
      try{
          PrintStream out = System.out;
          // The builder does not validate, and the two features turn off resolution of external
          // general and parameter entities.
          SAXBuilder builder = new SAXBuilder(false);
          builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
          builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          Document doc = builder.build(res);
          Element root = doc.getRootElement();
          if (root.getName().equals(CONSTANT.SDR_HEADER_ROOT) ){ 
              parseSDRHeader(root);
          } else if(root.getName().equals(CONSTANT.HMC_HEADER_ROOT)) {
              parseHMCHeader(root);
          } else {
              String msg = "[ERR0006] Not supported XML response content header type";
              Utility.LOG(System.out, msg);
              throw new ESAException("NOT SUPPORTED XML RESPONSE CONTENT: ");
          }

            // Only a zero code from setRC leads on to reading enrollment-output; a non-zero code
            // returns without reading it.
            TransactionProcessing.max_rc = setRC(); 
                                         /* Set RC back from transaction class */
          if ( TransactionProcessing.max_rc == 0){
			 
              parseErollmentOutput(root);
          }
          return;
       }catch(Exception e){
           String msg = "[ERR0007] Failed to parse XML response content";
           Utility.LOG(System.out, msg, e);
      throw new XMLParsingException("FAILED TO PARSE XML RESPONSE CONTENT: ",e.getMessage());
       }
  } 
 


  /**
   * Same flow as parseResponse, but it treats any root as an SDR reply without checking its name
   * and logs ERR0013 on failure. Only hmc_response is reset here, so sdr_response keeps its
   * earlier value.
   */
  protected void parseSDRResponse(InputSource res)
                                            throws Exception
{
    String mname = "parseSDRResponse";
    hmc_response = false;
    if (debug) Utility.DEBUG(pgname,mname,"start..");
	 
    try{
        SAXBuilder builder = new SAXBuilder(false);
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Document doc = builder.build(res);
        Element root = doc.getRootElement();
        parseSDRHeader(root);
          TransactionProcessing.max_rc = setRC(); 
	 
                /* Set RC back from transaction class */
        if ( TransactionProcessing.max_rc == 0){
       parseErollmentOutput(root);
        }
               return;
         }catch(Exception e){
	   String msg = "[ERR0013] Failed to parse XML response content";
             Utility.LOG(System.out, msg, e);
             throw new XMLParsingException("FAILED TO PARSE XML RESPONSE CONTENT: ",e.getMessage());
         }
    } 


  /**
   * Takes the first enrollment-output child of the root and stores its uid and pwd attributes
   * under sdr.enroll.uid and sdr.enroll.pwd. With no such child, get(0) throws; a missing
   * attribute makes getValue fail on null. Both end as ESAException with ERR0009. Because the
   * method is static, debug and pgname must be static fields.
   */
  protected static void parseErollmentOutput(Element root)
                                           throws Exception
  {
   
      try{
          String mname = "parseErollmentOutput";
	  if (debug) Utility.DEBUG(pgname,mname,"Parsing enrollment-output response started..");

         List eores = root.getChildren("enrollment-output");
          Element  eo = (Element) eores.get(0);
          String uid = eo.getAttribute("uid").getValue();
          String pwd = eo.getAttribute("pwd").getValue();
          TransactionProcessing.setResParmValue(CONSTANT.SDR_ENROLL_UID,uid);
          TransactionProcessing.setResParmValue(CONSTANT.SDR_ENROLL_PWD,pwd);
      }catch(Exception e){
          String msg = "[ERR0009] Failed parsing SDR XML response";
          Utility.LOG(System.out, msg, e);
	   throw new ESAException("FAILED TO PARSE XML RESPONSE CONTENT: ",e.getMessage());
      }      
   }




   /**
    * Adds to the current document, so it must run after buildXMLHeader. No placeholder comment is
    * added, and build writes the full text with writeXMLContent rather than splitting it.
    */
   private void addAccessRenewHeader()
   {
       String mname = "addAccessRenewHeader";
       if(debug) Utility.DEBUG(pgname,mname,"start..");
       addComment("Access code renewal request");
       addElement("password-change");
  }

  
}
