/*
 * Part of the stand-in host (the management server cannot be had): the host's remote-access
 * services. The stand-in manages no remote agents and stores no credentials, so: the credential
 * store has no mappings, no system has a common agent (getWebService gives null, copyFile fails
 * with -1), and a remote session is opened only for SSH with a user and password given (handed on
 * to the SSH protocol of com.ibm.tivoli.remoteaccess, see SshSession); by endpoint alone none can
 * be opened.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.usmi.client.cas.ICasClient;
import com.ibm.usmi.client.remotesession.IRemoteSession;
import com.ibm.usmi.client.remotesession.IRemoteSessionService;
import com.ibm.usmi.server.security.cts.services.ICTS;
import com.ibm.usmi.server.security.cts.services.IMapping;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class RemoteServices implements IRemoteSessionService, ICTS, ICasClient,
		com.ibm.usmi.client.cas.remoteaccess.IRemoteSessionService {

	public IRemoteSession getSession(String protocol, String host, String user, String password) throws Exception {
		if (!"SSH".equalsIgnoreCase(protocol)) {
			throw new ConnectException("The stand-in host opens no " + protocol + " sessions (only SSH)");
		}
		return new SshSession(host, user, password);
	}

	public IRemoteSession getSessionByEndpoint(String endpointOid) throws Exception {
		throw new ConnectException("The stand-in host holds no access for endpoint " + endpointOid);
	}

	public List<IMapping> getAllMappingsByTargetService(String targetService) {
		return new ArrayList<IMapping>();
	}

	public Object getWebService(String accessInfoUrl, Class<?> serviceType) throws ResourceCachingException {
		return null;
	}

	public Object getWebService(String ipAddress, int port, Class<?> serviceType) throws ResourceCachingException {
		return null;
	}

	public int copyFile(String ipAddress, int port, String toEndpoint, String destination, String source, String timeout,
			String noBashOnWindows) {
		return -1;
	}
}
