package com.ibm.esa.director.dsa;

import com.ibm.esa.director.dsa.cas.CASRemoteSession;
import com.ibm.esa.director.dsa.ipc.IPCRemoteSession;
import com.ibm.esa.director.dsa.local.LocalSessionAdapter;
import com.ibm.esa.director.dsa.util.LogService;
import com.ibm.esa.director.dsa.util.NetworkUtilities;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.usmi.client.remotesession.IRemoteSession;
import com.ibm.usmi.client.remotesession.IRemoteSessionService;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.manageableelement.IManageableElementService;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;
import com.ibm.usmi.services.updates.util.EndpointUtilities;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.osgi.framework.ServiceReference;

/**
 * <p>
 * Creates collector's corresponding to endpoint access method.
 * </p>
 * 
 */

public class ServiceAccessPointFactory {

	public final static boolean switchToLocal = true;
	
	/**
	 * Creates a remote session if the serviceAccessPointType is one of accepted
	 * remote session types. If the host is localhost, creates a local session.
	 * 
	 * 
	 * @param serviceAccessPointType
	 * @param host
	 * @param username
	 * @param password
	 * @return the new remote session or null if such may not be created.
	 */

	public final static IRemoteSession getRemoteSession(
			String serviceAccessPointType, String host, String username,
			String password) {

		IRemoteSession session = null;

		// if this is localhost, we swtich collection type to local
		//
		try {
			// If the localhost test fails, the type stays unchanged and the remote path is still
			// tried.
			if (NetworkUtilities.isLocalHost(host)) {
				LogService.logInfo(host + " is localhost, switch to local collection");
				serviceAccessPointType = LOCAL;
			}
		} catch (UnknownHostException uhe) {
			LogService.logError("Error checking for localhost: " + uhe);
		}

		if (DCOM.equalsIgnoreCase(serviceAccessPointType)
				|| SSH.equalsIgnoreCase(serviceAccessPointType)) {
			try {
				IRemoteSessionService service = getRemoteSessionService();
				session = service.getSession(DCOM.equalsIgnoreCase(serviceAccessPointType) ? DCOM : SSH, host,
						username, password);
			} catch (Exception e) {
				LogService.logError("Unable to connect to " + host + " as "
						+ username + " " + e);
			}
		} else if ( LOCAL.equalsIgnoreCase(serviceAccessPointType) )
		{
			session = new LocalSessionAdapter();
		} else {
			LogService
					.logWarning("Unsupported user name/password based protocol "
							+ serviceAccessPointType);
			// An unsupported type returns null before the privilege check below.
			session = null;
		}

		//
		// Rules for collector usage:
		//
		if (session == null)
			return null;

		try {
			// Applies to local sessions as well; an unprivileged user or a ConnectException
			// discards the session.
			if (!session.isPrivilegedLogin(username)) {
				LogService.logError(" User " + username
						+ " is not a privileged login");
				session = null;
			}
		} catch (ConnectException ex) {
			LogService.logError("Cannot connect to system "+ex);
			session= null;
		}
		
		return session;
	}

	/**
	 * Returns true if the endpoint is on the management server. Wrapper
	 * function that contains knowledge on how to detect objects on the
	 * management server.
	 * 
	 * @param endpoint
	 */
	public final static boolean isLocalServer(IManageableEndpoint endpoint) {
		// Matches either the OS oid or the server oid of the management server, since both
		// represent it.
		return getOsOidForManagementServer() == endpoint.getObjectID() || getServerOidForManagementServer()==endpoint.getObjectID();
	}

	//
	// cache the discovered oid's for the operating system
	//

	private static long osOidForManagementServer = 0;

	public final static long getOsOidForManagementServer() {

		// Zero doubles as "not yet detected" and "not found", so a failed detection is not cached
		// and is retried on every call.
		if (osOidForManagementServer == 0)
			osOidForManagementServer = detectOsOidForManagementServer();
		return osOidForManagementServer;
	}

	// cache the discovered oid's for the server
	//

	private static long serverOidForManagementServer = 0;

	public final static String OPERATING_SYSTEM = "OperatingSystem";

	public final static String SYSTEM_CHASSIS = "SystemChassis";

	public final static String SERVER = "Server";

	public final static String DCOM = "DCOM";

	public final static String SSH = "SSH";
	
	/**
	 * <p>CAS protocol</p>
	 * 
	 */
	public final static String CAS = "CAS";
	
	/**
	 * <p>Interprocess communication protocol</p>
	 * 
	 */
	public final static String IPC = "IPC";
	
	/**
	 * <p>Sessions supported locally</p>
	 * 
	 */
	public final static String LOCAL = "LOCAL";


	/**
	 * return the enterprise object id for the server running on this
	 * management server.
	 * 
	 * @return enterprise Manageable Endpoint identifier of management server
	 */
	public final static long getServerOidForManagementServer() {
		// Same caching rule as the OS oid: a result of 0 is looked up again on the next call.
		if (serverOidForManagementServer == 0)
			serverOidForManagementServer = detectServerOidForManagementServer();
		return serverOidForManagementServer;
	}

	/**
	 * Retrieve the enterprise object from the management server.
	 * 
	 * @return enterprise object id for the server running on this management
	 *         server.
	 */
	private static final long detectServerOidForManagementServer() {

		try {
			IManageableComponent me = EndpointUtilities.getManagementServer();
			if (me != null)
				return me.getObjectID();

			// This may trigger the OS detection, which also calls getManagementServer; when that
			// returned null above, the OS is found through the network interface fallback instead.
			long osOid = getOsOidForManagementServer();

			if (osOid == 0)
				return 0;

			IManageableComponent osme = getManageableEndpoint(osOid);

			if (osme != null)
				me = EndpointUtilities
						.getComputerSystemForOS((IManageableElement) osme);

			if (me == null)
				return 0;
			else
				return me.getObjectID();
		} catch (Exception ex) {
			// Any failure during detection reports 0, which callers treat as not found.
			return 0;
		}
	}
	
	
	/**
	 * Retrieve the enterprise object id for the operating system running on
	 * this management server.
	 * 
	 * @return enterprise object id for the operating system running on this
	 *         management server.
	 */
	private static final long detectOsOidForManagementServer() {

		long msOID = 0;

		try {

			//
			// Attempt to retrieve the Operating System Resource associated with
			// the
			// running Server Resource on the Management Server.
			//

			IManageableComponent me = EndpointUtilities.getManagementServer();
			me = EndpointUtilities.getOperatingSystemForComputerSystem(me);
			if (me != null)
				msOID = me.getObjectID();

		} catch (Exception ex) {
		}
		// The network interface scan runs only when the management server route gives no OS oid.
		if (msOID != 0)
			return msOID;
		
		//
		// get the local inet addresses
		//
		Enumeration<NetworkInterface> e = null;
		try {
			e = NetworkInterface.getNetworkInterfaces();
		} catch (SocketException ex) {
          return 0; 
		}
		ArrayList<InetAddress> localInetAddresses = new ArrayList<InetAddress>();
		while (e.hasMoreElements()) {
			NetworkInterface ni = e.nextElement();
			Enumeration<InetAddress> e2 = ni.getInetAddresses();
			// A failure on one address is skipped so the remaining addresses are still collected.
			while (e2.hasMoreElements())
				try {
					localInetAddresses.add(e2.nextElement());
				} catch (Exception ex) {
				}
		}

		//
		// algorithm: first check hostname
		//

		for (int i = 0; i < localInetAddresses.size(); i++) {
			// Host names are tried on every address before any raw IP address, so a name match
			// wins even when an IP match exists earlier in the list.
			msOID = getOSoidForSystemName(localInetAddresses.get(i)
					.getHostName());
			if (msOID != 0)
				return msOID;
		}

		//
		// try IP addresses
		//

		for (int i = 0; i < localInetAddresses.size(); i++) {
			msOID = getOSoidForSystemName(localInetAddresses.get(i)
					.getHostAddress());
			if (msOID != 0)
				return msOID;
		}

		return 0;
	}

	/**
	 * Returns the Enterprise oject for endpoint identified by oid.
	 * 
	 * @param oid
	 */
	public final static IManageableEndpoint getManageableEndpoint(long oid) {
		List<Long> oids = new ArrayList<Long>();
		// A single oid is looked up; only the first result that is an IManageableEndpoint is
		// returned, otherwise null.
		oids.add(new Long(oid));

		IManageableElementService meService = (IManageableElementService) getService(IManageableElementService.class
				.getName());

		if (meService != null) {
			List<IManageableElement> systems = meService.getByID(oids);
			int nmbrOfSys = systems.size();
			if (systems != null && nmbrOfSys > 0) {
				for (int i = 0; i < nmbrOfSys; i++) {

					IManageableElement element = systems.get(i);
					if (element != null
							&& element instanceof IManageableEndpoint) {
						return (IManageableEndpoint) element;
					}
				}
			}
		}

		return null;
	}

	/*
	 * Helper function that looks up the system by System Name (Host Name, IP
	 * Address, etc..).
	 * 
	 * @return the object id of the system, or 0 if the lookup fails
	 */
	public static final long getOidForSystemName(String sysName)
	{
	  IManageableEndpoint me =null;
	  try {
		  me= EndpointUtilities.lookupSystem(sysName);
	  }catch(Exception ex){}
	  // Unlike getOSoidForSystemName, this returns the oid of whatever endpoint type the lookup
	  // finds.
	  return (me != null ? me.getObjectID() : 0);
	}
	 /**
	 * return the enterprise object id for the operating system endpoint 
	 * running on host identified by sysName.
	 * 
	 * @return enterprise Manageable Endpoint identifier
	 */
	public final static long getOSoidForSystemName(String sysName) {
		IManageableEndpoint endpoint=null;
		try {
			endpoint = EndpointUtilities.lookupSystem(sysName);
			
			// A null lookup result throws here and lands in the catch, so an unknown name yields 0
			// just like a failed lookup.
			String resourceType = endpoint.getResourceType();

			// An OS endpoint is returned as is, a Server is mapped to its OS, and any other
			// resource type yields 0.
			if (OPERATING_SYSTEM.equals(resourceType))
				return endpoint.getObjectID();
			else if (!SERVER.equals(resourceType))
				return 0;
			
			IManageableElement osME = EndpointUtilities.getOperatingSystemForTarget(endpoint);

			if (osME != null)
				return osME.getObjectID();

		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * <p>
	 * Creates a remote session.
	 * </p>
	 * 
	 * @param sap
	 *            the service access point for the remote node
	 * @param endpoint
	 *            the endpoint we want to connect to
	 * @return the new remote session
	 */

	public final static IRemoteSession getRemoteSession(ServiceAccessPoint sap,
			IManageableEndpoint endpoint) {

		IRemoteSession session = null;

		
		String serviceAccessPointType = sap.getType();
		String host = NetworkUtilities.getHost(sap.getUrl());
		
		
		// if this is localhost, we swtich collection type to local
		//
		try {
			if (NetworkUtilities.isLocalHost(host)) {
				LogService.logInfo(host + " is localhost, switch to local collection");
				// A local host returns at once, ahead of the CAS/IPC branches and the credential
				// lookup, so no user name or privilege check applies on this path.
				return new LocalSessionAdapter();
			}
		} catch (UnknownHostException uhe) {
			LogService.logError("Error "+uhe);
		}
		
		// Types are matched ignoring case here, as they are in the string overload.
		if ( CAS.equalsIgnoreCase(serviceAccessPointType) )
			return new CASRemoteSession(sap.getUrl(),endpoint);
		else if ( IPC.equalsIgnoreCase(serviceAccessPointType) )
			return new IPCRemoteSession(sap.getUrl(),endpoint);
		
		ArrayList<ServiceAccessPointCredential> credentials = null;
		
		try {
			credentials = CredentialMiner.getServiceAccessPointCredentials(sap);
		}catch(Exception ex) {
			LogService.logError("error getting credentials for "+sap+" "+ ex);
			return null;
		}
		
		// try each credential until a session can be created
		for (int i=0; i< credentials.size();i++)
		{
			ServiceAccessPointCredential credential=credentials.get(i);
			// Each attempt repeats the localhost test and the privileged-login check; a null means
			// this credential failed and the next one is tried.
			session = getRemoteSession(serviceAccessPointType, host, credential.getUser(), credential.getPassword());
			if (session != null)
				return session;
		}
		
		// Also reached when the credential list is empty.
		return null;
	}

	/**
	 * 
	 * <P>
	 * Returns the EED capable service access points of an endpoint, in
	 * preferred protocol order.
	 * </p>
	 * 
	 * @param mep
	 * @throws Exception
	 */

	public final static ArrayList<ServiceAccessPoint> getEEDCapableServiceAccessPoints(
			IManageableEndpoint mep) throws Exception {
		ArrayList<ServiceAccessPoint> allSaps = getAllServiceAccessPoints(mep);
		ArrayList<ServiceAccessPoint> saps = filterAndSort(allSaps,
				EED_CAPABLE_PROTOCOLS, true);
		return saps;
	}

	/**
	 * This order is passed to the comparator as the preferred protocol order, and it also decides
	 * which protocols count as EED capable.
	 */
	private static final String[] EED_CAPABLE_PROTOCOLS = { DCOM, SSH,IPC,CAS};

	public static final String[] LEVEL0_EED_PROTOCOLS = { DCOM, SSH };

	private static final String ENPOINT_UNLOCKED_PROP = "Unlocked";

	public final static ArrayList<ServiceAccessPoint> getAllServiceAccessPoints(
			IManageableEndpoint mep) throws Exception {
		ArrayList<ServiceAccessPoint> urls = new ArrayList<ServiceAccessPoint>();

		ArrayList<String> relationshipList = new ArrayList<String>();
		relationshipList.add("accessedVia");
		ArrayList<String> resourceList = new ArrayList<String>();
		resourceList.add("RemoteServiceAccessPoint");
		List<IManageableComponent> manCompList = mep.getRelatedComponents(
				relationshipList, resourceList);
		
		if (manCompList != null && manCompList.size() > 0) {
			Iterator i = manCompList.iterator();
			while (i.hasNext()) {
				IManageableComponent imc = (IManageableComponent) i.next();
				// Both AccessType and AccessInfo must be present with non-null display values,
				// otherwise the access point is silently left out.
				Property accessTypeProp = imc.getProperty("AccessType",
						Locale.US);
				Property accessInfoProp = imc.getProperty("AccessInfo",
						Locale.US);
				if (accessTypeProp != null && accessInfoProp != null) {
					String accessTypeValue = accessTypeProp.getDisplayValue();
					String accessInfoValue = accessInfoProp.getDisplayValue();
					if (accessTypeValue != null && accessInfoValue != null) {
						urls.add(new ServiceAccessPoint(accessTypeValue,
								accessInfoValue));
					}
				}
			}
		}
		return urls;
	}

	public final static ServiceAccessPoint getServiceAccessPoint(
			String protocol, IManageableEndpoint mep) throws Exception {
		ArrayList<ServiceAccessPoint> allSaps = getAllServiceAccessPoints(mep);
		ArrayList<ServiceAccessPoint> saps = filterAndSort(allSaps,
				new String[] { protocol }, true);

		// Takes the first match after case-insensitive filtering; null when the endpoint has no
		// access point of that protocol.
		return saps.size() > 0 ? saps.get(0) : null;
	}

	/**
	 * 
	 * Filters a list of service access points by preffered protocols and removes
	 * all non accepted protocols.
	 * 
	 * @param urls
	 *            list of access points
	 * @param prefferedOrder
	 *            list of preffered protocols, order is meaningful
	 * @param removeNotListed
	 *            removes all service access points not in the preffered order
	 *            list
	 */
	public final static ArrayList<ServiceAccessPoint> filterAndSort(
			ArrayList<ServiceAccessPoint> urls, String[] prefferedOrder,
			boolean removeNotListed) {
		ArrayList<ServiceAccessPoint> filtered = new ArrayList<ServiceAccessPoint>();

		if (removeNotListed) {
			for (int i = 0; i < urls.size(); i++) {
				ServiceAccessPoint url = urls.get(i);
				String type = url.getType();
				if (contains(prefferedOrder, type, true))
					filtered.add(url);
			}
		} else
			filtered = urls;

		Collections.sort(filtered, new ServiceAccessPointComparator(
				prefferedOrder));
		return filtered;
	}

	/**
	 * 
	 * Returns iff the specified string is in the array of strings.
	 * 
	 * @param array
	 *            of ordered strings
	 * @param str
	 * @param ignoreCase
	 */
	private static boolean contains(String[] array, String str,
			boolean ignoreCase) {
		for (int i = 0; i < array.length; i++)
			if (ignoreCase) {
				if (array[i].equalsIgnoreCase(str))
					return true;
			} else if (array[i].equals(str))
				return true;
		return false;
	}

	/**
	 * Indicates if access to an endpoint is unlocked.
	 * 
	 * @param endpoint
	 */
	public final static boolean isUnlocked(IManageableComponent endpoint) {

		boolean unlocked = false;

		try {
			Property accessState = endpoint
					.getProperty("AccessState", null);
			if (accessState != null) {
				String accessStateValue = accessState.getValue();

				if (ENPOINT_UNLOCKED_PROP.equals(accessStateValue))
					unlocked = true;
			}
		} catch (Exception ex) {
			// Any failure reading the property leaves the endpoint reported as locked.
			ex.printStackTrace();
		}
		return unlocked;

	}
	
	
	/**
	 * <p>Returns the service to use for creating Java sessions located on other 
	 * systems.</p>
	 * 
	 */
	public final static IRemoteSessionService getRemoteSessionService() {

		return (IRemoteSessionService) getService(IRemoteSessionService.class
				.getName());

	}

	private static Object getService(String serviceName) {

		ServiceReference sr = Activator.getContext().getServiceReference(
				serviceName);
		if (sr == null)
			return null;
		return Activator.getContext().getService(sr);
	}

}
