/*
 * Stand-in for the management server's context of a task that opens a page of the web console (the
 * host program cannot be had).
 */
package com.ibm.usmi.services.task;

import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.List;
import java.util.Locale;

public interface IUserInterfaceActivationContext {
	Locale getLocale();

	List<IManageableElement> getTargets();
}
