/*
 * Reads the power budget: which supplies are installed or failed and how many, average and maximum
 * current, low-fuel and over-current states, redundancy and its monitoring, supplies required,
 * capacity, and raw status bytes.
 */
package com.ibm.sysmgt.lib.system.power;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The power budget of the system (fuel gauge): supplies, redundancy, consumption.
 */
public interface FuelGaugeProviderInterface {

    public boolean[] getPSFailed() throws SPException;

    public boolean[] getPSInstalled() throws SPException;

    public int numberOfAvailablePS() throws SPException;

    public int numberOfFailedPS() throws SPException;

    public double[] rAverageCurrentStatus() throws SPException;

    public boolean rInLowFuelState() throws SPException;

    public boolean rInOverCurrentState() throws SPException;

    public int rLowFuelThreshold() throws SPException;

    public int rMaxPowerPossible() throws SPException;

    public double[] rMaximumCurrentStatus() throws SPException;

    public boolean rMonitorRedundancy() throws SPException;

    public int rPowerSuppliesRequired() throws SPException;

    public int rPowerSupplyCapacity() throws SPException;

    public byte[] rPowerSupplyStatus() throws SPException;

    public boolean rRedundancyStatus() throws SPException;

    public boolean rRedundantPowerSupplyStatus() throws SPException;

    public byte rVoltageFaultStatus() throws SPException;

    /**
     * wMaximumCurrentStatus takes no argument yet returns a boolean. wMonitorRedundancy instead
     * takes the enable flag, which rMonitorRedundancy pairs with on the read side.
     */
    public boolean wMaximumCurrentStatus() throws SPException;

    public boolean wMonitorRedundancy(boolean enable) throws SPException;
}
