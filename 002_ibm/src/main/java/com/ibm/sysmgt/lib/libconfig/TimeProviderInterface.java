package com.ibm.sysmgt.lib.libconfig;

/**
 * The service processor's clock.
 */
public interface TimeProviderInterface {
}
