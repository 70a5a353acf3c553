/*
 * Part of the stand-in host (the management server cannot be had): a managed system as manageable
 * endpoint. Access requests and discovery queries need no work in the stand-in, which already
 * holds all it knows about a system.
 */
package stubs.host;

import com.ibm.sysmgmt.resource.collection.ResourceCollectionCriteria;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.usmi.services.IActionListener;
import com.ibm.usmi.services.discovery.IExtendedDiscoveryStatusListener;
import com.ibm.usmi.services.manageableendpoint.IManageableEndpoint;

public class HostEndpoint extends HostElement implements IManageableEndpoint {

	HostEndpoint(HostStore store, ResourceInstance resource) {
		super(store, resource);
	}

	public void query(int level, String reqID, IExtendedDiscoveryStatusListener listener) {
	}

	public void query(ResourceCollectionCriteria criteria, String reqID, IExtendedDiscoveryStatusListener listener) {
	}

	public void requestAccess(String uid, String pwd, String reqID, IActionListener listener) {
	}

	public void revokeAccess(String regID, IActionListener listener) {
	}
}
