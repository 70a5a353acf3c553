/*
 * Stand-in for the management server's listener on a discovery query (the host program cannot be
 * had); no member is called.
 */
package com.ibm.usmi.services.discovery;

public interface IExtendedDiscoveryStatusListener {
}
