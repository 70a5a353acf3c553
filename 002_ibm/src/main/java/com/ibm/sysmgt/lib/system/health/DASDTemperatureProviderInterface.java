/*
 * Reads disk drive temperatures, thresholds and status. Temperatures and status come as an array
 * or for one index. Thresholds come as a single set, a set for one index, or all sets at once, and
 * the default-value getters declare no SPException.
 */
package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Temperatures of the disk drives.
 */
public interface DASDTemperatureProviderInterface {

    public double[] dasdCurrentTemperatures() throws SPException;

    public double dasdCurrentTemperatures(int dasdNum) throws SPException;

    public TemperatureThresholds dasdTemperatureThresholds() throws SPException;

    public TemperatureThresholds dasdTemperatureThresholds(int index) throws SPException;

    public TemperatureThresholds[] getAllDASDTemperatureThresholds() throws SPException;

    public double getDASDDefaultTemperatureValue();

    public double getDASDDefaultThresholdValue();

    public int[] getDASDStatus() throws SPException;

    public int getDASDStatus(int index) throws SPException;
}
