package com.ibm.sysmgt.lib.system.health;

/**
 * Temperatures of the power supplies.
 */
public interface PowerSupplyTemperatureProviderInterface {
}
