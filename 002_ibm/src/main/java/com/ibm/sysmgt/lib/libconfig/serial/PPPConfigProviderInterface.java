package com.ibm.sysmgt.lib.libconfig.serial;

/**
 * PPP settings of the service processor's serial line.
 */
public interface PPPConfigProviderInterface {
}
