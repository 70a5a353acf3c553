/*
 * Stand-in for the management server's context of one task run: targets, progress, status, log
 * (the host program cannot be had). Status: 0 running, 1 complete, negative values failures.
 */
package com.ibm.usmi.services.task;

public interface IActivationContext {
	ITaskActivationCollection getActivationCollection();

	void updateProgress(String message, long percent);

	void setStatusForExecution(int status);

	void logMessage(String message, int severity);
}
