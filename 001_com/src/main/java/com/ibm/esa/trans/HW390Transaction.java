package com.ibm.esa.trans;

import com.ibm.esa.exceptions.ESAException;
import com.ibm.esa.exceptions.FTPException;
import com.ibm.esa.exceptions.FTPLoginException;
import com.ibm.esa.exceptions.FileInAccessibleException;
import com.ibm.esa.exceptions.FileNotFoundException;
import com.ibm.esa.network.FTPObject;
import com.ibm.esa.util.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.jdom.Element;

/**
 * This class implements the build and send for the hw390 transaction type.  This 
 * transaction type returns hardware information from the z/OS MVS systems.
 * 
 * <pre><b>Input XML header:</b>
 * <!DOCTYPE sessionless-sdr-request-v2 SYSTEM "sessionless-sdr-request-v2.dtd" [
 * <!ENTITY OS390HW_groupid SYSTEM "" NDATA SA390RawErd>
 * <!NOTATION SA390RawErd SYSTEM "">
 * ]>
 * <sessionless-sdr-request-v2 ...>
 * ...
 * <generic-data external="TRUE"
 *               name="OS390HW_groupid"
 *               length="40817">
 * </generic-data>
 * </sessionless-sdr-request-v2>
 * </pre>
 */

// ****************************************************************

public class HW390Transaction extends Transaction
   {
   private final static String copyr = "Licensed Materials - Property of Acme\n5655-F17\n(c) Copyright Acme Corp. 2001-2004. All rights reserved.\n\nUS Government Users Restricted Rights - Use,\nduplication or disclosure restricted by GSA\nADP Schedule Contract with Acme Corp.\n";
   
   /**
    * Double-quote character, emitted twice to produce the empty system literal "" in the DOCTYPE
    * entity and notation.
    */
   private static char c = '\"';
   /**
    * Static and set by addHWRawErdHeader. getEntity() uses this value, so it is shared by every
    * instance.
    */
   protected static String entityName = null;

   // ****************************************************************

   /**
    * This class constructor for hw390 transaction type.
    */
   HW390Transaction()
      {
      pgname = "HW390Transaction";
      Utility.DEBUG(pgname, "", "created.");    // debug
      } // constructor

   // ****************************************************************

   /**
    * This method build the xml transaction header for the hw390 transaction type.
    *  The DOCTYPE portion on this XML is inserted after the setup of the 
    *  base message header.
    * @return int return code
    */

   public int build()
           throws Exception
      {
      String mname = "build";
      int rc = 0;                            // return code
       
      String[] files = null;                 // data file list
      boolean hwdata_zipped = false;         // hardware data already zipped
      files = new String[120];
      if(debug) Utility.DEBUG(pgname, mname, "entity name:" + entityName);     // debug 
      String hwtest = TransactionProcessing.getPropertyValue("ibmhes.hwdata.zipped");
      if(debug) Utility.DEBUG(pgname, mname, "hwtest:" + hwtest);                              // debug 
      // Only the exact upper-case value "TRUE" skips zipping. Any other value rebuilds the archive
      // from esa.transaction.file.
      if ("TRUE".equals(hwtest))
      	hwdata_zipped = true;
      
      // The archive name is derived from the data type, so a data type of "X" gives "X.zip",
      // resolved against ibmhes.data. When hwdata_zipped is set, this archive must
      // already exist, or determineFileSize throws FileNotFoundException.
      String fzip = (TransactionProcessing.getParmValue("esa.data.type")+"."+"zip");        // name of archive file 
      if(!hwdata_zipped)
      {	 	
	      String ferep = TransactionProcessing.getParmValue("esa.transaction.file");     
	      doCreateZipFile(ferep,fzip);                                            // put files into archive 
      }
      buildXMLHeader(true);                                                // build transaction header  
      addHWRawErdHeader(fzip);                                                // add hardware header
      String t = xmlToStringPrettyFormat();                                // get transaction xml
      
      // The closing quote after the dtd name is kept and the '>' that follows it is dropped. For
      // example, in `SYSTEM "sessionless-sdr-request-v2.dtd">` the name is 30 characters long, so
      // i lands just past the quote. The header must contain that name followed by a quote and
      // '>'.
      int i=t.indexOf("sessionless-sdr-request-v2.dtd")+"sessionless-sdr-request-v2.dtd".length()+1;
      // getEntity() reads the static entityName, so addHWRawErdHeader must run before this line.
      // getEntity() also supplies the '>' that substring(i+1) below skips.
      String xml_h1 = t.substring(0,i)+getEntity()+"\n";                   // add entity to xml output
      String xml_h2 = t.substring(i+1).trim();
      
      String tt = xml_h1+xml_h2+"\n";                                              // create transsaction xml
      if(trace) System.out.print(tt);
      
      String fxml = "HARDWARE.xml";                      // name of output file
      rc = writeTransaction(tt,fxml);                                // write transaction file
      
      if(debug) Utility.DEBUG(pgname, mname, "end..RC="+rc);                              // debug 
      return(rc);
      } // build

   // ****************************************************************

   /**
    * This method adds the hw header to a transaction.  This method adds the
    * dataware document type header information. 
    * @param fname file name 
    * @see <b>Input HW Header:</b>
    * <pre>
    * <!--HW390 Transaction header-->
    * <generic-data external="TRUE"
    *               name="OS390HW_groupid"
    *                length="40820">
    * </pre>
    */
         
   private void addHWRawErdHeader(String fname)
           throws Exception
      {
      String mname = "addHWRawErdHeader";
      if(debug) Utility.DEBUG(pgname, mname, "start..");

      if(debug) Utility.DEBUG(pgname, mname,  "Build transaction started..");   // debug
      
      // The entity name ends in the group id, and the same name goes into both the generic-data
      // element and the DOCTYPE entity. The two must match.
      entityName="OS390HW_"+TransactionProcessing.getParmValue("esa.system.groupid");
      
      addComment("HW390 Transaction header");                              // add comment
      
      // The length attribute carries the count returned by determineFileSize for the archive file.
      String datasize = new Long(determineFileSize(fname)).toString();      // find data file size
      addGenericData(entityName,datasize);                                  // allocate generic data
      root.addContent(generic_data);
      } // addHWRawErdHeade

   // ****************************************************************

   /**
    * This method calculates the file size for byte count of the raw data transferred.
    * Reads in a file name as an arguement and returns the number of characters read
    * from the named file.
    *
    * @param String
    *             fname
    * @return 
    *         long
    * @exception FileInAccessibleException,   
    *            FileNotFoundException          
    */
    protected long determineFileSize(String fname)
            throws FileInAccessibleException, 
                   FileNotFoundException 
    {
        String mname = "determineFileSize";
        if(debug) Utility.DEBUG(pgname, mname, "start....");              // debug

        long totalBytes = 0;
        char newline = '\n';
        BufferedReader brin = null;

        try 
        {
            int i = -1;
            
            File file = dataFile(fname); 
            File rootfile = file.getAbsoluteFile();
            // ISO-8859-1 maps each byte to exactly one char, so the total equals the byte count
            // of the raw data.
            brin = new BufferedReader(new InputStreamReader(new FileInputStream(rootfile), "ISO-8859-1"));
            while ((i = brin.read()) != -1) 
            {
                char c = (char) i;
                totalBytes++;
            }
        }
        catch (java.io.FileNotFoundException e) 
        {
            if(debug) Utility.DEBUG(pgname, mname,"Caught File Not Found Exception. Message = " + e.getMessage());
            // A missing file is rethrown as the package's own FileNotFoundException, carrying the
            // original message.
            throw new FileNotFoundException("Catch FileNotFound Exception:"+e.getMessage(),e.getMessage());
        }
        catch (IOException e) {
            if(debug) Utility.DEBUG(pgname, mname,"Caught Security Exception. Message = " + e.getMessage());
        }
        finally {
            if (brin!=null) {
                try {
                    brin.close();
                } catch (IOException e2) {
                    String msg = "[ERR0023]  failed to close input file: "+fname;
                    Utility.LOG(System.out,msg,e2);
                }
            }
        }
        if(debug) Utility.DEBUG(pgname, mname, "Total Bytes = " + totalBytes);    // debug
        return totalBytes;
    } // determineFileSize

   // ****************************************************************

    /**
     * This method return the documents entity text. 
     * This entity is required for rawerd attribute in transaction header.
     * @return entity fragment  
     * @see <pre>
     * [ 
       <!ENTITY OS390HW_groupid SYSTEM "" NDATA SA390RawErd>
       <!NOTATION SA390RawErd SYSTEM "">
       ]
       </pre>
     */  
    private static String getEntity() 
       {
       StringBuffer sb = new StringBuffer();                         // create string buffer    
       
       sb.append("\n");   
       sb.append("[ ").append("\n");                                  // open
       sb.append("<!ENTITY "+entityName+" SYSTEM "+c+c+" NDATA SA390RawErd>").append("\n");
       sb.append("<!NOTATION SA390RawErd SYSTEM "+c+c+">").append("\n");
       sb.append("]").append("\n");                                   // close
       sb.append(">");
       return(sb.toString());
       }

    // ****************************************************************

   /**
    * This method allocates the generic data element for the raw data
    * section of a transaction.
    * @param ename
    *               entity name of the raw data
    * @param datasize
    *               size of the raw data
    */

   protected void addGenericData(String ename, String datasize)
      {
      generic_data = new Element("generic-data");
      generic_data.setAttribute("external","TRUE");
      generic_data.setAttribute("name",ename);
      generic_data.setAttribute("length",datasize);
      } // addGenericData
    
    // ****************************************************************

    /**
     * This method will write the transaction to a specified file. The
     * transaction is formatted in nice XML format.
     *
     * @param xmlheader string containing the built XML transaction.
     * @param xmlFile name of the file to write the XML data to for sending
     * @return int
     * @exception ESAException 
     */
     protected int writeTransaction(String xmlheader, String xmlFile)
           throws Exception
      {
      String mname = "writeTransaction:";
      String buffer = null;
      
      FileInputStream in = null;
      FileOutputStream out = null;
     
      int rc = 0;

      if(debug) Utility.DEBUG(pgname, mname, "start..");
      
      File file = dataFile(xmlFile);
      File rootfile = file.getAbsoluteFile();    
      
      if(debug) Utility.DEBUG(pgname, mname, "output file.."+rootfile.getAbsolutePath());
      
      // Any existing output file is removed first, so each build writes a fresh file.
      Utility.fileRemove(rootfile.getAbsolutePath());
           
      try 
      {
      	  out = new FileOutputStream(rootfile);   
      	  // getBytes() encodes with the platform default charset.
      	  out.write(xmlheader.getBytes());
      	  out.close();
      } 
      catch(IOException e)
      {
          Utility.LOG(System.out,"[ERR00021] FAILED TO WRITE TRANSACTION FILE: "+rootfile.getAbsolutePath(),e);
          // A write failure records return code 12 in max_rc, only if that raises it, and then
          // throws.
          rc=12;if(rc>TransactionProcessing.max_rc)TransactionProcessing.max_rc=rc;
          throw new ESAException(e.getMessage());
      } 
      finally
      {
          try 
          {
             if(out!=null)out.close();
          } 
          catch(Exception e) 
          {
             Utility.LOG(System.out,"[ERR0022] FAILED TO CLOSE TRANSACTION FILE: "+rootfile.getAbsolutePath(),e);
             // A failure to close only logs and returns 12. It does not throw.
             rc=12;if(rc>TransactionProcessing.max_rc)TransactionProcessing.max_rc=rc;
          }
      }
      
      if(debug) Utility.DEBUG(pgname, mname, "end..");                              // debug 
      return(rc);
      } // end writeTransaction

   /**
    * This method create an archive zip file from a given file name.
    * @param String
    *             efile   
    * @param String
    *             zfile
    * @exception ESAException  
    */   
    private static void doCreateZipFile(String efile,String zfile) 
            throws Exception  
        {
        String mname = "doCreateZipFile:";
        if(debug) Utility.DEBUG(pgname, mname, "start..");
        
        File file = dataFile(zfile);
        File zipfile = file.getAbsoluteFile();
        if(debug) Utility.DEBUG(pgname,mname,"output archive zip file.."+zipfile.getAbsolutePath());
        file = dataFile(efile);
        File erepfile = file.getAbsoluteFile();
           
        byte[] buf = new byte[1024];
        FileInputStream in = null;
        ZipOutputStream out = null;
        try 
        {
           // The old archive is deleted before the new one is written.
           Utility.fileRemove(zipfile.getAbsolutePath());
           
        		in = new FileInputStream(erepfile);
                if(debug) Utility.DEBUG(pgname, mname, "adding input erep file.."+erepfile.getAbsolutePath());
        		out = new ZipOutputStream(new FileOutputStream(zipfile));
        		// The archive holds one entry, named by the input file's base name without its
        		// directory.
        		out.putNextEntry(new ZipEntry(erepfile.getName()));
        		int len;
        		// A FileInputStream returns -1 at end of file, so this loop copies the whole
        		// input.
        		while((len = in.read(buf)) > 0) 
        		{
        			out.write(buf, 0, len);
        		}
        		out.closeEntry();
        		in.close();
        		out.close();
        } 
        catch(IOException e) 
        {
        	int rc=12;if(rc>TransactionProcessing.max_rc)TransactionProcessing.max_rc=rc;
            Utility.LOG(System.out,"[ERR00021] FAILED TO CREATE ZIP FILE: ",e);
            throw new ESAException(e.getMessage());
        }
        finally
        {
            if(in!=null) try { in.close(); } catch(IOException e2) { Utility.LOG(System.out,"[ERR0023]  failed to close input file: "+erepfile.getAbsolutePath(),e2); }
            if(out!=null) try { out.close(); } catch(IOException e2) { Utility.LOG(System.out,"[ERR0022] failed to close zip file: "+zipfile.getAbsolutePath(),e2); }
        }
    } // doCreateZipFile

   // ****************************************************************

    /**
     * This method first reads in the XML data and sends that data to the
     * HES server.  It then reads in the binary zip data and sends that
     * to the HES server.
     *
     * @exception IOException  
     */    
     protected void writeDataToURLC(HttpsURLConnection urlc, String fxml)
         throws IOException 
      {
         String mname = "writeDataToURLC";
         if(debug) Utility.DEBUG(pgname, mname, "start..");
         
         System.setProperty("user.dir", TransactionProcessing.getPropertyValue("ibmhes.data"));
      
         // The XML text is read with the platform default charset and re-encoded as UTF-8 on the
         // connection.
         String encodingName = "UTF8";         // xml encoding type.
         InputStreamReader inr = null;
         FileInputStream fileIn = null;
         OutputStream os = null;
         FileInputStream in = null;
         try
         {
         fileIn = new FileInputStream(fxml);        // input stream
         inr = new InputStreamReader(fileIn);
         BufferedReader inbr = new BufferedReader(inr);
         os = urlc.getOutputStream();                 // output stream
         OutputStreamWriter out = new OutputStreamWriter(os, encodingName);
         if(debug) Utility.DEBUG(pgname, mname, "read and write XML data..");
         String inputLine;
         while ((inputLine = inbr.readLine()) != null) 
         {
            out.write(inputLine);
            // Every line is re-terminated with "\n". CRLF endings become LF, and a last line
            // without a newline gains one.
            out.write(new String("\n"));
         }
         // This flush must come before the raw bytes are written to os. Otherwise buffered XML
         // text could follow the zip data in the request body.
         out.flush();  // clean up the XML side of the stream
   
         if(debug) Utility.DEBUG(pgname, mname,  "read and write binary data..");
   
         String zipFile = (TransactionProcessing.getParmValue("esa.data.type")+"."+"zip");        // name of archive file 
         File file = new File(zipFile);
         File rootfile = file.getAbsoluteFile(); 
         
         if(debug) Utility.DEBUG(pgname, mname,  "zip file.."+rootfile.getAbsolutePath());
   
         in = new FileInputStream(rootfile);
         long length = rootfile.length();
         // The buffer is sized to the whole archive so one read can send it. Sizes above
         // Integer.MAX_VALUE fall back to a 1 KB buffer that is read in a loop.
         if (length > Integer.MAX_VALUE) 
         {
            length = 1024;
         }        
         // An empty archive gives a zero-length buffer. read() then returns 0, and no zip bytes
         // are sent.
         byte[] buf = new byte[(int) length];
         int len;
         while ((len = in.read(buf)) > 0) 
         {
            os.write(buf, 0, len);
            if(debug) Utility.DEBUG(pgname, mname, "len.."+len);
         }

         in.close();   
         os.flush();
         out.close();   
         os.close();
         inr.close();
         fileIn.close();
         }
         finally
         {
            if (in != null) in.close();
            if (os != null) os.close();
            if (inr != null) inr.close();
            if (fileIn != null) fileIn.close();
         }
      }  // writeDataToURLC 
     
   // ****************************************************************

     /**
      * This method handles the FTP of an transaction.  
      * @exception Exception, FTPLoginException  
      */  
     public void send() 
       throws Exception,FTPLoginException
    {
       String mname = "send";if(debug) Utility.DEBUG(pgname, mname, "start..");
     
       boolean append = true;                       // append send log if file exist.
       int rc = 0;                                  // return code
       FTPObject ftp = null;                        // ftp object
       System.setProperty("user.dir", TransactionProcessing.getPropertyValue("ibmhes.data"));
       String ftp_logon = TransactionProcessing.getParmValue("esa.ftp.logon");
       String ftp_user = TransactionProcessing.getParmValue("esa.ftp.user");
       String ftp_pw = TransactionProcessing.getParmValue("esa.ftp.password");
       try 
       {
          ftp = ftpLogon(ftp_logon,ftp_user,ftp_pw);                // log on to ftp host       
          File sfile = new File(TransactionProcessing.getParmValue("esa.ftp.source"));
          File tfile = new File(TransactionProcessing.getParmValue("esa.ftp.target"));
          // Only the base names are passed on, so any directory part of the configured source and
          // target paths is dropped.
          String sfileName = sfile.getAbsoluteFile().getName();
          String tfileName = tfile.getAbsoluteFile().getName();
          putTransactionFile(ftp,sfileName,tfileName,true);                    // send transaction
          ftp.quit();
          ftp = null;
       } 
       catch(FTPLoginException e) 
       {
          System.out.println("FAILED TO LOGON TO HOST: "+e.getMessage());
          throw new FTPLoginException(e.getMessage(),e.getMessage());
       } 
       catch(FTPException e) 
       {
          // An FTPException is rethrown with a prefixed message. Any other exception skips the
          // send log and the reset of max_rc below.
          throw new FTPException("FAILED TO FTP PUT: "+e.getMessage(),e.getMessage());
       }
       finally
       {
          if(ftp!=null)
          {
             try { ftp.quit(); } catch(Exception e2) { Utility.LOG(System.out,"FAILED TO QUIT FTP SESSION",e2); }
          }
       }
    
       String logfn = TransactionProcessing.getPropertyValue("ibmhes.log")+File.separator+"esa.send.log";                // log file name
       logSendTr(logfn,append);
   
       // max_rc is cleared only after a completed send and log write.
       TransactionProcessing.max_rc=0;               // reset return code
    }  // send   
   } // HW390Transaction
