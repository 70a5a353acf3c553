package com.ibm.esa.director.profile;

import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

import java.util.Dictionary;

/**
 * The interface that must be implemented by classes that support adaptor specific profile
 * information for a manageable element.
 * 
 * 
 */
public interface SolutionProfileProvider {
	
	/**
	 * Return null when there is no profile for the endpoint. The tracker then tries the next
	 * provider.
	 */
	public Dictionary getSystemProfile(IManageableEndpoint endpoint);
}
