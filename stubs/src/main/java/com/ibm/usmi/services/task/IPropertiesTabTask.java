/*
 * Stand-in for the management server's task that adds a tab to a system's properties page (the host
 * program cannot be had).
 */
package com.ibm.usmi.services.task;

import com.ibm.usmi.services.manageableelement.IManageableElement;

public interface IPropertiesTabTask extends ITask {
	/** The tab's content (a JSF UIComponent) for a target and its context. */
	Object getUIComponent(IManageableElement target, IManageableElement targetContext);
}
