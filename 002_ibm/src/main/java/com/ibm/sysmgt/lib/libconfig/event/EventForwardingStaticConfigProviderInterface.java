package com.ibm.sysmgt.lib.libconfig.event;

/**
 * The fixed limits of the service processor's alert forwarding (how many destinations, which kinds).
 */
public interface EventForwardingStaticConfigProviderInterface {
}
