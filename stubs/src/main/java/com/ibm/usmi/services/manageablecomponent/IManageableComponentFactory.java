/*
 * Stand-in for the management server's factory of manageable components (the host program cannot
 * be had); no member is called.
 */
package com.ibm.usmi.services.manageablecomponent;

public interface IManageableComponentFactory {
}
