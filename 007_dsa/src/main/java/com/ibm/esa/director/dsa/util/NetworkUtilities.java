package com.ibm.esa.director.dsa.util;

import com.ibm.esa.director.dsa.ServiceAccessPoint;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Static helpers that decide whether a host name or address refers to this machine. Loopback is
 * recognised by text alone: "localhost" or a "127.0.0." prefix. Other 127.x addresses and IPv6
 * loopback fail that test.
 */
public class NetworkUtilities {

	public static final String LOCALHOST = "localhost";
	
	
	/**
	 * Returns the HostName of the machine where this method is called.
	 * @return Hostname of the machine as string, or "localhost" if it cannot be determined
	 */
	public static final String getLocalHost() {
		try {
			// getHostName can involve a name lookup. Any exception at all, not only
			// UnknownHostException, yields "localhost".
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception ex) {
			return LOCALHOST;
		}
	}
	
	/**
	 * This method uses NetworkUtilities's isLocalHost(String) method, but takes actual target hostname directly from a ServiceAccessPoint
	 * object's URL param.
	 * This URL parameter is also used by actual requests, so the opportunity for unexpected behavior is minimized (e.g. disporportionate param values,
	 * or having typos in the URL param that does not affect actual requests.
	 * @param sap
	 * @return
	 * @throws UnknownHostException
	 */
	public static final boolean isLocalHost( ServiceAccessPoint sap ) throws UnknownHostException {
		
		// extract the hostname portion from arbitrary URL
		String host = getHost( sap.getUrl() );
		
		// getHost returns null when it finds no host. The String overload then throws
		// UnknownHostException rather than returning false.
		return NetworkUtilities.isLocalHost( host );
		
	}
	
	/**
	 * Determines whether a hostname is a localhost reference by using various techniques, such as:
	 * - inspecting target hostname: if localhost or loopback, then must be local
	 * - get IP address of target hostname and inspect: if localhost or loopback, then must be local
	 * - if neither of the above quick checks succeeds - full IP address resolution:
	 * 		- enumerate the Net Interfaces and determine all host addresses 
	 * 		- reverse resolve the IP of the target hostname
	 * 		- see if either <TargetHostOriginal> or <TargetHostIP> or <TargetHostResolved> is
	 * 		  one of the local IP addresses enumerated.
	 * 
	 * @param hostname
	 * @return true or false
	 * @throws UnknownHostException
	 */
	public static final boolean isLocalHost( String hostname ) throws UnknownHostException {
		
		// If parameter is null, we have problem
		if( hostname == null ) {
			throw new UnknownHostException( "Hostname can't be null" );
		}
		
		String targetHostOriginal = hostname.trim().toLowerCase();
		
		// If hostname refers to the "localhost" alias, we know that it's the current system:
		if( LOCALHOST.equalsIgnoreCase( targetHostOriginal) || targetHostOriginal.startsWith("127.0.0.")) {
			return true;
		}			
		
		// For all other cases, we need to get IP address and check it:
		
		String targetHostIp = NetworkUtilities.getHostIp( targetHostOriginal );
		
		// If the IP address refers to the "localhost" alias, we know that it's the current system:
		if( LOCALHOST.equalsIgnoreCase( targetHostIp ) || targetHostIp.startsWith("127.0.0.") ) {
			return true;
		}
				
		// None of those: not identified as "localhost" - but this may mean we have a local NIC referenced 
		// under non-loopback hostname or IP address - in order to detect this, we need to:
		// - get all local IPs from current system using NetworkInterface
		// - reverseResolve the target host
		// IF ANY of the local IPs equals one of the target host values - host provided by user must be localhost alias
	
		String targetHostReverseResolved = NetworkUtilities.getHostName( targetHostOriginal );
		
		// Get all Host Addresses from all NetInterfaces, and check each one against the 3 values: hostname provided,
		// IP of targetHost on DNS, reverse-resolve-IP of targetHost on DNS:
		
		ArrayList<InetAddress> localAddress = getAllLocalUsingNetworkInterface();
		// The cheap textual checks above must stay first. Enumerating interfaces can throw
		// UnknownHostException, wrapping a SocketException.
		for(int i=0; i<localAddress.size();i++){
			if(  targetHostOriginal.equals(localAddress.get(i).getHostAddress() )
				|| targetHostIp.equals(localAddress.get(i).getHostAddress())  
				|| targetHostReverseResolved.equals(localAddress.get(i).getHostAddress() )) {
					return true;
				}
		}

		// Also reached when no interface addresses are returned.
		return false;
		
	}
	
	
	/**
	 * 
	 * Returns true if provided host refers to the local system
	 */
	
	public static final boolean isLocalSystem( String ipOrHostname ) throws UnknownHostException {

		// If parameter is null, we have problem
		if (ipOrHostname == null) {
			throw new UnknownHostException("Hostname can't be null");
		}
		
		// Same steps as isLocalHost(String), except that every comparison below ignores case.
		ipOrHostname = ipOrHostname.trim().toLowerCase();

		// If hostname refers to the "localhost" alias, we know that it's the
		// current system:
		if ("localhost".equalsIgnoreCase(ipOrHostname) || ipOrHostname.startsWith("127.0.0.")) {
			return true;
		}

		String targetHostIp = getHostIp(ipOrHostname);

		// If the IP address refers to the "localhost" alias, we know that it's
		// the current system:
		if ("localhost".equalsIgnoreCase(targetHostIp) || targetHostIp.startsWith("127.0.0.")) {
			return true;
		}

		// None of those: not identified as "localhost" - but this may mean we
		// have a local NIC referenced under non-loopback hostname or IP address
		// - in order to detect this, we need to:
		// - get all local IPs from current system using NetworkInterface
		// - reverseResolve the target host
		// IF ANY of the local IPs equals one of the target host values - host
		// provided by user must be localhost alias

		String targetHostReverseResolved = NetworkUtilities
				.getHostName(ipOrHostname);

		// Get all Host Addresses from all NetInterfaces, and check each
		// one against the 3 values: hostname provided,
		// IP of targetHost on DNS, reverse-resolve-IP of targetHost on DNS:

		ArrayList<InetAddress> localAddress = getAllLocalUsingNetworkInterface();
		for (int i = 0; i < localAddress.size(); i++) {
			if (ipOrHostname.equalsIgnoreCase(localAddress.get(i).getHostAddress())
					|| targetHostIp.equalsIgnoreCase(localAddress.get(i)
							.getHostAddress())
					|| targetHostReverseResolved
							.equalsIgnoreCase(localAddress.get(i)
									.getHostAddress())) {
				return true;
			}
		}

		return false;

	}
	
	
	/**
	 * Returns the host portion of a (more-or-less) URL.
	 * Method assumes this is the last portion of the String and 
	 * that there is no space at all between the "https::" before and ":port" after
	 * @param sapURL
	 * @return
	 */
	public static final String getHost( String sapURL ) {
		
		// try to handle this as a standard URL:
		try {
			// java.net.URL rejects protocols it has no handler for, so such strings fall through
			// to the textual parsing below.
			URL url = new URL( sapURL );
			// An empty host (e.g. "https::host:port") also falls through to the textual parsing.
			if( url.getHost().length() > 0 ) {
				return url.getHost();
			}
		}
		
		catch( Exception ex ) {
			// not a standard URL, fall through
		}
		
		// if parsing as URL not suceeded - let's try other approach
		
		int dColStart = sapURL.indexOf("::");
		int dColEnd = sapURL.lastIndexOf("::");
		// With exactly one "::", start equals end, substring throws and null is returned. With
		// two, the text between them is returned, e.g. "a::host::9" gives "host".
		if( dColStart != -1 || dColEnd != -1 ) {
			
			// it does have :: 1-2 times:
			try {
				return sapURL.substring( dColStart+2, dColEnd );
			}
			
			catch( Exception ex ) {
				return null;
			}
		}
		
		// we know it doesn't have "::" at all, but can check for the "://"
		int start = sapURL.indexOf("://");
		int end = sapURL.lastIndexOf(":");
		
		try {
				return sapURL.substring( start+3, end );
		}
		
		catch( Exception ex ) {
			return null;
		}
		
		
			
	}
	
	/**
	 * Returns IP address for a given hostname.
	 * @param hostname
	 * @return
	 * @throws UnknownHostException
	 */
	public static final String getHostIp( String hostname ) throws UnknownHostException {

		// If parameter is null, we have problem
		if( hostname == null ) {
			throw new UnknownHostException( "Hostname can't be null" );
		}
		
		// Always the numeric form. A literal address is parsed without a name lookup.
		return InetAddress.getByName( hostname ).getHostAddress();
		
	}
	
	/**
	 * Returns hostname for a given IP address.
	 * @param ip
	 * @return Hostname for provided IP
	 * @throws UnknownHostException
	 */
	public static final String getHostName( String ip ) throws UnknownHostException {

		// Accepts a name or an address. For an address with no known name, the literal itself
		// comes back, lower-cased.
		InetAddress theHost = InetAddress.getByName( ip );
		return theHost.getHostName().toLowerCase();
		
		
	}
	
	
	
	/**
	 * 
	 * For given pair on hostnames checks:
	 * - if both of them are localhost or loopback, then hosts are equal
	 * - a loopback host is replaced by the IP of the current machine, then IP addresses are checked to be equal
	 * 
	 * Use with caution - may return true if host names refer to the same system, but not the same adapter.
	 */
	public static final boolean sameIp(String host1, String host2) throws UnknownHostException{
		if(host1==null || host2 == null) {
			throw new UnknownHostException("Host name cannot be null.");
		}
		
		String ip1 = getHostIp(host1);
		boolean ip1IsLocalHost=false;
		if( "localhost".equalsIgnoreCase(ip1) || ip1.startsWith("127.0.0.")) {
			ip1IsLocalHost = true;
		}
		
		String ip2 = getHostIp(host2);
		boolean ip2IsLocalHost = false;
		if("localhost".equalsIgnoreCase(ip2) || ip2.startsWith("127.0.0.")) {
			ip2IsLocalHost = true;
		}
		
		// Both sides are loopback, so they are equal without asking for the local address.
		if(ip1IsLocalHost && ip2IsLocalHost ){
			return true;
		}
		
		// A loopback side is replaced by this machine's address, so "localhost" equals the
		// machine's own IP. The final comparison is textual, so an IPv4 and an IPv6 form never
		// match.
		if(ip1IsLocalHost) {
			ip1=getLocalHostIp();
		}
		
		if(ip2IsLocalHost) {
			ip2=getLocalHostIp();
		}
		return  ip1.equals(ip2);
	
		
	}
	
	/**
	 * Returns IP address of the current machine - checks for the localhost IP
	 * using netUtils and if localhost is returned as IP, that tries to get IP
	 * using NetInterface
	 * 
	 * @return String IP of the current host (machine)
	 * @throws UnknownHostException
	 */
	public static final String getLocalHostIp() throws UnknownHostException {

		String hostIP;
		InetAddress address = getLocalHostInetAddress();
		hostIP = address.getHostAddress();
		// getLocalHost can return a 127.0.0.x address when the host name maps to loopback. In that
		// case the interface scan is tried instead.
		if (!hostIP.startsWith("127.0.0.")) { // this may be legit if multiple
											// adapters
			return hostIP;
		}
		// This can still return a loopback address when no non-loopback IPv4 address exists.
		address = getLocalHostUsingNetworkInterface();
		return address.getHostAddress();
	}

	/**
	 * Tries to get LocalHost address using InetAddress.getLocalHost().
	 * If that fails, the address is looked up using NetworkInterface.
	 * @return InetAddress of current host (machine)
	 * @throws UnknownHostException
	 */
	public static final InetAddress getLocalHostInetAddress()
			throws UnknownHostException {

		InetAddress address = null;
		try {
			address = InetAddress.getLocalHost();
			return address;
		} catch (UnknownHostException uhe) {
			// try to get address using NetInterface instead
			address = getLocalHostUsingNetworkInterface();
			return address;
		}
	}
	
	
	/**
	 * Returns the first non-IPv6, non-loopback address from all NetInterfaces supported.
	 * If there is no such address, the last loopback address found is returned.
	 * If there is no non-IPv6 address at all - exception is thrown.
	 * For this method loopback address is: 127.0.0.x or localhost
	 * @return InetAddress of current host
	 * @throws UnknownHostException
	 */
	
	public static final InetAddress getLocalHostUsingNetworkInterface()	throws UnknownHostException {
		
		//get all host addresses
		ArrayList<InetAddress> localAddress = getAllLocalUsingNetworkInterface();
	    InetAddress loopbackAddress = null;
	    
	    //return first found address that is not a loopback address
	    for(int i=0; i<localAddress.size();i++){	        
	        // IPv6 addresses are skipped entirely, loopback included, so a host with only IPv6
	        // ends in the exception below.
	        if( localAddress.get(i) instanceof Inet6Address) {
	            continue;
	        }
	        String adr = localAddress.get(i).getHostAddress();
			if( !isLoopbackAddress(adr) )
	            return localAddress.get(i);
	        else 
				loopbackAddress = localAddress.get(i);
		}
		//if no non-loopback address found - fall back to loopback address
	 	if(loopbackAddress!=null) {
	 		return loopbackAddress;
	 	}
	 	
	 	throw new UnknownHostException("Local Host name cannot be determined.");
	}
	
	/*
	 * Checks if string representation of an address is loopback address
	 */
	private static final boolean isLoopbackAddress(String str) {
		return str.startsWith("127.0.0.") || "localhost".equalsIgnoreCase(str);
	}
	
	
	/**
	 * Method to obtain all network addresses configured on the system,
	 * using NetworkInterface
	 * @return ArrayList<InetAddress> of all local addresses
	 * @throws UnknownHostException
	 */
	
	public static final ArrayList<InetAddress> getAllLocalUsingNetworkInterface() throws UnknownHostException {
	    ArrayList<InetAddress> addresses = new ArrayList<InetAddress>();

	    Enumeration<NetworkInterface> e = null;
	    try {
	        e = NetworkInterface.getNetworkInterfaces();
	    } catch (SocketException ex) {
	        // Rewrapped so callers handle a single exception type.
	        throw new UnknownHostException("Cannot detect Network Interfaces: " + ex);
	    }

	    while (e.hasMoreElements()) {
	        NetworkInterface ni = e.nextElement();
	        for (Enumeration<InetAddress> ee = ni.getInetAddresses(); ee.hasMoreElements();) {
	            // Every address of every interface, loopback and IPv6 included, with no filtering.
	            addresses.add(ee.nextElement());
	        }
	    }
	    return addresses;
	}
	
}
