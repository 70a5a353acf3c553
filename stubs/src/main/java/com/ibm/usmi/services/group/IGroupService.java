/*
 * Stand-in for the management server's group service (the host program cannot be had). The
 * stand-in host bundle (stubs.host) registers an implementation.
 */
package com.ibm.usmi.services.group;

public interface IGroupService {
	IGroup getByGroupID(String groupID);
}
