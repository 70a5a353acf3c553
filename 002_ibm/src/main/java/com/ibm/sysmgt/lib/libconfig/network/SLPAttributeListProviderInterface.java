package com.ibm.sysmgt.lib.libconfig.network;

/**
 * The service-location-protocol attributes the service processor announces.
 */
public interface SLPAttributeListProviderInterface {
}
