package com.ibm.sysmgt.lib.libconfig.serial;

/**
 * Settings of one serial port / modem of the service processor.
 */
public interface ModemHardwareProviderInterface {
}
