/*
 * Builds and sends an external system-configuration transaction made of an XML descriptor and a
 * separate binary data file. build copies the record-oriented input data set to a local data file
 * (skipped on x86), fills a generic-data element with that file's size and processing parameters,
 * splices an inline DTD entity block into the pretty-printed XML and writes it out. send later
 * joins an HTTP header, the XML and the data into one POST file, uploads it by FTP and logs the
 * send, while writeDataToURLC streams the XML and then the data over an HTTPS connection. The
 * generic_data field is shared: addGenericData replaces it and addProcessingParm appends to it, so
 * the order of calls in addExternalSysconfHeader matters.
 */
package com.ibm.esa.trans;

import com.ibm.esa.exceptions.ESAException;
import com.ibm.esa.exceptions.FTPException;
import com.ibm.esa.exceptions.FTPLoginException;
import com.ibm.esa.exceptions.FileInAccessibleException;
import com.ibm.esa.exceptions.FileNotFoundException;
import com.ibm.esa.network.FTPObject;
import com.ibm.esa.util.Utility;
import com.ibm.recordio.FileInputRecordStream;
import com.ibm.recordio.IFileInputRecordStream;
import com.ibm.recordio.IRecordFile;
import com.ibm.recordio.RecordFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;

import javax.net.ssl.HttpsURLConnection;

import org.jdom.Element;

public class SysconfTransaction extends Transaction 
{  
   private static final String copyr =
    "Licensed Materials - Property of Acme\n" +
    "5655-F17\n" +
    "(c) Copyright Acme Ltd. 2000-2002. All rights reserved.\n" +
    "\n" +
    "US Government Users Restricted Rights - Use,\n" +
    "duplication or disclosure restricted by GSA\n" +
    "ADP Schedule Contract with Acme Ltd.\n";
 
   /**
    * Used only by getEntity, where c + c yields an empty quoted system identifier.
    */
   private static char c = 0x22;    // "      
        
   SysconfTransaction()
   {
      super();
      pgname = "SysconfTransaction";
      Utility.DEBUG(pgname, "", "created.");
   }
   
   public int build() throws Exception
   {
      String mname = "build";
      
      if (debug) Utility.DEBUG(pgname, mname, "Build transaction started..");
      String infname = TransactionProcessing.getParmValue("esa.transaction.file");
      String outfile = "EXTERNAL.SYSCONF.DATA";
      
      if (debug) Utility.DEBUG(pgname, mname, "buld XML content");
      
      // On x86 nothing is copied, so the size recorded below comes from whatever file dataFile
      // resolves for the output name; a missing file makes File.length report 0.
      if (!System.getProperty("os.arch").equals("x86"))
          doCopyDataFile(infname, outfile);
      
      buildXMLHeader(true);
      addExternalSysconfHeader(outfile);
      
      String t = xmlToStringPrettyFormat();
      
      // i lands one character past the DTD name, which is 30 characters long; for text like
      // ...v2.dtd">, i points at the '>', so xml_h1 keeps the closing quote and the entity block
      // supplies its own '>'.
      int i = t.indexOf("sessionless-sdr-request-v2.dtd") + "sessionless-sdr-request-v2.dtd".length() + 1;
      String xml_h1 = t.substring(0,i) + getEntity() + "\n";
      // Skips the character at i (the '>' in the case above) and trims, so the root element
      // follows the entity block directly.
      String xml_h2 = t.substring(i+1).trim();
      String trans = xml_h1 + xml_h2 + "\n";
      if (debug) Utility.DEBUG(pgname, mname, "write Sysconf XML content");
      if (trace) System.out.print(trans);
      String trfname = "EXTERNAL.SYSCONF.xml";
      // The return code of writeTransaction becomes the result of build.
      int rc = writeTransaction(trans, trfname);
      if (debug) Utility.DEBUG(pgname, mname, "end..RC=" + rc);
      return rc;
   }
   
   protected void writeDataToURLC(HttpsURLConnection urlc,String fxml) throws IOException 
   {
      String mname = "writeDataToURLC";
      if (debug) Utility.DEBUG(pgname, mname, "start..");
      // Sets user.dir to the ibmhes.data property value before the relative data file name below
      // is opened.
      System.setProperty("user.dir",TransactionProcessing.getPropertyValue("ibmhes.data"));
      
      String encodingName = "UTF8";
      InputStreamReader    inr   = null;
      FileInputStream fileIn     = new FileInputStream(fxml);
      inr                        = new InputStreamReader(fileIn);
      BufferedReader  inbr       = new BufferedReader(inr); 
      
      OutputStream os = urlc.getOutputStream();
      OutputStreamWriter out = new OutputStreamWriter(os, encodingName);
      
      String inputLine;
      
      if (debug) Utility.DEBUG(pgname, mname, "read and write XML data..");
      // Each XML line is rewritten with a single "\n" terminator through the UTF-8 writer.
      while ((inputLine = inbr.readLine()) != null)
      {
         out.write(inputLine);
         out.write(new String("\n"));
      }
      // The writer must be flushed before raw bytes go to os, or buffered XML text could land
      // after the binary data.
      out.flush();
      
      if (debug)  Utility.DEBUG(pgname, mname, "read and write binary data..");

      // For example, data type A and collection type B give the name A.B.DATA.
      String dataFile = 
         TransactionProcessing.getParmValue("esa.data.type")+ "." +
         TransactionProcessing.getParmValue("esa.collection.type")+ "." +
         "DATA";

      File file = new File(dataFile);
      File rootfile = file.getAbsoluteFile();
      if (debug) Utility.DEBUG(pgname,mname,"data file.." + rootfile.getAbsolutePath());  
      FileInputStream in = new FileInputStream(rootfile);
      
      long length = rootfile.length();
      if (length > Integer.MAX_VALUE)
	 length = 1024;
               
      // The buffer is sized to the whole file, so most files are sent in one read; for an empty
      // file the buffer has length 0, read returns 0 and the loop ends at once.
      byte[] buf = new byte[(int)length];
      
      // Transfer bytes from in to out
      int len;
      while ((len = in.read(buf)) > 0) 
      {
         os.write(buf, 0, len);
         if (debug)  Utility.DEBUG(pgname,mname,"len.." + len);      
      }
      
      inbr.close();
      in.close();
      os.flush();
      os.close();
   } 
     
   /**
    * Appends to generic_data, so addGenericData must run first or this call fails on a null
    * element.
    */
   protected void addProcessingParm(String name, 
                                    String type, 
                                    String value)
   {
      Element 
      processing_parm = new Element("processing-parm");
      processing_parm.setAttribute("name",name);
      processing_parm.setAttribute("type",type);   
      processing_parm.setAttribute("value",value);
      generic_data.addContent(processing_parm);    
   }  
      
   /**
    * Copies a record file to a plain byte file through a buffer of at least 1024 bytes. On
    * IOException it raises TransactionProcessing.max_rc to 12 and rethrows the error as an
    * ESAException.
    */
   private static void doCopyDataFile(String infile, String outfile)
   throws Exception
   {
      String mname = "doCopyDataFile:";
      if (debug) Utility.DEBUG(pgname, mname, "start..");      
      IFileInputRecordStream in = null;
      BufferedOutputStream bufOutput = null;
      long totalBytes = 0L;
      int record_len = 1024;
      try {
         IRecordFile srcFile     = RecordFile.getInstanceOf(infile);
         in                      = FileInputRecordStream.getInstanceOf(srcFile);
         Utility.DEBUG(pgname,mname,"The file:"+srcFile.getName()+" Record length..."+srcFile.getRecordLength()); 
	 // The buffer uses the larger of 1024 and the record length: a record length of 80 keeps 1024,
	 // a record length of 4096 uses 4096.
	 if (srcFile.getRecordLength() < record_len)
	     Utility.DEBUG(pgname,mname," Used passed record length..." + record_len); 
	 else {   
	     record_len = srcFile.getRecordLength();
	     Utility.DEBUG(pgname,mname," Used getRecordLength() record length..." + record_len); 
         }     
         byte[] buffer           = new byte[record_len];
         File file               = dataFile(outfile);
         File toFile             = file.getAbsoluteFile();
         if (debug) Utility.DEBUG(pgname,mname,"Output data file.." + toFile.getAbsolutePath());  
         FileOutputStream theOutput = new FileOutputStream(toFile);
	     bufOutput = new BufferedOutputStream(theOutput);
         int bytesRead;
         // Bytes are counted as they are written so that the end-of-copy log shows the total.
         while((bytesRead = in.read(buffer)) != -1)  {
            bufOutput.write(buffer, 0, bytesRead);
            totalBytes += bytesRead;
         }
         in.close();
         bufOutput.flush();
         bufOutput.close();
         Utility.DEBUG(pgname, mname, "end..Total Bytes written="+totalBytes);
      }
      catch (IOException e)
      {
         int rc = 12;
         if (rc > TransactionProcessing.max_rc) TransactionProcessing.max_rc = rc;
         Utility.LOG(System.out, "[ERR00021] FAILED TO COPY DATA FILE: " , e);
         throw new ESAException(e.getMessage());
      }
   }
   
   /**
    * Fills generic_data for the EXTERNAL-SYSCONF request and attaches it to root. The size and the
    * parameters come from the local data file and the transaction parameters.
    */
   private void addExternalSysconfHeader(String fname)
   throws Exception
   {
      String mname = "addExternalHeader";
      String dsnpref = "//";
      String dsn     = null;
      if (debug) Utility.DEBUG(pgname, mname, "start..");      
      
      addComment("EXTERNAL-SYSCONF transaction header");  

      // The length attribute is the byte size of the local data file, so the copy in build has to
      // finish before this is called.
      String datasize = new Long(getLocalFileSize(fname)).toString();
      
      // Must come before the addProcessingParm calls, because it replaces generic_data with a new
      // element.
      addGenericData("SA390-EXT-SYSCONF",datasize);
  
      addProcessingParm("external-collector-name",
                        "CHAR",
                        "Acme Customer Configuration Collector");

      addProcessingParm("external-collector-type",
                        "CHAR",
                        "SYSCONF");

      addProcessingParm("external-collector-format",
                        "CHAR",
                        "TERSED");

      addProcessingParm("external-file-collected",
                        "TIMESTAMP",
                        formatDate(TransactionProcessing.getParmValue("esa.collection.time")));

      // A name such as //SYS1.CONF is stored as SYS1.CONF; other names are kept unchanged.
      if (TransactionProcessing.getParmValue("esa.transaction.file").startsWith(dsnpref))
      {
         if (debug) Utility.DEBUG(pgname, mname, "remove file prefix ..");     
          dsn = TransactionProcessing.getParmValue("esa.transaction.file").substring(2);
      }
      else
          dsn    = TransactionProcessing.getParmValue("esa.transaction.file");
      
      addProcessingParm("external-dsname", 
                        "CHAR",
                        dsn);
  
      addProcessingParm("customer-name",
                        "CHAR",
                        TransactionProcessing.getParmValue("esa.company.name"));

      addProcessingParm("customer-email",
                        "CHAR",
                        TransactionProcessing.getParmValue("esa.customer.email"));

      addProcessingParm("customer-number",
                        "CHAR",
                        TransactionProcessing.getParmValue("esa.customer.number"));

      addProcessingParm("system-serial",
                        "CHAR",
                        TransactionProcessing.getParmValue("esa.serial.number"));

      addProcessingParm("system-lparname",
                        "CHAR",
                        TransactionProcessing.getParmValue("esa.lpar.name"));
  
      // Attached only after all parameters are added, as the last step.
      root.addContent(generic_data);
   }
       
   /**
    * Returns the internal DTD subset, from "[" to the closing ">", which build inserts after the
    * DOCTYPE system identifier. It declares the unparsed entity SA390-EXT-SYSCONF and its
    * notation, both with empty system identifiers.
    */
   private static String getEntity()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("\n");
      sb.append("[ ").append("\n");
      sb.append("<!ENTITY " + "SA390-EXT-SYSCONF" + " SYSTEM " + c 
                + c + " NDATA " + "SA390ExtrData" + ">").append("\n");
      sb.append("<!NOTATION " + "SA390ExtrData" + " SYSTEM " + c + c + ">").append("\n");                                           
      sb.append("]").append("\n");
      sb.append(">");
      return sb.toString();
   }

   /**
    * Creates a fresh element each call, discarding any processing parameters added to an earlier
    * one.
    */
   protected void addGenericData(String name,String datasize)
   {
      generic_data = new Element("generic-data");
      generic_data.setAttribute("external","TRUE");
      generic_data.setAttribute("name",name);
      generic_data.setAttribute("length",datasize);
   }
   
   /**
    * Returns the byte length of the file that dataFile resolves for fname; File.length gives 0
    * when that file does not exist.
    */
   protected long getLocalFileSize(String fname) 
   throws FileInAccessibleException, FileNotFoundException
   {
      String mname = "getLocalFileSize";
      if (debug) Utility.DEBUG(pgname,mname,"Get size for file = " + fname);
      File file = dataFile(fname);
      File inFile = file.getAbsoluteFile();
      long fileLengthLong = inFile.length();
      if (debug) Utility.DEBUG(pgname,mname,"Total Bytes = " + fileLengthLong);
      return fileLengthLong;
    }
    
       
   /**
    * Writes the POST file named by esa.ftp.source, logs on by FTP, uploads it under the base name
    * of esa.ftp.target and appends an entry to esa.send.log in the ibmhes.log directory. The send
    * log is written only after a successful upload, because both FTP failure paths rethrow.
    */
   public void send() 
   throws Exception, FTPLoginException
   {
      String mname = "send";
      if (debug) Utility.DEBUG(pgname, mname, "start..");
      boolean append = true;
      int rc = 0;
      FTPObject ftp = null;
      System.setProperty("user.dir",TransactionProcessing.getPropertyValue("ibmhes.data"));
      String fxml =  "EXTERNAL.SYSCONF.xml";
      String fdata = "EXTERNAL.SYSCONF.DATA";
      String ftr = TransactionProcessing.getParmValue("esa.ftp.source");
      // The POST file is written before logon, so it exists locally even when logon fails.
      makeHttpPostFile(fxml,fdata,ftr);
      
      String ftp_logon  = TransactionProcessing.getParmValue("esa.ftp.logon");
      String ftp_user   = TransactionProcessing.getParmValue("esa.ftp.user");
      String ftp_pw     = TransactionProcessing.getParmValue("esa.ftp.password");
      try
      {
         ftp = ftpLogon(ftp_logon,ftp_user,ftp_pw);
	     File sfile = new File(TransactionProcessing.getParmValue("esa.ftp.source"));
	     File tfile = new File(TransactionProcessing.getParmValue("esa.ftp.target"));
	     // Only the last path component of source and target is passed to the upload.
	     String sfileName = sfile.getAbsoluteFile().getName();
	     String tfileName = tfile.getAbsoluteFile().getName();
         putTransactionFile(ftp,sfileName,tfileName,true);
         ftp.quit();
      }
      catch (FTPLoginException e)
      {
         System.out.println("FAILED TO LOGON TO HOST: " + e.getMessage());
         throw new FTPLoginException(e.getMessage(), e.getMessage());
      }
      catch (FTPException e)
      {
          // Quits the session on a failed upload so the connection is not left open; errors from
          // quit are ignored so that the upload error is the one thrown.
          if (ftp != null) {
             try { ftp.quit(); } catch (Exception ignored) { }
          }
          throw new FTPException(
                            "FAILED TO FTP PUT: "+ 
                            e.getMessage(), 
                            e.getMessage());
      }
      String logfn = TransactionProcessing.getPropertyValue("ibmhes.log") +
                      File.separator + "esa.send.log";
      logSendTr(logfn,append);
      // A successful send resets the overall return code to 0.
      TransactionProcessing.max_rc = 0;
   }
   

   /**
    * Writes httpfile as an HTTP header, a blank CRLF line, the XML lines each ended by "\r" and
    * then the raw bytes of datafile. The Content-Length in the header is the sum of the XML and
    * data file sizes.
    */
   protected void makeHttpPostFile(String xmlfile,String datafile, String httpfile) throws Exception 
   {
      
      long contentlength = 0;
      String mname = "makeHttpPostFile";
      String s     = "\n";
      String s1    = "\r";
      String s2    = "\r\n";
      if (debug) Utility.DEBUG(pgname,mname,"start..");  
      String buffer = null;
      byte[] data = new byte[1024];
      BufferedReader in = null;
      File hfile = dataFile(httpfile);
      File hrfile = hfile.getAbsoluteFile();
      File xfile = dataFile(xmlfile);
      File xrfile = xfile.getAbsoluteFile();
      File dfile = dataFile(datafile);
      File drfile = dfile.getAbsoluteFile();
      RandomAccessFile file = null;
      OutputStreamWriter out = null;
      BufferedOutputStream bos = null;
      try {
         
    if (debug) Utility.DEBUG(pgname,mname,"output file.." + hrfile.getAbsolutePath()); 
    // Removes any earlier output first, because the XML is written with a new stream and the data
    // is then appended to the same file.
    Utility.fileRemove(hrfile.getAbsolutePath());
    // get  total file content length
    contentlength = getLocalFileSize(xmlfile) + getLocalFileSize(datafile);
    Utility.DEBUG(pgname,mname,"HTTP Content Lenght.." + contentlength);
    
    // Create an HTTP header
    StringBuffer httpbuffer   = new StringBuffer();
    String http               = Utility.buildHttpHeader(httpbuffer, contentlength, s2);
    BufferedReader inbr       = new BufferedReader(new InputStreamReader(new FileInputStream(xrfile)));
  
    out                       = new OutputStreamWriter(
                                new BufferedOutputStream(
                                        new FileOutputStream(hrfile)), "ASCII");
  
	out.write(http);
	// A second CRLF after the header gives the blank line that ends the HTTP headers.
	out.write(s2);			// end of header..
    out.flush();		
    String inputLine = null;
    while ((inputLine = inbr.readLine()) != null)  {
        out.write(inputLine);
        out.write(s1);
    }
    inbr.close();
    out.flush();
    out.close();
    if (debug) Utility.DEBUG(pgname,mname,"data file.." + drfile.getAbsolutePath());  
	BufferedInputStream bin = new BufferedInputStream(new FileInputStream(drfile));
	// Opens the output file again for random access and moves to its end, so the data bytes go
	// after the XML text.
	file = new RandomAccessFile(hrfile, "rw");
	file.skipBytes((int)file.length());
	
	long count = 0;
	int bytesRead;
	while ((bytesRead = bin.read(data)) != -1) {
		file.write(data, 0, bytesRead);
		count += bytesRead;
	}
	file.close();
	bin.close();
	if (debug) Utility.DEBUG(pgname,mname,"data length.." + count);   
      }
      
      catch (IOException e) {
         String msg = "[ERR0024] IOException cought: " + e.getMessage();
         Utility.LOG(System.out, msg, e);
         throw e;
      }
      
      finally {
         if (in != null) {
            try {
		out.close();
		file.close();		
            } 
            catch (IOException ignored) {
                String msg = "[ERR0023]  failed to close output file: "
                             + hrfile.getAbsolutePath();
                Utility.LOG(System.out, msg, ignored);
            }
         }
      }
            
   }
  
}
