/*
 * Reads processor temperatures, thresholds and status, each as an array or for one index given by
 * cpuNum or index. The two default-value getters declare no SPException, so they cannot report a
 * failure through it.
 */
package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Temperatures of the processors.
 */
public interface CPUTemperatureProviderInterface {

    public double[] cpuCurrentTemperatures() throws SPException;

    public double cpuCurrentTemperatures(int cpuNum) throws SPException;

    public TemperatureThresholds[] cpuTemperatureThresholds() throws SPException;

    public TemperatureThresholds cpuTemperatureThresholds(int cpuNum) throws SPException;

    public double getCPUDefaultTemperatureValue();

    public double getCPUDefaultThresholdValue();

    public int[] getCPUStatus() throws SPException;

    public int getCPUStatus(int index) throws SPException;
}
