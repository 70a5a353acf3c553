/*
 * Stand-in for the management server's manageable endpoint: a system the server manages (the host
 * program cannot be had).
 */
package com.ibm.usmi.services.manageableendpoint;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.usmi.services.IActionListener;
import com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener;
import com.ibm.usmi.services.manageablecomponent.IManageableComponent;

public interface IManageableEndpoint extends IManageableComponent {
	void query(int level, String reqID, IExtendedDiscoveryStatusListener listener);

	void query(ResourceCollectionCriteria criteria, String reqID, IExtendedDiscoveryStatusListener listener);

	void requestAccess(String uid, String pwd, String reqID, IActionListener listener);

	void revokeAccess(String regID, IActionListener listener);
}
