/*
 * Stand-in for the management server's task: an action the host runs on target systems (the host
 * program cannot be had).
 */
package com.ibm.usmi.services.task;

public interface ITask {
	String getTaskID();

	void execute(IActivationContext context);

	void terminateExecution(IActivationContext context);

	boolean isCustomTask();

	boolean isMultiTargeted();

	/** 0 not targeted, 1 targeted, 2 targeted or not. */
	int isTargeted();

	boolean isHidden();

	ITaskDisplayInfo getDisplayInfo();

	/** The resources the task may target, e.g. a ResourceListCriteria. */
	Object getTargetSpec();
}
