/*
 * Stand-in for the management server's listener on manageable elements (the host program cannot
 * be had).
 */
package com.ibm.usmi.services.manageableelement;

public interface IManageableElementListener {
	void manageableElementCreated(ManageableElementEvent event);

	void manageableElementDeleted(ManageableElementEvent event);

	void manageableElementPropertiesChanged(ManageableElementEvent event);
}
