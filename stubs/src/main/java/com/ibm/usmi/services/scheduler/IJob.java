/*
 * Stand-in for the management server's scheduled job (the host program cannot be had).
 */
package com.ibm.usmi.services.scheduler;

public interface IJob {
	long getID();
}
