package com.ibm.sysmgt.lib.libconfig.serial;

/**
 * Dial-out and dial-in behaviour of the service processor's modem.
 */
public interface ModemSoftwareProviderInterface {
}
