/*
 * Stand-in for the management server's context of a task that opens a page of the web console (the
 * host program cannot be had); the plug-in calls none of its members.
 */
package com.ibm.usmi.services.task;

public interface IUserInterfaceActivationContext {
}
