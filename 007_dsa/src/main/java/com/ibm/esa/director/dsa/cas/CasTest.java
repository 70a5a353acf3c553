/*
 * Reaches endpoint services through the CAS client, partly by reflection. executeRemoteCommand
 * loads the command service class from the remote-access bundle, obtains that web service through
 * the endpoint's CAS access URL, invokes executeLocalCommand and reads the return code from the
 * returned holder, all through reflected methods. The copy and delete helpers ask the CAS client
 * for a FileManagementService by host and port or by access URL, and report failure as null or -1
 * after printing the stack trace. Two lazily filled tables hold web-service security settings
 * keyed by the WS_PROP constants. This class has its own getService, which releases the service
 * reference before returning the object.
 */
package com.ibm.esa.director.dsa.cas;

import com.ibm.esa.director.dsa.Activator;
import com.ibm.tivoli.tpm.osgi.service.FileManagementService;
import com.ibm.usmi.client.cas.ICasClient;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

/**
 * Test helpers for accessing endpoint services through CAS.
 */
public class CasTest {

   /**
    * Loaded by name through loadCasRemoteAccessClass; the method names below are then looked up by
    * reflection on the objects returned at run time.
    */
   private static final String CLASS_EXEC_LOCAL_CMD_SERVICE = "com.ibm.tivoli.tpm.osgi.service.ExecuteLocalCommandService";

   private static final String METHOD_EXEC_LOCAL_CMD = "executeLocalCommand";
   private static final String METHOD_GET_RC = "getReturnCode";
   private static final String METHOD_GET_RET_ERROR_STRING = "getReturnErrorString";

   public static final void testCAS() {

      ICasClient casClient = getCasClient();

      String ipAddress = "";
      int port = 1234;

      String sourceURL = "";
      String destURL = "";

   }

   public static void test() throws Exception {

      ICasClient casClient = getCasClient();

      String ipAddress = "203.0.113.16";
      int port = 9510;

      // Requests a FileManagementService by host and port instead of by access URL.
      FileManagementService copyService = (FileManagementService) casClient.getWebService(
            ipAddress, port, FileManagementService.class);

   }

   /**
    * Execute a command on a managed endpoint by using the CAS remote access service.
    * 
    * @param endpoint managed endpoint to execute the command
    * @param command command name to be executed
    * @return the value of return code
    * @throws Exception if any unexpected things happen.
    */
   public static int executeRemoteCommand(IManageableComponent endpoint, String command)
         throws Exception {
      int rc = -1;
      Object outputHolder = null;
      final Class<?> execLocalCmdServiceClass = loadCasRemoteAccessClass(CLASS_EXEC_LOCAL_CMD_SERVICE);
      // A null suffix selects the plain getWebService path in getWebServiceViaCAS.
      final Object cmdService = getWebServiceViaCAS(endpoint, null, execLocalCmdServiceClass);
      // The method is found on the runtime class of the service with six String parameters.
      final Method execLocalCmdMethod = cmdService.getClass().getMethod(METHOD_EXEC_LOCAL_CMD,
            String.class, String.class, String.class, String.class, String.class, String.class);
      // Unlike CASRemoteSession.run, which passes a hang limit and "error" in the fourth and fifth
      // positions, this passes null there; only the sixth argument is set, to "false".
      outputHolder = execLocalCmdMethod.invoke(cmdService, command, null, null, null, null,
            Boolean.FALSE.toString());

      final Method getReturnCodeMethod = outputHolder.getClass().getMethod(METHOD_GET_RC);
      // Unboxing throws a NullPointerException if the reflected call returns null.
      Integer ret = (Integer) getReturnCodeMethod.invoke(outputHolder);
      rc = ret.intValue();
      // If execute command failed, get return error string
      if (rc != 0) {
         final Method getReturnErrorStringMethod = outputHolder.getClass().getMethod(
               METHOD_GET_RET_ERROR_STRING);
         String errorString = (String) getReturnErrorStringMethod.invoke(outputHolder);
         System.out.println("Execution of command '" + command + "' on remote endpoint '" + endpoint + "' failed. Error: " + errorString );
      }
      return rc;
   }

   /**
    * With a suffix, the WSDL location is the access URL with the suffix appended; without one, the
    * access URL is passed directly.
    */
   protected static Object getWebServiceViaCAS(IManageableComponent endpoint, String wsdlSuffix,
         Class<?> wsType) throws Exception {
      Object ws = null;

      try {
         final String accessInfoUrl = EndpointUtilities.getCasAccessInfoUrl(endpoint);
        
         // A null access URL leaves ws null, which is reported by the null check below.
         if (accessInfoUrl != null) {
            Hashtable<String, String> properties = null;
            if (wsdlSuffix != null) {
               ws = getWebServiceByWSDL(accessInfoUrl + wsdlSuffix, wsType, properties);
            } else {
               ws = getWebService(accessInfoUrl, wsType);
            }
         }

        
      } catch (Exception ex) {
         // Any failure during lookup is replaced by this message, and the original exception is
         // not attached as the cause.
         throw new Exception("UNABLE_TO_GET_WS_ON_ENDPOINT_WITH_ERROR");
      }

      if (ws == null) {
         throw new Exception("UNABLE_TO_GET_WS_ON_ENDPOINT");//$NON-NLS-1$
      }

      return ws;
   }
   
   private static final Hashtable<String, String> m_lwiFSProps = new Hashtable<String, String>();
   private static Hashtable<String, String> getFeatureWSProperties() {

      // Filled on the first call while empty; later calls return the same shared table.
      if (m_lwiFSProps.isEmpty()) {
         synchronized (m_lwiFSProps) {
            m_lwiFSProps.put(WS_PROP_MSG_HANDLER, "com.ibm.pvcws.wss.WSSHandler"); //$NON-NLS-1$
            m_lwiFSProps.put(WS_PROP_EXT, "/com/ibm/lwi/ws/featureservices/cexport/ibm-webservicesclient-ext.xmi"); //$NON-NLS-1$
            m_lwiFSProps.put(WS_PROP_BND, "/com/ibm/lwi/ws/featureservices/cexport/ibm-webservicesclient-bnd.xmi"); //$NON-NLS-1$
            m_lwiFSProps.put(WS_PROP_SDESC, "FeatureServiceWSService"); //$NON-NLS-1$
            m_lwiFSProps.put(WS_PROP_SPORT, "FeatureServiceWS"); //$NON-NLS-1$
         }
      }

      return m_lwiFSProps;
   }
   
   private static final Hashtable<String, String> m_lwiAdminProps = new Hashtable<String, String>();
   /**
    * Property keys shared by both settings tables; each table maps them to its own handler,
    * configuration paths, service description and port.
    */
   private static final String WS_PROP_MSG_HANDLER = "com.ibm.pvcws.jaxrpc.msg.handler";
   private static final String WS_PROP_EXT = "com.ibm.pvcws.wss.config.ext";
   private static final String WS_PROP_BND = "com.ibm.pvcws.wss.config.bnd";
   private static final String WS_PROP_SDESC = "com.ibm.pvcws.wss.config.sdesc";
   private static final String WS_PROP_SPORT = "com.ibm.pvcws.wss.config.sport";
   private static final String METHOD_GET_WS = "getWebService";
   private static final String METHOD_GET_WS_BY_WSDL = "getWebServiceByWSDL";
   private static final String BUNDLE_CAS_REMOTEACCESS = "com.ibm.usmi.client.cas.remoteaccess";

   private static Hashtable<String, String> getAdminWSProperties() {

      if (m_lwiAdminProps.isEmpty()) {
         synchronized (m_lwiAdminProps) {
            m_lwiAdminProps.put(WS_PROP_MSG_HANDLER, "com.ibm.pvcws.wss.WSSHandler");
            m_lwiAdminProps.put(WS_PROP_EXT, "/com/ibm/lwi/ws/admin/cexport/ibm-webservicesclient-ext.xmi");
            m_lwiAdminProps.put(WS_PROP_BND, "/com/ibm/lwi/ws/admin/cexport/ibm-webservicesclient-bnd.xmi");
            m_lwiAdminProps.put(WS_PROP_SDESC, "LWIAdminService");
            m_lwiAdminProps.put(WS_PROP_SPORT, "LWIAdmin");
         }
      }

      return m_lwiAdminProps;
   }
   
   /**
    * Reflected on the CAS client's runtime class with the signature (String, Class, Hashtable);
    * exceptions raised by the target arrive wrapped in InvocationTargetException.
    */
   protected static Object getWebServiceByWSDL(String wsdl, Class<?> wsType,
         final Hashtable<String, String> properties) throws Exception {
      Object casClient = getCasClient();
      final Method getWebServiceByWSDLMethod = casClient.getClass().getMethod(
            METHOD_GET_WS_BY_WSDL,
            String.class,
            Class.class,
            Hashtable.class);
      return getWebServiceByWSDLMethod.invoke(casClient, wsdl, wsType, properties);
   }

   /**
    * Same reflective pattern with the two-argument (String, Class) overload.
    */
   protected static Object getWebService(String accessInfoUrl, Class<?> wsType) throws Exception {
      Object casClient = getCasClient();
      final Method getWebServiceMethod = casClient.getClass().getMethod(METHOD_GET_WS,
            String.class,
            Class.class);
      return getWebServiceMethod.invoke(casClient, accessInfoUrl, wsType);
   }
   
   //
   // CAS Remote Access Bundle
   //
   public static Class<?> loadCasRemoteAccessClass(String className) throws Exception {
      return loadClassUsingBundle(className, BUNDLE_CAS_REMOTEACCESS);
   }

   private static Class<?> loadClassUsingBundle(String className, String bundleSymbolicName)
         throws Exception {
      // Platform.getBundle returns null when no bundle with that symbolic name is installed, which
      // becomes an exception here.
      Bundle casRemoteAccessBundle = Platform.getBundle(bundleSymbolicName);
      if (casRemoteAccessBundle == null) {
         throw new Exception("Unable to get bundle");
      }

      // The class is resolved through the bundle's own class loader rather than this class's.
      return casRemoteAccessBundle.loadClass(className);
   }
   
   /**
    * Returns the string from copyFile; null means either no service was returned or an exception
    * was caught and printed.
    */
   public static String copyFileURL(String ipAddress, int port, String sourceURL, String destURL) {


      try {
         ICasClient casClient = getCasClient();
         FileManagementService copyService = (FileManagementService) casClient.getWebService(
               ipAddress,
               port,
               FileManagementService.class);

         if (copyService == null) {
            return null;
         }

         return copyService.copyFile(sourceURL, destURL);

      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;

   }

   /**
    * Passes both the Unix and the Windows destination together with the directory-creation flag to
    * fileCopy.
    */
   public String copyFileURLEnhanced(String accessInfoUrl, String sourceURL, String unixDestUrl, String windowsDestUrl, boolean isCreateDirs) {


      try {
         ICasClient casClient = getCasClient();
         FileManagementService copyService = (FileManagementService) casClient.getWebService(
               accessInfoUrl,
               FileManagementService.class);

         if (copyService == null) {
            return null;
         }

         return copyService.fileCopy(sourceURL, unixDestUrl, windowsDestUrl, isCreateDirs);

      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;

   }

   /**
    * Returns 0 once deleteFile returns without throwing; the outcome of the deletion itself is not
    * checked.
    */
   public int deleteFile(String ipAddress, int port, String fileName) {


      try {
         ICasClient casClient = getCasClient();
         FileManagementService copyService = (FileManagementService) casClient.getWebService(
               ipAddress,
               port,
               FileManagementService.class);

         if (copyService == null) {
            return -1;
         }

         copyService.deleteFile(fileName);

         return 0;

      } catch (Exception e) {
         e.printStackTrace();
      }

      return -1;

   }

   /**
    * Same as the host-and-port overload, but the service is located by access URL.
    */
   public int deleteFile(String accessInfoUrl, String fileName) {

      try {
         ICasClient casClient = getCasClient();
         FileManagementService copyService = (FileManagementService) casClient.getWebService(accessInfoUrl, FileManagementService.class);

         if (copyService == null) {
            return -1;
         }

         copyService.deleteFile(fileName);

         return 0;

      } catch (Exception e) {
         e.printStackTrace();
      }

      return -1;

   }


   private static ICasClient getCasClient() {
      return (ICasClient) getService(ICasClient.class.getName());
   }

   /**
    * The reference is released before the object is returned, so callers keep using the service
    * without an outstanding get.
    */
   private static Object getService(String serviceName) {

      ServiceReference sr = Activator.getContext().getServiceReference(serviceName);

      Object service = Activator.getContext().getService(sr);
      Activator.getContext().ungetService(sr);
      return service;

   }
}
