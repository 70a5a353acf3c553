package com.ibm.esa.trans;

import com.ibm.esa.exceptions.ESAException;
import com.ibm.esa.exceptions.FTPException;
import com.ibm.esa.exceptions.FTPLoginException;
import com.ibm.esa.exceptions.FileInAccessibleException;
import com.ibm.esa.exceptions.FileNotFoundException;
import com.ibm.esa.exceptions.XMLParsingException;
import com.ibm.esa.network.FTPObject;
import com.ibm.esa.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.jdom.Comment;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.xml.sax.InputSource;

/**
 * Transaction
 *
 *  Description:
 *     Base of all transactions. A subclass builds its request document (build), and
 *     TransactionProcessing then sends it by FTP (send) and reads the reply (receive), or posts
 *     it over HTTPS (transmit).
 *     The request is a sessionless-sdr-request-v2 document; the reply is a
 *     sessionless-sdr-return-v2 (or sessionless-hmc-return) document whose return code
 *     becomes the transaction's return code.
 */
public abstract class Transaction
{
   /** Name of the running transaction, for trace output. */
   protected static String pgname = "Transaction";
   protected static boolean debug = false;
   protected boolean trace = false;

   protected Element root = null;
   protected DocType type = null;
   protected Document doc = null;
   protected Element generic_data = null;

   /** Set by the header parsers: which kind of reply was read last. */
   protected boolean sdr_response = false;
   protected boolean hmc_response = false;

   protected String fileLOG = null;
   protected String fileJKS = null;
   protected String httpURL = null;
   protected boolean useHttpProxy = false;
   protected boolean useSocksProxy = false;

   /** The text of the last reply, written by logResponseTr. */
   private static String lastResponse = null;

   public Transaction()
   {
   }

   /**
    * Builds the transaction and writes its file(s) into ibmhes.data.
    * @return int return code
    */
   public abstract int build() throws Exception;

   /**
    * A relative name stands for a file in the ibmhes.data folder.
    */
   protected static File dataFile(String name)
   {
      File f = new File(name);
      String dir = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_DATA);
      return (f.isAbsolute() || dir == null) ? f : new File(dir, name);
   }

   // ****************************************************************
   // XML document

   /**
    * Starts a new request document: root, DOCTYPE and, with sysinfo, the sending-system element
    * describing this client.
    */
   protected void buildXMLHeader(boolean sysinfo)
   {
      String mname = "buildXMLHeader";
      if (debug) Utility.DEBUG(pgname, mname, "start..");
      root = new Element(CONSTANT.HEADER_ROOT);
      type = new DocType(CONSTANT.HEADER_ROOT, CONSTANT.HEADER_ROOT_DTD);
      doc = new Document(root, type);
      String version = TransactionProcessing.getParmValue(CONSTANT.PARM_CLIENT_VERSION);
      root.setAttribute("client-version", version != null ? version : CONSTANT.ESA_VERSION_DEFAULT);
      if (sysinfo)
      {
         Element sender = new Element("sending-system");
         sender.setAttribute("type", CONSTANT.SENDING_SYS_TYPE);
         sender.setAttribute("serial", CONSTANT.SENDING_SYS_SERIAL);
         sender.setAttribute("platform", CONSTANT.SENDING_SYS_PLATFORM);
         sender.setAttribute("lpar", CONSTANT.HMC_LPAR);
         setOptional(sender, "system-id", CONSTANT.PARM_SYSTEM_ID);
         setOptional(sender, "access-code", CONSTANT.PARM_ACCESS_CODE);
         setOptional(sender, "package-number", CONSTANT.PARM_PACKAGE_NUMBER);
         setOptional(sender, "connection-method", CONSTANT.PARM_CONNECTION_METHOD);
         root.addContent(sender);
      }
   }

   private static void setOptional(Element e, String attribute, String parm)
   {
      String value = TransactionProcessing.getParmValue(parm);
      if (value != null)
         e.setAttribute(attribute, value);
   }

   protected void addComment(String text)
   {
      root.addContent(new Comment(text));
   }

   protected void addElement(String name)
   {
      root.addContent(new Element(name));
   }

   protected String xmlToStringPrettyFormat()
   {
      return xmlToStringPrettyFormat(doc);
   }

   protected String xmlToStringPrettyFormat(Document d)
   {
      return new XMLOutputter(Format.getPrettyFormat().setLineSeparator("\n")).outputString(d);
   }

   // ****************************************************************
   // transaction files

   /**
    * Writes the whole transaction text into fname.
    */
   protected int writeXMLContent(String xml, String fname) throws Exception
   {
      return writeFile(fname, xml, null, null, 0, false);
   }

   /**
    * Writes the head, then the text of the esa.transaction.file data (read size chars at a time),
    * then the foot.
    */
   protected int writeTransaction(String xml_h, String xml_f, String fname, int size) throws Exception
   {
      return writeFile(fname, xml_h, TransactionProcessing.getParmValue(CONSTANT.PARM_TRANSACTION_FILE),
                       xml_f, size, false);
   }

   /**
    * Writes the XML, then the bytes of the esa.transaction.file data (read size bytes at a time),
    * which the generic-data element of the XML announces.
    */
   protected int writeTransaction(String xml, String fname, int size) throws Exception
   {
      return writeFile(fname, xml, TransactionProcessing.getParmValue(CONSTANT.PARM_TRANSACTION_FILE),
                       null, size, true);
   }

   /**
    * Writes the XML alone.
    */
   protected int writeTransaction(String xml, String fname) throws Exception
   {
      return writeXMLContent(xml, fname);
   }

   private int writeFile(String fname, String head, String data, String foot, int size, boolean binary)
      throws Exception
   {
      String mname = "writeTransaction";
      File out = dataFile(fname);
      if (debug) Utility.DEBUG(pgname, mname, "output file.." + out.getAbsolutePath());
      Utility.fileRemove(out.getAbsolutePath());
      try (OutputStream os = new FileOutputStream(out))
      {
         os.write(head.getBytes(StandardCharsets.UTF_8));
         if (data != null)
         {
            try (InputStream in = new FileInputStream(dataFile(data)))
            {
               if (binary)
               {
                  byte[] buf = new byte[size];
                  int len;
                  while ((len = in.read(buf)) > 0)
                     os.write(buf, 0, len);
               }
               else
               {
                  Reader r = new InputStreamReader(in, StandardCharsets.UTF_8);
                  char[] buf = new char[size];
                  StringBuffer sb = new StringBuffer();
                  int len;
                  while ((len = r.read(buf)) > 0)
                     sb.append(buf, 0, len);
                  os.write(sb.toString().getBytes(StandardCharsets.UTF_8));
               }
            }
         }
         if (foot != null)
            os.write(foot.getBytes(StandardCharsets.UTF_8));
      }
      catch (IOException e)
      {
         Utility.LOG(System.out, "[ERR00021] FAILED TO WRITE TRANSACTION FILE: " + out.getAbsolutePath(), e);
         int rc = 12; if (rc > TransactionProcessing.max_rc) TransactionProcessing.max_rc = rc;
         throw new ESAException(e.getMessage());
      }
      return 0;
   }

   /**
    * Size in bytes of a data file.
    */
   protected long determineFileSize(String fname)
      throws FileInAccessibleException, FileNotFoundException
   {
      File f = dataFile(fname);
      if (!f.isFile())
         throw new FileNotFoundException("Catch FileNotFound Exception:" + f, f.getPath());
      if (!f.canRead())
         throw new FileInAccessibleException("Cannot read " + f, f.getPath());
      return f.length();
   }

   /**
    * Turns a collection time (yyyyMMddHHmmss, or yyyy-MM-dd HH:mm:ss) into the TIMESTAMP form
    * yyyy-MM-dd-HH.mm.ss; no time means now. Any other text is passed on as it is.
    */
   protected String formatDate(String time)
   {
      SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
      if (time == null || time.trim().length() == 0)
         return out.format(new Date());
      String[] forms = { "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss" };
      for (int i = 0; i < forms.length; i++)
      {
         SimpleDateFormat in = new SimpleDateFormat(forms[i]);
         in.setLenient(false);
         try
         {
            return out.format(in.parse(time.trim()));
         }
         catch (ParseException e)
         {
         }
      }
      return time;
   }

   // ****************************************************************
   // FTP send and receive

   protected FTPObject ftpLogon(String host, String user, String password)
      throws FTPException, FTPLoginException
   {
      if (debug) Utility.DEBUG(pgname, "ftpLogon", "logon to " + host + " as " + user);
      FTPObject ftp = new FTPObject(host, user, password, true);
      ftp.logon();
      return ftp;
   }

   /**
    * Puts the local file (relative names are in ibmhes.data) to the remote name.
    */
   protected void putTransactionFile(FTPObject ftp, String source, String target, boolean binary)
      throws FTPException
   {
      String local = dataFile(source).getAbsolutePath();
      if (debug) Utility.DEBUG(pgname, "putTransactionFile", local + " -> " + target);
      if (binary)
         ftp.putBinary(local, target);
      else
         ftp.putText(local, target);
   }

   /**
    * Sends esa.ftp.source to esa.ftp.target on the host esa.ftp.logon and logs the send.
    */
   public void send() throws Exception
   {
      String mname = "send";
      if (debug) Utility.DEBUG(pgname, mname, "start..");
      FTPObject ftp = ftpLogon(TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_LOGON),
                               TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_USER),
                               TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_PASSWORD));
      try
      {
         putTransactionFile(ftp, TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_SOURCE),
                            TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_TARGET), true);
      }
      finally
      {
         ftp.quit();
      }
      logSendTr(TransactionProcessing.getPropertyValue("ibmhes.log") + File.separator + CONSTANT.ESA_SEND_LOG, true);
   }

   /**
    * Gets the reply, which the host leaves under the name the request was sent to
    * (esa.ftp.target), into ibmhes.data.
    */
   protected void receiveResponse() throws Exception
   {
      String mname = "receiveResponse";
      String target = TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_TARGET);
      String local = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_DATA) + File.separator + target;
      if (debug) Utility.DEBUG(pgname, mname, target + " -> " + local);
      FTPObject ftp = ftpLogon(TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_LOGON),
                               TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_USER),
                               TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_PASSWORD));
      try
      {
         ftp.getText(target, local);
      }
      finally
      {
         ftp.quit();
      }
   }

   /**
    * Gets and parses the reply, logs it and takes its return code.
    */
   public void receive() throws Exception
   {
      String mname = "receive";
      if (debug) Utility.DEBUG(pgname, mname, "start..");
      receiveResponse();
      String tfn = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_DATA) + File.separator +
                   TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_TARGET);
      String response = readResponseFile(tfn);
      String dtd = TransactionProcessing.getPropertyValue("ibmhes.dtd");
      if (dtd != null)
         System.setProperty("user.dir", dtd);
      parseResponse(new InputSource(new StringReader(response)));
      logResponseTr(TransactionProcessing.getPropertyValue("ibmhes.log") + File.separator + CONSTANT.ESA_RECEIVE_LOG, true);
      TransactionProcessing.max_rc = setRC();
   }

   protected String readResponseFile(String fname) throws Exception
   {
      try
      {
         lastResponse = new String(Files.readAllBytes(new File(fname).toPath()), StandardCharsets.UTF_8);
         return lastResponse;
      }
      catch (IOException e)
      {
         Utility.LOG(System.out, "[ERR0005] FAILED TO READ RESPONSE FILE: " + fname, e);
         throw new FileNotFoundException("FAILED TO READ RESPONSE FILE: " + fname, e.getMessage());
      }
   }

   // ****************************************************************
   // reply

   /**
    * Parses a reply and its header (return code and texts).
    */
   protected void parseResponse(InputSource res) throws Exception
   {
      sdr_response = false;
      hmc_response = false;
      try
      {
         SAXBuilder builder = new SAXBuilder(false);
         builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
         builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         Element r = builder.build(res).getRootElement();
         if (r.getName().equals(CONSTANT.SDR_HEADER_ROOT))
            parseSDRHeader(r);
         else if (r.getName().equals(CONSTANT.HMC_HEADER_ROOT))
            parseHMCHeader(r);
         else
         {
            Utility.LOG(System.out, "[ERR0006] Not supported XML response content header type");
            throw new ESAException("NOT SUPPORTED XML RESPONSE CONTENT: ");
         }
      }
      catch (Exception e)
      {
         Utility.LOG(System.out, "[ERR0007] Failed to parse XML response content", e);
         throw new XMLParsingException("FAILED TO PARSE XML RESPONSE CONTENT: ", e.getMessage());
      }
   }

   /**
    * Reads the return-code, reason-code, reason-qualifier, request-id and return-text attributes
    * of a sessionless-sdr-return-v2 root into the result parameters.
    */
   protected void parseSDRHeader(Element r)
   {
      sdr_response = true;
      hmc_response = false;
      putResult(r, "return-code", CONSTANT.PARM_SDR_RETURN_CODE);
      putResult(r, "reason-code", CONSTANT.PARM_SDR_REASON_CODE);
      putResult(r, "reason-qualifier", CONSTANT.PARM_SDR_REASON_QUALIFIER);
      putResult(r, "request-id", CONSTANT.PARM_SDR_REQUEST_ID);
      putResult(r, "return-text", CONSTANT.PARM_SDR_RETURN_TEXT);
   }

   /**
    * Reads the return-code, reason-code and return-text attributes of a sessionless-hmc-return
    * root into the result parameters.
    */
   protected void parseHMCHeader(Element r)
   {
      hmc_response = true;
      sdr_response = false;
      putResult(r, "return-code", CONSTANT.PARM_HMC_RETURN_CODE);
      putResult(r, "reason-code", CONSTANT.PARM_HMC_REASON_CODE);
      putResult(r, "return-text", CONSTANT.PARM_HMC_RETURN_TEXT);
   }

   private static void putResult(Element r, String attribute, String parm)
   {
      String value = r.getAttributeValue(attribute);
      if (value != null)
         TransactionProcessing.setResParmValue(parm, value);
   }

   /**
    * The return code of the last reply read (its reason and text are logged when it is not 0);
    * with no reply read, the current max_rc.
    */
   protected int setRC()
   {
      String code = null, reason = null, text = null;
      if (sdr_response)
      {
         code = TransactionProcessing.getResParmValue(CONSTANT.PARM_SDR_RETURN_CODE);
         reason = TransactionProcessing.getResParmValue(CONSTANT.PARM_SDR_REASON_CODE);
         text = TransactionProcessing.getResParmValue(CONSTANT.PARM_SDR_RETURN_TEXT);
      }
      else if (hmc_response)
      {
         code = TransactionProcessing.getResParmValue(CONSTANT.PARM_HMC_RETURN_CODE);
         reason = TransactionProcessing.getResParmValue(CONSTANT.PARM_HMC_REASON_CODE);
         text = TransactionProcessing.getResParmValue(CONSTANT.PARM_HMC_RETURN_TEXT);
      }
      else
         return TransactionProcessing.max_rc;
      int rc;
      try
      {
         rc = Integer.parseInt(code.trim());
      }
      catch (Exception e)
      {
         Utility.LOG(System.out, "[ERR0010] Reply without a valid return code: " + code);
         return 12;
      }
      if (rc != 0)
         Utility.LOG(System.out, "[ERR0011] Server return code " + rc + " reason " + reason + ": " + text);
      return rc;
   }

   // ****************************************************************
   // logs

   private static void appendLog(String fname, boolean append, String text)
   {
      File f = new File(fname);
      if (f.getParentFile() != null) f.getParentFile().mkdirs();
      try (PrintWriter pw = new PrintWriter(new FileWriter(f, append)))
      {
         pw.println(new Date() + " " + pgname + " " + text);
      }
      catch (IOException e)
      {
         Utility.LOG(System.out, "[ERR0012] FAILED TO WRITE LOG FILE: " + fname, e);
      }
   }

   /**
    * Appends the last reply read to the log file.
    */
   public static void logResponseTr(String fname, boolean append)
   {
      appendLog(fname, append, "response:\n" + lastResponse);
   }

   /**
    * Appends a line naming the file sent and where it went to the log file.
    */
   protected void logSendTr(String fname, boolean append)
   {
      appendLog(fname, append, "sent " + TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_SOURCE) + " to " +
                TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_LOGON) + ":" +
                TransactionProcessing.getParmValue(CONSTANT.PARM_FTP_TARGET));
   }

   /**
    * The log file of this transaction, name.log in the ibmhes.log folder.
    */
   protected void setLogFile(String name)
   {
      fileLOG = TransactionProcessing.getPropertyValue("ibmhes.log") + File.separator + name + ".log";
   }

   // ****************************************************************
   // HTTPS

   /**
    * Reads the server address (ibmhes.url), the trust store (ibmhes.jks) and the http or socks
    * proxy settings.
    */
   protected void loadTransmitConfig()
   {
      httpURL = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_URL);
      fileJKS = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_JKS);
      String host = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_HTTP_PROXY_HOST);
      useHttpProxy = host != null && host.length() > 0;
      if (useHttpProxy)
      {
         System.setProperty("https.proxyHost", host);
         System.setProperty("https.proxyPort", String.valueOf(TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_HTTP_PROXY_PORT)));
      }
      host = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_SOCKS_PROXY_HOST);
      useSocksProxy = host != null && host.length() > 0;
      if (useSocksProxy)
      {
         System.setProperty("socksProxyHost", host);
         System.setProperty("socksProxyPort", String.valueOf(TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_SOCKS_PROXY_PORT)));
         String user = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_SOCKS_USERNAME);
         if (user != null)
         {
            System.setProperty("java.net.socks.username", user);
            System.setProperty("java.net.socks.password", String.valueOf(TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_SOCKS_PASSWORD)));
         }
      }
   }

   /**
    * Trusts the server certificates held in the JKS file for the HTTPS connections that follow.
    */
   protected void setSecureConnection(String jks) throws Exception
   {
      if (jks == null)
         return;
      KeyStore ks = KeyStore.getInstance("JKS");
      try (InputStream in = new FileInputStream(jks))
      {
         ks.load(in, null);
      }
      TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      tmf.init(ks);
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(null, tmf.getTrustManagers(), null);
      HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
   }

   /**
    * Prepares a post of an SDR request: the header lines it carries and, through an http proxy,
    * the Basic proxy credentials.
    */
   protected void setURLConnection(HttpsURLConnection urlc, String url)
   {
      if (debug) Utility.DEBUG(pgname, "setURLConnection", url);
      urlc.setDoOutput(true);
      urlc.setDoInput(true);
      urlc.setUseCaches(false);
      urlc.setRequestProperty("Content-Type", value(CONSTANT.HTTP_HL2));
      urlc.setRequestProperty("X-XML-Character-Encoding", value(CONSTANT.HTTP_HL3));
      urlc.setRequestProperty("X-XML-Document-Name", value(CONSTANT.HTTP_HL4));
      String user = TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_HTTP_USERNAME);
      if (useHttpProxy && user != null)
      {
         String pw = String.valueOf(TransactionProcessing.getPropertyValue(CONSTANT.PROP_IBMHES_HTTP_PASSWORD));
         urlc.setRequestProperty("Proxy-Authorization", "Basic " +
            Base64.getEncoder().encodeToString((user + ":" + pw).getBytes(StandardCharsets.ISO_8859_1)));
      }
   }

   /** The value part of a "Name: value" header line. */
   private static String value(String headerLine)
   {
      return headerLine.substring(headerLine.indexOf(':') + 1).trim();
   }

   protected int getHTTPResponseCode(HttpsURLConnection urlc) throws IOException
   {
      return urlc.getResponseCode();
   }

   protected void getHTTPHeaderFileds(HttpsURLConnection urlc)
   {
      for (Iterator it = urlc.getHeaderFields().entrySet().iterator(); it.hasNext();)
      {
         Map.Entry e = (Map.Entry) it.next();
         Utility.DEBUG(pgname, "getHTTPHeaderFileds", e.getKey() + ": " + e.getValue());
      }
   }

   /**
    * The authentication scheme a proxy asked for, or null.
    */
   protected String getProxyAuthMethod(HttpURLConnection urlc)
   {
      try
      {
         return urlc == null ? null : urlc.getHeaderField("Proxy-Authenticate");
      }
      catch (Exception e)
      {
         return null;
      }
   }

   /**
    * Parses the reply body of a post, with its DTD taken from ibmhes.dtd.
    */
   protected void doProcessResponse(StringBuffer response) throws Exception
   {
      lastResponse = response.toString();
      String dtd = TransactionProcessing.getPropertyValue("ibmhes.dtd");
      if (dtd != null)
         System.setProperty("user.dir", dtd);
      parseResponse(new InputSource(new StringReader(lastResponse)));
   }
}
