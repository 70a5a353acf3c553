package com.ibm.esa.wbem.cimom;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.sentrysoftware.wbem.javax.cim.CIMArgument;
import org.sentrysoftware.wbem.javax.cim.CIMDataType;
import org.sentrysoftware.wbem.javax.cim.CIMInstance;
import org.sentrysoftware.wbem.javax.cim.CIMObjectPath;
import org.sentrysoftware.wbem.javax.cim.CIMProperty;
import org.sentrysoftware.wbem.javax.cim.UnsignedInteger16;
import org.sentrysoftware.wbem.javax.cim.UnsignedInteger8;
import javax.security.auth.Subject;
import org.sentrysoftware.wbem.javax.wbem.CloseableIterator;
import org.sentrysoftware.wbem.javax.wbem.WBEMException;
import org.sentrysoftware.wbem.javax.wbem.client.PasswordCredential;
import org.sentrysoftware.wbem.javax.wbem.client.UserPrincipal;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClient;
import org.sentrysoftware.wbem.javax.wbem.client.WBEMClientFactory;

/**
 * Helper methods to communicate with a CIMOM and read its CIM instances
 * and indication subscriptions.
 */
public class CIMOMCommunicator
{
	private static final int    ESA_IND_CONSUMER_PORT = 5990;
	private static final String ESA_URL              = "/CIMListener/EsaConsumer";
    public static final String REGEX_ESA_URL_PATTERN     = "http.*" + ESA_URL + ".*";
	private static final int    SECURE_CIMOM_PORT     = 5989;
	
	/**
	 * Set the <code>HttpTimeoutValue</code> for HTTP requests (60 seconds).
	 */
	static {
		System.setProperty("sblim.wbem.httpTimeout", String.valueOf(60000));
	}

	private static final String COLON_SEPARATOR = ":";
	
	public static final String IMM_CONFIG_ADMIN_PID = "com.ibm.esa.imm";
	public static final String AMM_CONFIG_ADMIN_PID = "com.ibm.esa.amm";

	/**
	 * Ping CIM Object Manager.
	 * 
	 * @param host
	 * @param user
	 * @param password
	 * @return Machine serial number upon success, <code>null</code> otherwise
	 * @throws WBEMException
	 */
	public static String ping(String host, String user, String password) throws WBEMException{
		URL cimomUrl = null;
		WBEMClient wbemClient=null;
		try {
			// try first secure connection
			cimomUrl = createConnectionURL(host, true);
			wbemClient = getWBEMClient(cimomUrl, user, password);
			return getSerial(wbemClient);
		} catch (Exception httpException) {
			try {
				cimomUrl = createConnectionURL(host, false);
				wbemClient = getWBEMClient(cimomUrl, user, password);
				return getSerial(wbemClient);
			} catch (Exception httpsException) {
				WBEMException pingFailureCause = consolidate(httpException, httpsException);
				throw pingFailureCause;
			}
		}
	}
	
	private static WBEMException consolidate(Exception ex1, Exception ex2)
	{
		if (ex1 instanceof WBEMException && !(ex2 instanceof WBEMException))
			return (WBEMException) ex1;
		if (ex2 instanceof WBEMException && !(ex1 instanceof WBEMException))
			return (WBEMException) ex2;
		if (ex1 instanceof WBEMException && ex1 instanceof WBEMException)
		{
			WBEMException wbemex1 = (WBEMException) ex1;
			WBEMException wbemex2 = (WBEMException) ex2;
			return (wbemex1.getID()==1?wbemex2:wbemex1);//prefer an ID other than 1
		}
		// generic Exceptions
		if (ex1.getMessage().equals(ex2.getMessage()))
			return new WBEMException(ex1.getMessage());
		return new WBEMException(ex1.getMessage() + " " + ex2.getMessage());
	}
	
	/**
	 * Ping CIMOM defined in URL
	 * @param wbemClient 
	 * 
	 * @return true if CIMOM responded with ComputerSystem info
	 * @throws WBEMException 
	 */
	public static boolean ping(WBEMClient wbemClient) throws WBEMException{
		List<CIMInstance> cs=getInstances(wbemClient, "IBM_ComputerSystem");
		return cs != null? cs.size()>0: false;
	}

	/**
	 * Get System UUID.
	 * @return
	 * @throws WBEMException 
	 */
	public static String getSystemUUID(WBEMClient wbemClient) throws WBEMException
	{
		List<CIMInstance> cs = getInstances(wbemClient, "IBM_ComputerSystem");
		if (cs == null || cs.size() == 0)
			return null;
		
		String guid = getIdentifyingInfo(cs.get(0), "CIM:GUID");
		
		return guid;
	}
	
	/**
	 * Get ServiceAdvisor status.
	 * @param wbemClient
	 * @return
	 */
	public static boolean isServiceAdvisorEnabled(WBEMClient wbemClient) throws WBEMException {
		List<CIMInstance> sa=getInstances(wbemClient, "IBM_ServiceAdvisorService", "root/cimv2", null);
		if (sa == null || sa.size() == 0)
			return false;
		
		CIMProperty<?> callHomeProp=sa.get(0).getProperty("ThisSystemCallsHome");
		Object systemCallsHome=callHomeProp!=null ? callHomeProp.getValue() : null;
		if(systemCallsHome==null)
			return false;
		
		return String.valueOf(2).equals(systemCallsHome.toString().trim());
	}
	
	/**
	 * Set the ServiceAdvisor status, using the local host as external server.
	 * 
	 * @param wbemClient
	 * @param enable
	 * @return
	 * @throws WBEMException
	 * @throws MalformedURLException 
	 * @throws UnknownHostException 
	 */
    public static boolean setServiceAdvisorStatus(WBEMClient wbemClient, boolean enable) throws WBEMException, MalformedURLException, UnknownHostException
    {
    	URL esaURL=createEsaCIMListenerURL();
    	return setServiceAdvisorStatus(wbemClient, enable, esaURL.getHost());
    }

    /**
     * Set the ServiceAdvisor status.
     * 
     * @param wbemClient
     * @param enable
     * @param externalServer
     * @return
     * @throws WBEMException
     */
    public static boolean setServiceAdvisorStatus(WBEMClient wbemClient, boolean enable, String externalServer) throws WBEMException
    {
   	 if (externalServer == null || externalServer.trim().length() == 0)
   		throw new IllegalArgumentException("ExternalServers must not be NULL or empty");
        List<CIMInstance> sa=getInstances(wbemClient, "IBM_ServiceAdvisorService", "root/cimv2", null);
        if (sa == null || sa.size() == 0)
       	 return false;
   	 
   	 CIMArgument[] inArgs = new CIMArgument[2];
        int saState = enable ? 2 : 3;
        inArgs[0] = new CIMArgument("RequestedState", CIMDataType.UINT16_T, new UnsignedInteger16(saState));
        inArgs[1] = new CIMArgument("ExternalServers", CIMDataType.UINT8_ARRAY_T, string2unsignedInteger8(externalServer));

        CIMObjectPath serviceAdvisorStatusService = sa.get(0).getObjectPath();
		Object result = wbemClient.invokeMethod(serviceAdvisorStatusService, "CallHomeStateChange", inArgs, null);
		return result !=null ? "0".equals(result.toString().trim()) : false;
    }
    
   // string to 8 bit unsigned arrays
    private static final UnsignedInteger8[] string2unsignedInteger8(String value) {
   			byte[] bytes = value.getBytes();
   			UnsignedInteger8[] uint8array = new UnsignedInteger8[bytes.length];
   			for (int i = 0; i < bytes.length; i++) {
   				Byte b = new Byte(bytes[i]);
   				uint8array[i] = new UnsignedInteger8(b.shortValue());
   			}
   			return uint8array;
    }	
	
    /**
	 * Get Serial Number.
	 * @return
	 * @throws WBEMException 
	 */
	public static String getSerial(WBEMClient wbemClient) throws WBEMException
	{
		List<CIMInstance> cs=getInstances(wbemClient, "IBM_ComputerSystem");
		if (cs == null || cs.size() == 0)
			return null;
		
		String mtsn = getIdentifyingInfo(cs.get(0), "CIM:Model:SerialNumber");
		
        int i = mtsn.indexOf(COLON_SEPARATOR);
        return mtsn.substring(i + 1);
	}
	
	/**
	 * Get Machine Type Model.
	 * @return
	 * @throws WBEMException 
	 */
	public static String getMachineTypeModel(WBEMClient wbemClient) throws WBEMException
	{
		List<CIMInstance> cs = getInstances(wbemClient, "IBM_ComputerSystem");
		if (cs == null || cs.size() == 0)
			return null;
		
		String mtsn = getIdentifyingInfo(cs.get(0), "CIM:Model:SerialNumber");
		
        int i = mtsn.indexOf(COLON_SEPARATOR);
        return mtsn.substring(0, i);
	}
	
	/**
	 * Read VPD for the system.
	 * 
	 * @return Hashtable with the VPD values, or <code>null</code> if no computer system was found
	 * @throws WBEMException 
	 */
	public static Hashtable getVPD(WBEMClient wbemClient) throws WBEMException { 
		List<CIMInstance> cs=getInstances(wbemClient, "IBM_ComputerSystem");
		if (cs == null || cs.size() == 0) return null;
		Hashtable result= new Hashtable();
		// [Machine_Type_Model]:[Serial_Number]
		String mtsn = getIdentifyingInfo(cs.get(0), "CIM:Model:SerialNumber");
        int i = mtsn.indexOf(COLON_SEPARATOR);
        String machineTypeModel = mtsn.substring(0, i);
        String serial = mtsn.substring(i + 1);
        String model = machineTypeModel.substring(4);
        String type = machineTypeModel.substring(0, 4);
        String uuid = getIdentifyingInfo(cs.get(0), "CIM:GUID");
        result.put("system.model", model);
        result.put("system.ibm.machine.model", model);
        result.put("system.ibm.machine.type", type);
        result.put("system.serial", serial);
        result.put("system.manufacturer", "IBM");
        result.put("UUID", uuid);
        return result;
	};
	
	/**
	 * Get corresponding value for "Other Identifying Info" that matches the "Identifying Descriptions"
	 * from a cim instance.
	 * 
	 * @return
	 */
	public static String getIdentifyingInfo(CIMInstance vpd, String type){
		try{
			// read identifying info
			CIMProperty<?> descriptors = vpd.getProperty("IdentifyingDescriptions");
			String des[] = (String[])descriptors.getValue();
			int index = -1;
			for (int i = 0; i < des.length; i++) {
				if (des[i].equalsIgnoreCase(type)) {
					index = i;
				}
			}
			if (index == -1) {
				return null;
			}
			CIMProperty<?> identifiers = vpd.getProperty("OtherIdentifyingInfo");
			String ids[] = (String[])identifiers.getValue();
			return ids[index].trim();
		}catch(Exception e){
			return null;
		}
	}
	
	/**
	 * Replace an event listener.
	 * 
	 * @param wbemClient
	 * @param oldUrl
	 * @param newUrl
	 * @throws WBEMException
	 */
	public static void replaceEventListener(WBEMClient wbemClient, String oldUrl, String newUrl) throws WBEMException  {
		if (containsEventListener(wbemClient, oldUrl)) {
			removeEsaEventListener(wbemClient);
			addEsaEventListener(wbemClient, newUrl);
		}
	}
	
	/**
	 * Remove any subscription to an ESA HW listener. Use to clear esa HW listeners before creating a new one.
	 * @param wbemClient
	 * @throws WBEMException
	 */
	public static void removeEsaEventListener(WBEMClient wbemClient) throws WBEMException
	{
		CIMOMSubcriberHelper.deleteEsaSubcriptions(wbemClient, "root/interop");
	}

	/**
	 * Add ESA event listener destination if not already exists
	 * @param wbemClient
	 * @param esaConsumerURL
	 * @throws WBEMException
	 */
	public static void ensureEsaEventListener(WBEMClient wbemClient, URL esaConsumerURL) throws WBEMException
	{
		ensureEsaEventListener(wbemClient, esaConsumerURL.toString());
	}
	
	/**
	 * Add ESA event listener destination if not already exists
	 * @param wbemClient
	 * @param esaConsumerUrl
	 * @throws WBEMException
	 */
	public static void ensureEsaEventListener(WBEMClient wbemClient, String esaConsumerUrl) throws WBEMException
	{
		if (!containsEventListener(wbemClient, "root/interop", esaConsumerUrl))
		{
			removeEsaEventListener(wbemClient);
			CIMOMSubcriberHelper.createSubscription(wbemClient, "root/interop", esaConsumerUrl);
		}
	}
	
	/**
	 * Adds an ESA event listener (indication receiver) for this ESA system
	 * 
	 * @param wbemClient WBEM Connection to the CIMOM
	 * @param url url to ESA receiver
	 * @throws WBEMException
	 */
	public static void addEsaEventListener(WBEMClient wbemClient, String url) throws WBEMException
	{
		if (!containsEventListener(wbemClient, "root/interop", url))
		{
			CIMOMSubcriberHelper.createSubscription(
					wbemClient, "root/interop", url);
		}
	}

	/**
	 * Tests if the url is a registered event listener (subscriber).
	 * Case-insensitive exact string match.
	 * 
	 * @param url the event listener url string to test for
	 * @return true if the ESA subscriber is registered. Otherwise, false.
	 * @throws WBEMException 
	 */
	public static boolean containsEventListener(WBEMClient wbemClient, String url) throws WBEMException, PatternSyntaxException
	{
		return containsEventListener(wbemClient, "root/interop", url);
	}
	
	public static boolean hasEsaCIMInstances(WBEMClient wbemClient, String namespace) throws WBEMException
	{
		// check for ESA HW CIMListener on-board instances
		List<CIMInstance> instancesList = CIMOMSubcriberHelper.listEsaCIMInstances(wbemClient, namespace);
		if (instancesList != null && !instancesList.isEmpty())
			return true;

		//check for ElectronicServiceAgentListener instances
		instancesList = getInstances(wbemClient, "CIM_ListenerDestinationCIMXML", namespace, ".*ElectronicServiceAgentListener.*");
		if (instancesList != null && !instancesList.isEmpty()) {
			return true;
		}
		// check for ElectronicServiceAgentFilter instances
		instancesList = getInstances(wbemClient, "CIM_IndicationFilter", namespace, ".*ElectronicServiceAgentFilter.*");
		if (instancesList != null && !instancesList.isEmpty()) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Tests if the url is a registered event listener (subscriber),
	 * case-insensitive exact string match.
	 * 
	 * @param wbemClient WBEM Connection to the CIMOM
	 * @param namespace the CIMOM's namespace
	 * @param url the event listener url string to test for
	 * @return true if the ESA subscriber is registered. Otherwise, false.
	 * @throws WBEMException 
	 */
	public static boolean containsEventListener(WBEMClient wbemClient, String namespace, String url) throws WBEMException
	{
		List<String> indicationSubscribers = getExternalCIMIndicationSubscribers(wbemClient, namespace);
		return containsEventListener(indicationSubscribers, url); 
	}
	
	/**
	 * Tests if the url is a matching event listener (subscriber).
	 * The url parameter needs to be a fully descriptive (e.g. includes the host name) match, no regex.
	 * @param indicationSubscribers the list of registered event listener (subscriber)
	 * @param url the url to look for
	 * @return <code>true</code> iff <code>url</code> is contained in <code>indicationSubscribers</code>
	 */
	public static boolean containsEventListener(List<String> indicationSubscribers, String url)
	{
		if (indicationSubscribers == null)
			return false;
		for (int i = 0; i < indicationSubscribers.size(); i++)
		{
			if (indicationSubscribers.get(i).equalsIgnoreCase(url))
			{
				return true;
			}
		}
		return false;
	}

    /**
     *  Find an  ESA Subscriber "http:.../CIMListener/EsaConsumer" to the CIMOM
     * @param wbemClient
     * @return <code>true</code> if a listener subscriber is found, otherwise <code>false</code>
     * @throws WBEMException
     */
    public static boolean hasEsaEventListener(WBEMClient wbemClient) throws WBEMException
    {
        return containsEventListenerLike(wbemClient, REGEX_ESA_URL_PATTERN);
    }

    /**
     * Find a Director Subscriber "http:.../CIMListener/DirectorConsumer/..." to the CIMOM
     * @param wbemClient
     * @return <code>true</code> if a listener subscriber is found, otherwise <code>false</code>
     * @throws WBEMException
     */
    public static boolean isManagedByDirector(WBEMClient wbemClient) throws WBEMException
    {
        return containsEventListenerLike(wbemClient, "http.*/CIMListener/DirectorConsumer/.*");
    }

    /**
     * Find an event listener (subscriber), using a regex string
     * @param wbemClient WBEM Connection to the CIMOM
     * @param regEx the url regular expression
     * @return <code>true</code> iff <code>regEx</code> matches
     * @throws WBEMException 
     */
    public static boolean containsEventListenerLike(WBEMClient wbemClient, String regEx) throws WBEMException, PatternSyntaxException
    {
        List<String> indicationSubscribers = getExternalCIMIndicationSubscribers(wbemClient, "root/interop");
        // regex match matching or not matching resource
        if (containsEventListenerLike(indicationSubscribers, regEx) != null) return true;
        return false;
    }

    /**
     * Find an event listener (subscriber), using a case-insensitive regex string
     * @param indicationSubscribers the event listener subscribers to test against
     * @param regEx the url regular expression
     * @return the subscriber match to <code>regEx</code> or <code>null</code> if no match
     * @throws PatternSyntaxException when <code>regEx</code> is no valid regular expression
     */
    public static String containsEventListenerLike(List<String> indicationSubscribers, String regEx) throws PatternSyntaxException
    {
    	if (indicationSubscribers == null)
    		return null;
        Pattern regexPattern = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);   // Create a Pattern-Object
        for (int i = 0; i < indicationSubscribers.size(); i++)
        {
        	Matcher matcher = regexPattern.matcher(indicationSubscribers.get(i)); // Create a Matching Object
        	if (matcher.matches())
        	{
        		return indicationSubscribers.get(i);
        	}
        }
        return null;
    }
    
    /**
     * Get registered subscribers to CIM Indications.
     * @return List of urls
     * @throws WBEMException 
     */
    public static List<String> getRegisteredEventListeners(WBEMClient wbemClient) throws WBEMException
    {
    	return getRegisteredEventListeners(wbemClient, "root/interop");
    }
    
    /**
     * Get registered subscribers to CIM Indications.
     * @return List of urls
     * @throws WBEMException 
     */
    public static List<String> getRegisteredEventListeners(WBEMClient wbemClient, String namespace) throws WBEMException
    {
    	return getExternalCIMIndicationSubscribers(wbemClient, namespace);
    }

    /**
     * Get registered subscribers to CIM Indications.
     * @throws WBEMException 
     */
    public static List<String> getRegisteredEventListeners(URL pWbemUrl, String pUser, String pPassword) throws WBEMException
    {
    	WBEMClient wbemClient = getWBEMClient(pWbemUrl, pUser, pPassword);
    	return getExternalCIMIndicationSubscribers(wbemClient, "root/interop");
    }

    /**
     * Get the destinations of subscribers to CIM Indications that are not on the local host (127.0.0.1).
     * @param wbemClient WBEM Connection to the CIMOM
     * @param namespace the CIMOM's namespace
     * @return List of destination urls
     * @throws WBEMException
     */
    public static List<String> getExternalCIMIndicationSubscribers(WBEMClient wbemClient, String namespace) throws WBEMException
    {
    	return getCIMIndicationSubscribers(wbemClient, namespace, true);
    }

    /**
     * Get the destinations of subscribers to CIM Indications.
     * @param wbemClient WBEM Connection to the CIMOM
     * @param namespace the CIMOM's namespace
     * @param externalOnly if true, destinations containing 127.0.0.1 are skipped
     * @return List of destination urls
     * @throws WBEMException
     */
    public static List<String> getCIMIndicationSubscribers(WBEMClient wbemClient, String namespace, boolean externalOnly) throws WBEMException
    {
    	ArrayList<String> list = new ArrayList<String>();
    	// local handle for enumeration, this needs to be get closed by a finally clause
    	CloseableIterator<CIMInstance> iterator = null;
    	try {
    		iterator = wbemClient.enumerateInstances(new CIMObjectPath(null, null, null, namespace, "CIM_IndicationSubscription", null), true, true, true, null);
    		while (iterator.hasNext()) {
    			CIMInstance inst = iterator.next();
    			CIMProperty<?> props = inst.getProperty("Handler");
    			CIMObjectPath path = (CIMObjectPath) props.getValue();
    			CIMInstance handler = wbemClient.getInstance(path, true, true, null);
    			String dest = handler.getProperty("Destination").getValue().toString();
    			if (dest != null && !dest.contains("127.0.0.1") || !externalOnly) {
    				list.add(dest.trim());
    			}
    		}
    		return list;
    	} finally {
    		if (iterator != null) iterator.close();
    	}
    }

    /**
     * Tries to connect to the CIMOM via CIM-XML, first over HTTPS, then over HTTP,
     * and returns the first client that succeeds.
     * Only the HTTPS connection is verified with a ping.
     * @param host remote host name or IP address
     * @param user CIM session user name
     * @param password CIM session password
     * @return WBEMClient
     * @throws WBEMException
     */
    public static WBEMClient connect(String host, String user, String password) throws WBEMException
    {
    	URL cimomUrl = null;

    	try {
    		// try first secure connection
		cimomUrl = createConnectionURL(host, true);
		WBEMClient wbemClient = getWBEMClient(cimomUrl, user, password);
        // test if we can really communicate with the CIMOM
	        if (!ping(wbemClient)) {
	        		throw new Exception("Can't connect to CIMOM via " + cimomUrl);
	        }
		return wbemClient;
    	} catch (Exception e1) {
    		try {
    			cimomUrl = createConnectionURL(host, false);
    			return getWBEMClient(cimomUrl, user, password);
    		} catch (Exception e2) {
    			throw new WBEMException(e2.getMessage());
    		}
    	}
    }

	public static WBEMClient getWBEMClient(URL pWbemUrl, String pUser, String pPassword) throws WBEMException 
    {
        WBEMClient client = WBEMClientFactory.getClient("CIM-XML");
            	
        CIMObjectPath path = new CIMObjectPath(pWbemUrl.getProtocol(), pWbemUrl.getHost(), String.valueOf(pWbemUrl.getPort()), null, null, null);
        
        Subject subject = new Subject();
        subject.getPrincipals().add(new UserPrincipal(pUser));
        subject.getPrivateCredentials().add(new PasswordCredential(pPassword));
        
        client.initialize(path, subject, new Locale[] { Locale.US });
        return client;
    }
    
    /**
     * Gets the instance of className that matches instanceNameRegEx.
     * The CIMOM is enumerated for instances of className. The instanceNameRegEx is
     * matched against the Name property of the instance. The first matching instance
     * is returned. 
     * @param wbemClient the WBEMClient to use
     * @param className the class to enumerate for
     * @param namespace the namespace, if <code>null</code>, the default namespace is used
     * @param instanceNameRegEx the regular expression to match with the instance's Name property 
     * @return the first matching instance from the enumeration
     * @throws WBEMException
     */
    public static CIMInstance getInstance(WBEMClient wbemClient, String className, String namespace, String instanceNameRegEx) throws WBEMException {
    	List<CIMInstance> instances = getInstances(wbemClient, className, namespace, instanceNameRegEx);
    	return (instances != null && instances.size() > 0)? instances.get(0): null;
    }

    /**
     * Enumerate instances of the given className
     * @param wbemClient
     * @param className
     * @return list of CIMInstance
     * @throws WBEMException
     */
    public static List<CIMInstance> getInstances(WBEMClient wbemClient, String className) throws WBEMException {
    	return getInstances(wbemClient, className, null, null);
    }
    
    /**
     * Enumerate instances of the given className that matches the instanceNameRegEx. 
     * @param wbemClient
     * @param className
     * @param namespace
     * @param instanceNameRegEx
     * @return list of instances
     * @throws WBEMException
     */
    public static List<CIMInstance> getInstances(WBEMClient wbemClient, String className, String namespace, String instanceNameRegEx) throws WBEMException {
       List<CIMInstance> list = new ArrayList<CIMInstance>();
       // local handle for enumeration, this needs to be get closed by a finally clause
       CloseableIterator<CIMInstance> iterator = null;
       try {
    	   Pattern regexPattern = instanceNameRegEx != null? Pattern.compile(instanceNameRegEx): null;
           CIMObjectPath path = new CIMObjectPath(null, null, null, namespace != null? namespace: "root/cimv2", className, null);
           iterator = wbemClient.enumerateInstances(path, true, true, true, null);
           while (iterator.hasNext()) {
        	   CIMInstance cimInstance = iterator.next();
        	   String name = (String)getPropertyValue(cimInstance, "Name");
        	   if (regExMatch(regexPattern, name)) {
        		   list.add(cimInstance);
        	   }
           }
           return list;
       } finally {
    	   if (iterator != null) iterator.close();
       }
    }

    private static Object getPropertyValue(CIMInstance cimInstance, String propName) {
 	   CIMProperty<?> property = cimInstance.getProperty(propName);
 	   Object value = property != null? property.getValue(): null;
 	   return value;
    }

    /**
     * Does a regular expression match of the text to the pre-compiled regex pattern.
     * @param regexPattern pre-compiled regular expression pattern. If <code>null</code> it 
     * is assumed to match all since no regex is given.
     * @param text the text to test againt the regex pattern.
     * @return true if <code>regexPattern</code> is <code>null</code> or text is <code>null</code>, or
     * if the regex does match the text.
     */
    private static boolean regExMatch(Pattern regexPattern, String text) {
    	if (regexPattern == null || text == null) {
 	    	return true;
 	    }
 	    Matcher matcher = regexPattern.matcher(text);
 	    return matcher.matches();   
    }
    
    /**
     * Creates the URL for the ESA CIM Indication Consumer on the local host address.
     * @return the URL object for the ESA CIM indication consumer
     */
    public static URL createEsaCIMListenerURL() throws MalformedURLException, UnknownHostException {
   		String host = InetAddress.getLocalHost().getHostAddress();
   		return createEsaCIMListenerURL(host, ESA_IND_CONSUMER_PORT);
    }
    
    /**
     * Creates the URL for the ESA CIM Indication Consumer for the given host name and port.
     * @param host host name
     * @param port port
     * @return URL object
     */
    public static URL createEsaCIMListenerURL(String host, int port) throws MalformedURLException {
    	return createEsaCIMListenerURL(false, host, port);
    }

    /**
     * Creates the URL for the ESA CIM Indication Consumer for the given host name and port.
     * @param secure true if secure port expected, otherwise false 
     * @param host host name
     * @param port port
     * @return URL object
     */
    public static URL createEsaCIMListenerURL(boolean secure, String host, int port) throws MalformedURLException {
    	URL url = new URL((secure ? "HTTPS" : "HTTP"), host, port, ESA_URL);
    	return url;
    }
    
    /**
     * Creates the URL to connect to the CIMOM.
     * @param host host name
     * @return URL object
     */
    public static URL createConnectionURL(String host) throws MalformedURLException {
    	return createConnectionURL(host, false);
    }

    /**
     * Creates the URL to connect to the CIMOM.
     * @param host host name
     * @param secure true if secure URL, otherwise false.
     * @return URL object
     */
    public static URL createConnectionURL(String host, boolean secure) throws MalformedURLException {
    	if (secure) {
    		return new URL("HTTPS", host, SECURE_CIMOM_PORT, "");
    	} else {
    		return new URL("HTTP", host, 5988, "");
    	}
    }
}
