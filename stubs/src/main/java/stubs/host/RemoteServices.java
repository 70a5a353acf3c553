/*
 * Part of the stand-in host (the management server cannot be had): the host's remote-access
 * services. The stand-in manages no remote agents, so no system has a common agent (getWebService
 * gives null, copyFile fails with -1). The credential store holds the password mappings recorded
 * when access to a system is requested (console command hostaccess, ViewCommands), keyed by the
 * access point's URL. A remote session is opened, signed in, only for SSH with a user and password
 * given (handed on to the SSH protocol of com.ibm.tivoli.remoteaccess, see SshSession); by endpoint
 * alone none can be opened.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.caching.ResourceCachingException;
import com.ibm.usmi.client.cas.ICasClient;
import com.ibm.usmi.client.remotesession.IRemoteSession;
import com.ibm.usmi.client.remotesession.IRemoteSessionService;
import com.ibm.usmi.server.security.cts.impl.credential.password.PasswordCredential;
import com.ibm.usmi.server.security.cts.services.ICTS;
import com.ibm.usmi.server.security.cts.services.ICredential;
import com.ibm.usmi.server.security.cts.services.IIdentity;
import com.ibm.usmi.server.security.cts.services.IMapping;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteServices implements IRemoteSessionService, ICTS, ICasClient,
		com.ibm.usmi.client.cas.remoteaccess.IRemoteSessionService {
	private final Map<String, List<IMapping>> mappings = new HashMap<String, List<IMapping>>();

	public IRemoteSession getSession(String protocol, String host, String user, String password) throws Exception {
		if (!"SSH".equalsIgnoreCase(protocol)) {
			throw new ConnectException("The stand-in host opens no " + protocol + " sessions (only SSH)");
		}
		SshSession session = new SshSession(host, user, password);
		session.beginSession();
		return session;
	}

	public IRemoteSession getSessionByEndpoint(String endpointOid) throws Exception {
		throw new ConnectException("The stand-in host opens no session by endpoint alone (endpoint " + endpointOid + ")");
	}

	public synchronized List<IMapping> getAllMappingsByTargetService(String targetService) {
		List<IMapping> found = mappings.get(targetService);
		return found != null ? new ArrayList<IMapping>(found) : new ArrayList<IMapping>();
	}

	/** Records a user and password for the access point of that URL (replacing that user's earlier one). */
	public synchronized void addPasswordMapping(String targetService, final String user, String password) {
		final PasswordCredential credential = new PasswordCredential(password.toCharArray());
		final IIdentity identity = new IIdentity() {
			public String getUserPrincipal() {
				return user;
			}

			public ICredential getCredential() {
				return credential;
			}
		};
		List<IMapping> list = mappings.computeIfAbsent(targetService, k -> new ArrayList<IMapping>());
		list.removeIf(m -> user.equals(m.getTargetUserIdentity().getUserPrincipal()));
		list.add(() -> identity);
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
