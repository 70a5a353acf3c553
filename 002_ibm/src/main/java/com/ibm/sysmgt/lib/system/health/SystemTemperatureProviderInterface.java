package com.ibm.sysmgt.lib.system.health;

/**
 * Temperatures of the system, with their thresholds.
 */
public interface SystemTemperatureProviderInterface {
}
