package com.ibm.esa.director.internal.remote;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.discovery.ManageableElementTracker;
import com.ibm.tivoli.remoteaccess.OSInfo;
import com.ibm.tivoli.remoteaccess.RemoteAccessAuthException;
import com.ibm.usmi.client.remotesession.IRemoteSession;
import com.ibm.usmi.client.remotesession.IRemoteSessionService;
import com.ibm.usmi.services.manageableelement.IManageableElementService;

import java.net.ConnectException;

import org.osgi.util.tracker.ServiceTracker;

/**
 * Service needed to communicate info between TEDS and a remote endpoint element.  
 *  
 *  */
public class RemoteEndpointCommunicator extends ServiceTracker {
	public static final String copyright = "Licensed Materials - Property of IBM, " //$NON-NLS-1$
		+ "5722-SSI, 5765-E73, 5639-N89 " //$NON-NLS-1$
		+ "(C) COPYRIGHT 2008.  All Rights Reserved. " //$NON-NLS-1$
		+ "US Government Users restricted Rights - " //$NON-NLS-1$
		+ "Use, Duplication or Disclosure restricted by " //$NON-NLS-1$
		+ "GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The Manageable Element Tracker initiated in the constructor.
	 */
	private ManageableElementTracker manageableElementTkr;

	/**
	 * Constructor.
	 */
	public RemoteEndpointCommunicator() {
		// Tracks the remote session service with no customizer, so getService returns one of the
		// tracked services, or null while none is registered.
		super (Activator.getContext(), IRemoteSessionService.class.getName(), null);
		// The tracker is opened before any call can reach getRemoteSession, so a session service
		// registered after construction is still picked up.
		open();
		manageableElementTkr = new ManageableElementTracker();
	}

	/**
	 * Call using guid in gateway status service to send data
	 * @param guid
	 */
	public void transmit(String guid) {
		String url = getEndpointAccessURL(guid);
		// Elements without an access URL are skipped without output.
		if (url == null || url.length() == 0) return;
		System.out.println("AAA url = "  + url); //$NON-NLS-1$
		
		// Every failure from here on, including connect and authentication errors, is only
		// printed; nothing reaches the caller.
		try {
			IRemoteSessionService sessionService = getRemoteSession();
			
			IRemoteSession session = sessionService.getSessionByEndpoint(url);
			if (session == null) {
				System.out.println("AAA no remote session available"); //$NON-NLS-1$
				return;
			}
			// Host data is queried only between beginSession and endSession.
			session.beginSession();
			try {
				OSInfo info = session.getOS();
				String hostName = session.getHostname();
				
				int mem = session.getPhysicalMemory();

				System.out.println("AAA hostName=" + hostName + " memory=" + mem + " OS = " + info.getFreeformOSName()); //$NON-NLS-1$ //$NON-NLS-2$
			} finally {
				session.endSession();
			}
		}
		catch (ConnectException e) {
			e.printStackTrace();
		} catch (RemoteAccessAuthException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Gets the endpoint access URL through that endpoint's guid.
	 *	
	 * @param guid of the internal manageable element.
	 * @return the endpoint access URL.
	 */
	protected String getEndpointAccessURL(String guid) {
		
		String url = manageableElementTkr.getEndpointAccessURL(guid);
		return url;
	}
	
	/**
	 * 
	 * @return the instance of the Remote Session service.
	 */
	public IRemoteSessionService getRemoteSession() {
		return (IRemoteSessionService) getService();
	}

	/**
	 * 
	 * @return the instance of the Mangeable Element service
	 */
	protected IManageableElementService getManageableElementService() {
		// The element service comes from the separate element tracker, not from this tracker.
		return (IManageableElementService) manageableElementTkr.getService();
	}

}
