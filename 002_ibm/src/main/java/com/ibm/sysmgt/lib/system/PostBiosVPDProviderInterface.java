package com.ibm.sysmgt.lib.system;

/**
 * VPD of the system's POST/BIOS firmware.
 */
public interface PostBiosVPDProviderInterface {
}
