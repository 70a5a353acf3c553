/*
 * Stand-in for the management server's base class of tasks that need no user input (the host
 * program cannot be had). Subclasses give execute() and the display info.
 */
package com.ibm.usmi.kernel.task;

import com.ibm.usmi.services.task.IActivationContext;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;

public abstract class DefaultNoninteractiveTask implements ITask {

	public abstract void execute(IActivationContext context);

	public void terminateExecution(IActivationContext context) {
	}

	public String getTaskID() {
		return getClass().getName();
	}

	public boolean isCustomTask() {
		return false;
	}

	public boolean isMultiTargeted() {
		return true;
	}

	public int isTargeted() {
		return 2;
	}

	public boolean isHidden() {
		return false;
	}

	public ITaskDisplayInfo getDisplayInfo() {
		return this instanceof ITaskDisplayInfo ? (ITaskDisplayInfo) this : null;
	}

	/** The task's category id; null puts the task in no category. */
	public String getCategory() {
		return null;
	}

	public Object getTargetSpec() {
		return null;
	}
}
