/*
 * Looks up OSGi services through the bundle context held by Activator and builds on them: the
 * remote session service used by CASRemoteSession, the CAS client, FileManagementService web
 * services obtained from that client, and the endpoint's access points narrowed to CAS. Each
 * lookup resolves a fresh service reference, and a missing registration comes back as null rather
 * than an exception. CASRemoteSession.beginSession gets the remote session service here and
 * endSession releases it through ungetService.
 */
package com.ibm.esa.director.dsa.cas;

import com.ibm.esa.director.dsa.Activator;
import com.ibm.esa.director.dsa.ServiceAccessPoint;
import com.ibm.esa.director.dsa.ServiceAccessPointFactory;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.tivoli.tpm.osgi.service.FileManagementService;
import com.ibm.usmi.client.cas.ICasClient;
import com.ibm.usmi.client.cas.remoteaccess.IRemoteSessionService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.ArrayList;

import org.osgi.framework.ServiceReference;

/**
 * Provides access to the CAS services and CAS Service Access Points used to connect to endpoints.
 * 
 */
public class CasSessionFactory {

   /**
    * Yields null when no remote session service is registered, which CASRemoteSession.beginSession
    * turns into a ConnectException.
    */
   public static IRemoteSessionService getRemoteSessionService() {
      return (IRemoteSessionService) getService(IRemoteSessionService.class.getName());
   }

   public static FileManagementService getFileManagementService(String url) throws Exception {
      return getFileManagementService(getCasClient(), url);
   }

   /**
    * A ResourceCachingException is logged and rethrown; any other exception propagates unlogged,
    * and a null result from getWebService is returned as is.
    */
   public static FileManagementService getFileManagementService(ICasClient casClient, String url)
         throws Exception {
      FileManagementService service = null;

      try {
         service = (FileManagementService) casClient.getWebService(url,
               FileManagementService.class);

         return service;
         
      } catch (ResourceCachingException e) {
         LogService
               .logError("An exception occurred trying to get a reference to the FileManagementService interface: "
                     + e);
         throw e;
      }

   }


   public static final ArrayList<ServiceAccessPoint> getCasServiceAccessPoints(IManageableEndpoint mep) throws Exception {

      // Get the application access points for the mep
      ArrayList<ServiceAccessPoint> allSaps = ServiceAccessPointFactory.getAllServiceAccessPoints(mep);

      // Narrows all of the endpoint's access points to those of the CAS type before returning
      // them.
      ArrayList<ServiceAccessPoint> saps = ServiceAccessPointFactory.filterAndSort(allSaps,
            new String[] { "CAS" }, true);

      return saps;
   }

   public static final ICasClient getCasClient() {
      return (ICasClient) getService(ICasClient.class.getName());
   }

   /**
    * The reference is looked up again on every call and not released here, so each successful get
    * is matched by ungetService.
    */
   private static Object getService(String serviceName) {

      ServiceReference sr = Activator.getContext().getServiceReference(serviceName);
      if (sr == null)
         return null;

      return Activator.getContext().getService(sr);

   }

   /**
    * Resolves the current reference by name again rather than reusing the one obtained in
    * getService.
    */
   static void ungetService(String serviceName) {
      ServiceReference sr = Activator.getContext().getServiceReference(serviceName);

      Activator.getContext().ungetService(sr);
   }


}
