/*
 * Stand-in for the management server's task service: the known tasks by id and their start (the
 * host program cannot be had). The stand-in host bundle (stubs.host) registers an implementation.
 */
package com.ibm.usmi.services.task;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJobActivation;

import java.util.List;

public interface ITaskService {
	ITask getByTaskID(String taskID);

	/**
	 * Runs a task that needs no user input.
	 * @param targets the target elements, null for none
	 * @param listener told when the run is over, may be null
	 * @return the run (also its IActivationContext in the stand-in host)
	 */
	IJobActivation activateNoninteractiveTask(ITask task, List<IManageableElement> targets, Object listener);
}
