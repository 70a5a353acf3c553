package com.ibm.esa.director.dsa.cas;

import com.ibm.esa.director.dsa.EEDCollectionSession;
import com.ibm.esa.director.dsa.util.EndpointOSInfo;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.tivoli.remoteaccess.ProcessorArchEnum;
import com.ibm.tivoli.remoteaccess.ProgramOutput;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.tivoli.tpm.osgi.service.ExecuteLocalCommandService;
import com.ibm.tivoli.tpm.osgi.service.OutputHolder;
import com.ibm.usmi.client.cas.remoteaccess.IRemoteSessionService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An implementation of an EEDCollectionSession that uses a CAS Endpoint Access Point to establish
 * its remote session.
 * 
 */
public class CASRemoteSession extends EEDCollectionSession {

   // The endpoint object for which the remote session is for
   private IManageableEndpoint endpoint = null;
   /**
    * Parsed again on every getFile and putFile call to obtain the host and port, and passed
    * unparsed to getWebService in run.
    */
   private String casAccessUrl = null;
   /**
    * Assigned only by beginSession, and getFile and putFile dereference it, so beginSession must
    * have run before any copy.
    */
   private IRemoteSessionService casRemoteSessionService;

   // Set the default timeout in seconds
   private static final int TIMEOUT = 1800;

   /**
    * copyFile takes the direction as a string: "true" copies to the endpoint and "false" copies
    * from it.
    */
   private static final String TRANSFER_TO_ENDPOINT = "true";
   private static final String TRANSFER_FROM_ENDPOINT = "false";


   // No bash shell commands on Windows
   private static final String NO_BASH_ON_WINDOWS = "false";

  
   /**
    * Creates an instance of an EEDCollectionSession that establishes its remote session using a CAS
    * access URL for the specified endpoint.
    * 
    * @param casAccessUrl
    *           The CAS access URL for the given endpoint.
    * @param endpoint
    *           The endpoint that is the target of the remote sessions.
    */
   public CASRemoteSession(String casAccessUrl, IManageableEndpoint endpoint) {
      super("CAS");

      this.endpoint = endpoint;

      this.casAccessUrl = casAccessUrl;

      LogService.logInfo("Initiating CAS session with " + casAccessUrl);

   }

   /**
    * This method starts a new session to the endpoint given in the constructor.
    * 
    * @throws ConnectException
    *            If the CAS remote session service is not available.
    * @throws RemoteAccessAuthException
    *            For authentication errors.
    */
   @Override
   public void beginSession() throws ConnectException, RemoteAccessAuthException {

      // Looked up again on each beginSession. endSession releases it through
      // CasSessionFactory.ungetService, so each begin should be paired with one end.
      casRemoteSessionService = CasSessionFactory.getRemoteSessionService();

      if (casRemoteSessionService == null) {
         throw new ConnectException("CAS RemoteSessionService is null");
      }

      // osInfo is set here and read by exists and getProcessorFamily, so those require
      // beginSession first. inSession becomes true only after the service was found.
      osInfo = new EndpointOSInfo(endpoint, this);
      this.inSession = true;

   }

   /**
    * Sets the session state to out of session and releases the CAS remote session service.
    */
   @Override
   public void endSession() {
      inSession = false;

      CasSessionFactory.ungetService(IRemoteSessionService.class.getName());

   }

   /**
    * Determines whether a the file or directory exists on the remote endpoint being accessed.
    * 
    * @param path
    *           The absolute path container the file or directory to check.
    * @return True if the file or directory exists, otherwise false.
    * @throws ConnectException
    *            If the file check execution fails.
    */
   @Override
   public boolean exists(String path) throws ConnectException {
      try {
         ProgramOutput po = null;
         // Both listings exit with a nonzero code when the path is missing. Only the return code
         // is used and the listing text is ignored.
         if (osInfo.isWindows()) {
            po = run("dir /b \"" + path + "\"", 10000);
         } else {
            po = run("ls -1 \"" + path + "\"", 10000);
         }
         // A null output is turned into an exception so that it leaves through the same
         // ConnectException as a RuntimeException thrown by run.
         if (po == null)
            throw new Exception("ProgramOutput is null");
         // Any nonzero code, including -1, is reported as "does not exist".
         return po.getReturnCode() == 0;

      } catch (Exception e) {
         throw new ConnectException(
               "An error occurred while checking if a file exists on the remote system." + e);
      }
   }

   @Override
   public ProcessorArchEnum getProcessorFamily() throws ConnectException {
      // The cast relies on beginSession having assigned an EndpointOSInfo to osInfo.
      return ((EndpointOSInfo) osInfo).getProcessorFamily();
   }

   /**
    * Copies the specified file from the remote system using the CAS remote session service.
    * 
    * @param from
    *           A String containing the name of the remote file.
    * @param to
    *           A String containing the path and name to use when the file is copied.
    * @throws ConnectException
    *            For connection errors.
    * @throws FileNotFoundException
    *            When the input file is not found.
    * @throws IOException
    *            If the copy fails.
    */
   @Override
   public void getFile(String from, String to) throws ConnectException, FileNotFoundException,
         IOException {

      URL url = null;

      try {
         // A malformed access URL is thrown as an unchecked RuntimeException, not as one of the
         // declared exceptions.
         url = new URL(casAccessUrl);
      } catch (MalformedURLException e) {
         throw new RuntimeException("The access URL for the endpoint system was not a well formed URL.",e);
      }
      
      String ipAddress = getIPAddress(url);
      // URL.getPort returns -1 when the URL has no explicit port, and that -1 is passed to
      // copyFile unchanged.
      int port = url.getPort();

      int result = -1;
      try {
         // The destination comes before the source in copyFile. The timeout is sent as the string
         // "1800".
         result = casRemoteSessionService.copyFile(ipAddress, port, TRANSFER_FROM_ENDPOINT, to,
               from, String.valueOf(TIMEOUT), NO_BASH_ON_WINDOWS);

         LogService.logDebug(": IRemoteSessionService.copyFile() returned with return code: "
               + String.valueOf(result));
      } catch (Exception e) {
         // Exceptions are logged and collapsed to -1, so every failure leaves through the single
         // IOException below.
         LogService.logError(": An unexpected exception occurred calling IRemoteSessionService.copyFile(): " + e);
         result = -1;
      }

      // Only a return code of 0 counts as success.
      if(result != 0){
         
         String errorMessage = "An error occurred while copying the remote file '" + from +
               "' using the CAS based Remote Session Service to the local file '" + to + "'";
         
         LogService.logError(errorMessage);
         throw new IOException(errorMessage);
      }
   }

   /**
    * Brackets are stripped from an IPv6 literal, e.g. "[2001:db8::1]" becomes "2001:db8::1". Host
    * names and IPv4 addresses pass through unchanged.
    */
   private String getIPAddress(URL url) {
      
      String ip = url.getHost();
      
      // Strip the brackets around an IPv6 literal address.
      if ( ip.startsWith("[") && ip.endsWith("]") ) {
         ip = ip.substring(1, ip.length() - 1);
      }
      
      return ip;
   }

   /**
    * Copies the specified file to the remote system using the CAS remote session service.
    * 
    * @param from
    *           A String containing the name of the local file.
    * @param to
    *           A String containing the path and name to use when the file is copied.
    * @throws ConnectException
    *            For connection errors.
    * @throws FileNotFoundException
    *            When the specified file is not found.
    * @throws IOException
    *            If the copy fails.
    */
   @Override
   public void putFile(String from, String to) throws ConnectException, FileNotFoundException,
         IOException {


      URL url = null;

      try {
         url = new URL(casAccessUrl);
      } catch (MalformedURLException e) {
         throw new RuntimeException("The access URL for the endpoint system was not a well formed URL.",e);
      }
      
      String ipAddress = getIPAddress(url);
      int port = url.getPort();


      int result = -1;

      try {

         // Same argument order as getFile: destination first, then source, with "true" to push to
         // the endpoint.
         result = casRemoteSessionService.copyFile(ipAddress, port, TRANSFER_TO_ENDPOINT, to, from,
               String.valueOf(TIMEOUT), NO_BASH_ON_WINDOWS);

         LogService.logDebug("IRemoteSessionService.copyFile() returned with return code: "
               + String.valueOf(result));
      } catch (Exception e) {
         LogService.logError("An unexpected exception occurred calling IRemoteSessionService.copyFile() "
               + "to transfer file to remote endpoint: " + e);
         result = -1;
      }

      // Unlike getFile, this failure is thrown without being logged first.
      if (result != 0) {
         throw new IOException("An error occurred while copying " + from + "(local) " + to
               + "(remote)");
      }

   }


   /**
    * Copies the specified text file to the remote system; same as {@link #putFile(String, String)}.
    * 
    * @param from
    *           A String containing the name of the local file.
    * @param to
    *           A String containing the path and name to use when the file is copied.
    * @throws IOException
    *            If the copy fails.
    */
   @Override
   public void putTextFile(String from, String to) throws IOException {
      putFile(from, to);
   }


   /**
    * Executes the specified string as a command on the remote system.
    * 
    * @param cmd
    *           A String containing the command.
    * @param timeout
    *           The hang limit passed to the remote command service.
    * @return A ProgramOutput object containing the results of the command.
    * @throws ConnectException
    *            For connection errors.
    * @throws FileNotFoundException
    *            When the specified file is not found.
    */
   @Override
   public ProgramOutput run(String cmd, int timeout) throws ConnectException, FileNotFoundException {
      ProgramOutput po = null;

      try {

         // The ExecuteLocalCommandService is resolved from the ICasClient anew for each command.
         ExecuteLocalCommandService execLocalCmdService = (ExecuteLocalCommandService) CasSessionFactory
               .getCasClient()
               .getWebService(casAccessUrl, ExecuteLocalCommandService.class);

         if (execLocalCmdService == null) {
            throw new Exception("Unable to get ExecuteLocalCommandService handle for '"
                  + casAccessUrl + "'.");
         }

         // The timeout is sent as a decimal string, e.g. exists passes 10000, which becomes
         // "10000".
         String hangLimit = String.valueOf(timeout);

         OutputHolder out = execLocalCmdService.executeLocalCommand(cmd, null, null, hangLimit,
               "error", "false");

         po = new CasProgramOutput(out);


      } catch (Exception re) {
         // Every failure, including a missing service, surfaces as an unchecked RuntimeException
         // wrapping the cause.
         throw new RuntimeException(re);
      }

      return po;
   }


}
