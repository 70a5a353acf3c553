/*
 * Builds an enrollment request as XML whose transaction data is written between a header part and
 * a footer part, then parses the reply to store a uid, a pwd and, for HARDWARE collections, a
 * group id. build creates its own document with a sessionless-sdr-request-v2 root, a DOCTYPE and a
 * placeholder comment. It pretty-prints that document and splits the text at the placeholder
 * before writeTransaction writes the file. receive fetches and reads the reply, parses it into
 * stored results, logs it and copies the return code into TransactionProcessing.max_rc. Enrollment
 * output is read only when setRC reports zero.
 */
package com.ibm.esa.trans;

import com.ibm.esa.exceptions.ESAException;
import com.ibm.esa.exceptions.XMLParsingException;
import com.ibm.esa.util.Utility;

import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

/**
* 
* EnrollmentTransaction 
* 
*
*  Description:
*     This class handles the enrollment transaction
*     data object creation as XML document and transmission.
*     This class is a Transaction subclass
*
*/

public class EnrollmentTransaction extends Transaction 
{


/** JAVA header */
    private static final String copyr = 
     "Licensed Materials - Property of Example Corp.\n5655-F17\n(c) Copyright Example Corp. 2001-2004. All rights reserved.\n\nUS Government Users Restricted Rights - Use,\nduplication or disclosure restricted by GSA\nADP Schedule Contract with Example Corp.\n";
 
  /**
   * Package-private, so only classes in this package create it. It sets the pgname used in every
   * debug message and logs creation without checking debug.
   */
  EnrollmentTransaction()
{ 
 pgname = "EnrollmentTransaction";
 Utility.DEBUG(pgname,"","created.");
}                  

												                             
  /**
   * Split example: if the pretty text is A<!--placeholder-->B, xml_h is A trimmed plus a newline
   * and xml_f is B trimmed plus a newline. If the placeholder is absent, indexOf returns -1 and
   * substring(0,-1) throws, so buildXMLHeader must keep adding that comment.
   */
  public int build()
                  throws Exception
  {
      String mname = "build";
      if (debug) Utility.DEBUG(pgname,mname,"start..");
      buildXMLHeader();
      String t = xmlToStringPrettyFormat();	
      int i = t.indexOf(CONSTANT.XML_PLACE_HOLDER);
      String xml_h=t.substring(0,i).trim()+"\n";
      String xml_f=t.substring(i+CONSTANT.XML_PLACE_HOLDER.length()).trim()+"\n";
      // The name comes from parameters: esa.data.type ENROLL and esa.collection.type HARDWARE give
      // ENROLL.HARDWARE.xml. A null parameter would put the text null into the name.
      String fname = TransactionProcessing.getParmValue(CONSTANT.PARM_DATA_TYPE)+"."+
                     TransactionProcessing.getParmValue(CONSTANT.PARM_COLLECTION_TYPE)+"."+
			                     CONSTANT.TRANS_EXT;
      // user.dir is set after the name is built and before writeTransaction, which receives only
      // the bare file name.
      System.setProperty("user.dir",TransactionProcessing.getPropertyValue("ibmhes.data"));					                                /* Write transaction into file */
      int rc = writeTransaction(xml_h,xml_f,fname,300);
      if (debug) Utility.DEBUG(pgname,mname,"end..RC="+rc);
      return rc;  
      }

 
  /**
   * Follows the same order as the access renewal receive: fetch, read the esa.ftp.target file
   * under the data directory, parse, log, then read setRC again into max_rc. A parse failure
   * throws before logging.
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
    doc=null;
	       				     /* Log response transaction */
    String logfn = TransactionProcessing.getPropertyValue("ibmhes.log")+
			                           File.separator+
		   CONSTANT.ESA_RECEIVE_LOG;
    logResponseTr(logfn,append);
    TransactionProcessing.max_rc = setRC(); // Set RC back from transaction class
  }
  
  
  /**
   * The flag resets before the try and inside it have the same effect. The catch wraps both the
   * unsupported-root ESAException and any failure from parseErollmentOutput in an
   * XMLParsingException, after logging ERR0007.
   */
  protected void parseResponse(InputSource res)
                                            throws Exception
{
    sdr_response = false;
    hmc_response = false;
  try{
  String mname = "parseResponse";
    if (debug) Utility.DEBUG(pgname,mname,"start..");
    sdr_response = false;
    hmc_response = false;
      PrintStream out = System.out;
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
         
      TransactionProcessing.max_rc = setRC(); 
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
  * Skips the root-name check, treats any root as an SDR reply and logs ERR0013 on failure. Only
  * hmc_response is reset.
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
   * After storing uid and pwd, this reads esa.collection.type and stores the group-id attribute
   * only when that type equals HARDWARE. A null collection type makes equals throw. Any failure
   * ends as ESAException with ERR0008, and uid and pwd stay stored if they were set before the
   * failure.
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
           
           String ct = TransactionProcessing.getParmValue(CONSTANT.PARM_COLLECTION_TYPE);
           if(ct.equals(CONSTANT.DT_HARDWARE)) {
if (debug) Utility.DEBUG(pgname,mname,"Parsing IBM system group-id");
               String groupid = eo.getAttribute("ibm-system-groupid").getValue();
               TransactionProcessing.setResParmValue(CONSTANT.SDR_ENROLL_IBM_SYSTEM_GROUPID,groupid);
           }
           
   }catch(Exception e){
      String msg = "[ERR0008] Failed parsing SDR XML response";
      Utility.LOG(System.out, msg, e);
      throw new ESAException("FAILED TO PARSE XML RESPONSE CONTENT: ",e.getMessage());
   }
      
  }


		 /**
		  * Each call replaces the root, type and doc fields with a new document, so comments from
		  * an earlier build do not carry over. The placeholder comment has to be added because
		  * build splits on it; the enrollment comment comes before it and ends up in xml_h.
		  */
		 protected void buildXMLHeader()
                              
  {
    String mname = "buildXMLHeader()";
    if (debug) Utility.DEBUG(pgname,mname,"start..");
					               /* create root element */          
      root = (new Element(CONSTANT.HEADER_ROOT));
     
					/* add DOCTYPE */
     type = new DocType(CONSTANT.HEADER_ROOT,CONSTANT.HEADER_ROOT_DTD);
					/* create Document */
      doc= new Document(root,type);
      addComment("Enrollment transaction");
      addComment(CONSTANT.XML_FILE_PLACE_HOLDER);
      
   } 
  
}
