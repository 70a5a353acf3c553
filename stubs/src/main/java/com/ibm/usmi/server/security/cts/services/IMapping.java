/*
 * Stand-in for the management server's mapping of a user to a target identity (the host program
 * cannot be had).
 */
package com.ibm.usmi.server.security.cts.services;

public interface IMapping {
	IIdentity getTargetUserIdentity();
}
