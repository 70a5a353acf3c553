/*
 * Stand-in for the management server's run of a job or task (the host program cannot be had).
 */
package com.ibm.usmi.services.scheduler;

public interface IJobActivation {
	long getActivationID();
}
