/*
 * Stand-in for the management server's context of one task run: targets, progress, status, log
 * (the host program cannot be had). Execution status as the tasks set it: 0 running, -1 completed,
 * -2 failed.
 */
package com.ibm.usmi.services.task;

public interface IActivationContext {
	ITaskActivationCollection getActivationCollection();

	void updateProgress(String message, long percent);

	void setStatusForExecution(int status);

	void logMessage(String message, int severity);
}
