package com.ibm.esa.director.internal.discovery;

import com.ibm.esa.director.internal.eligibility.EligibilityManager;
import com.ibm.usmi.services.manageableelement.ManageableElementEvent;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.Dictionary;

/**
 * Class to process a manageable element event
 * when the element is added, changed, or removed
 */
public class ManageableElementEventProcessor 
      implements Runnable {
	
	public static final String copyright =
"Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008. " +
" All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure " +
"restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	
	// the manageable element events
	public static final int ADD = 1;
	public static final int CHANGE = 2;
	public static final int REMOVE = 3;
	
	// the element in the event
	private ManageableElementEvent event;
	
	// the event type
	private int operation;
	
	/**
	 * Constructor  
  	 * @param event The manageable element event
	 * @param operation add, change or remove
	 */
	public ManageableElementEventProcessor(ManageableElementEvent event, 
			                               int operation)
	{
		this.event = event;
		this.operation = operation;
	}

	/**
     * Execute the event.  When the element is a manageable endpoint
     * it will be evaluated in the Eligibility Manager.
	 */
	public void run()
	{
		// Sources that are not manageable endpoints are ignored. REMOVE events and unknown
		// operation codes do nothing. Every Throwable is caught so that a failing event never
		// escapes to the thread running this task.
		try {
			Object eventSource = event.getSource();
	
			if (eventSource instanceof IManageableEndpoint) {
				IManageableEndpoint endpoint = (IManageableEndpoint) eventSource;
				
	            // process manageable elements that are handled
				switch (operation) {
					case ADD:
					case CHANGE:
						 processEndpoint(endpoint);
					break;
					case REMOVE:
					break;
				}
			}   
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Process an IManageableEndpoint.  If the guid is not in DiscoveryCache then
	 * pass the endpoint properties to the eligibility manager.
	 */
	private void processEndpoint(IManageableEndpoint endpoint)
	{		
		//check the endpoint guid in the DiscoveryCache
		String guid = endpoint.getGUID();
		// A GUID already in DiscoveryCache is skipped, so repeated ADD or CHANGE events for a
		// known endpoint are not evaluated again.
		if (DiscoveryCache.checkGUID(guid)) {
			return;	
		}
		Dictionary system = 
			           DiscoveryHelper.getManageableEndpointProperties(endpoint);
		//send new system to the eligibility manager
	    EligibilityManager.getInstance().process(system);
	}
	
}
