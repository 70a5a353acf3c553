/*
 * Stand-in for the management server's set of targets of one task run (the host program cannot be
 * had).
 */
package com.ibm.usmi.services.task;

import com.ibm.usmi.services.manageableelement.IManageableElement;

import java.util.List;

public interface ITaskActivationCollection {
	List<IManageableElement> getTargets();
}
