/*
 * Reads power supply voltages: psCurrentVoltage returns every supply as a double[][] or one
 * supply's double[] by psIndex, and psVoltageAvailable gives flags for an index.
 */
package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Voltages of the power supplies.
 */
public interface PowerSupplyVoltageProviderInterface {

    public double getPSDefaultVoltageValue();

    public double[][] psCurrentVoltage() throws SPException;

    public double[] psCurrentVoltage(int psIndex) throws SPException;

    public boolean[] psVoltageAvailable(int index) throws SPException;
}
