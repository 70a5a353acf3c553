package com.ibm.sysmgt.lib.system;

/**
 * The system's watchdog timers (POST, loader, operating system).
 */
public interface WatchdogProviderInterface {
}
