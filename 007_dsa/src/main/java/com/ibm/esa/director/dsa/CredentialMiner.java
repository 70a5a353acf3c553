package com.ibm.esa.director.dsa;

import com.ibm.usmi.server.security.cts.impl.credential.password.PasswordCredential;
import com.ibm.usmi.server.security.cts.services.ICTS;
import com.ibm.usmi.server.security.cts.services.ICredential;
import com.ibm.usmi.server.security.cts.services.IIdentity;
import com.ibm.usmi.server.security.cts.services.IMapping;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.ArrayList;
import java.util.List;

import org.osgi.framework.ServiceReference;

/**
 * Static helpers that read password credentials from the CTS service. They work only while the
 * plug-in is started, because the service lookup goes through Activator.getContext().
 */
public class CredentialMiner {

	/**
	 * Return a collection of credentials for a ServiceAccessPoint representation
	 * 
	 * @param sap The ServiceAccessPoint
	 * @return ArrayList of ServiceAccessPointCredential objects
	 * @throws Exception
	 */
	public static final ArrayList<ServiceAccessPointCredential> getServiceAccessPointCredentials(ServiceAccessPoint sap) throws Exception {

		return getServiceAccessPointCredentials(sap.getUrl());
	}

	/**
	 * Return a collection of credentials for a ServiceAccessPoint URL
	 * 
	 * @param accessURL The SAP access URL
	 * @return ArrayList of ServiceAccessPointCredential objects
	 * @throws Exception
	 */

	public static final ArrayList<ServiceAccessPointCredential> getServiceAccessPointCredentials(String accessURL) throws Exception {

		ServiceReference sr = Activator.getContext().getServiceReference(ICTS.class.getName());
		ICTS ctsService = (ICTS) Activator.getContext().getService(sr);
		try {

		ArrayList<ServiceAccessPointCredential> credentials = new ArrayList<ServiceAccessPointCredential>();

		// Are there any passwords in the CTS?
		List<IMapping> ts = ctsService.getAllMappingsByTargetService(accessURL);

		// An empty mapping list yields an empty result, not an exception.
		for ( int i = 0; i < ts.size(); i++ ){
			IMapping m = ts.get(i);
			IIdentity ii = m.getTargetUserIdentity();
			ICredential ic = ii.getCredential();
			
			// Only credentials of type 1 are kept, and the next line casts them to
			// PasswordCredential. Mappings of any other type are skipped silently.
			if ( ic.getCredentialType() == 1)
			{
				PasswordCredential pc = (PasswordCredential) ic;
				// Each credential records the URL it was looked up with, not a URL taken from the
				// mapping.
				ServiceAccessPointCredential sapc = new ServiceAccessPointCredential(ii.getUserPrincipal(), new String(pc.getPassword()), accessURL);
				credentials.add(sapc);
			}
		}
	
		return credentials;
		} finally {
			Activator.getContext().ungetService(sr);
		}

	}


	/**
	 * Get the credentials for the specified ManageableEndpoint
	 * 
	 * @param endpoint
	 * @param sapType
	 * @return The credentials
	 * @throws Exception
	 */
	public static final ArrayList<ServiceAccessPointCredential> getServiceAccessPointCredentials(IManageableEndpoint endpoint, String sapType) throws Exception {

		// Each SAP whose type matches, ignoring case, gets its own CTS lookup. The results are
		// appended in SAP order and duplicates are not removed.
		ArrayList<ServiceAccessPoint> saps = ServiceAccessPointFactory.getAllServiceAccessPoints(endpoint);
		ArrayList<ServiceAccessPointCredential> credentials = new ArrayList<ServiceAccessPointCredential>();

		for (int i = 0; i < saps.size(); i++) {
			ServiceAccessPoint sap = saps.get(i);
			if (sap.getType().equalsIgnoreCase(sapType)) {
				credentials.addAll(CredentialMiner.getServiceAccessPointCredentials(sap));
			}
		}

		return credentials;


	}
	private static final ICTS getCTSService() {
		// Both the reference and the service are fetched through the static context, so calling
		// this before start or after stop fails.
		return (ICTS) getService(ICTS.class.getName());
	}

	/**
	 * Returns the requested service from the OSGI service registry.
	 * @param serviceName - The service to be retrieved
	 * @return Object - Service object
	 */
	private static final Object getService(String serviceName) {

		// retrieve a reference to the service
		ServiceReference sr =
			Activator.getContext().getServiceReference(serviceName);
		// get the actual service from the retrieved service reference
		return Activator.getContext().getService(sr);
	}

}
