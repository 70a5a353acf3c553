/*
 * Reads the temperatures of the system's areas and parts, with a TemperatureThresholds method
 * beside each reading and status codes for three of them. SensorProvider reads
 * systemAmbientTemperature from the provider its factory returns and lists it as sensor 1, "System
 * ambient", in degrees C.
 */
package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Temperatures of the system, with their thresholds.
 */
public interface SystemTemperatureProviderInterface {

    /**
     * Each temperature is a double, and the method directly below it returns the thresholds for
     * the same reading.
     */
    public double systemAmbientTemperature() throws SPException;

    public TemperatureThresholds systemAmbientTemperatureThresholds() throws SPException;

    /**
     * A class that implements this interface must define every one of these pairs, since none of
     * them has a default body.
     */
    public double centerCardTemperature() throws SPException;

    public TemperatureThresholds centerCardTemperatureThresholds() throws SPException;

    public double serviceProcessorTemperature() throws SPException;

    public TemperatureThresholds serviceProcessorTemperatureThresholds() throws SPException;

    public double cpuAreaTemperature() throws SPException;

    public TemperatureThresholds cpuAreaTemperatureThresholds() throws SPException;

    public double pciAreaTemperature() throws SPException;

    public TemperatureThresholds pciAreaTemperatureThresholds() throws SPException;

    public double ioAreaTemperature() throws SPException;

    public TemperatureThresholds ioAreaTemperatureThresholds() throws SPException;

    public double memAreaTemperature() throws SPException;

    public TemperatureThresholds memAreaTemperatureThresholds() throws SPException;

    public double exhaustTemperature() throws SPException;

    public TemperatureThresholds exhaustTemperatureThresholds() throws SPException;

    public double BEMTemperature() throws SPException;

    public TemperatureThresholds BEMTemperatureThresholds() throws SPException;

    /** 0 normal, 1 at or above the warning threshold. */
    public int getSystemAmbientTemperatureStatus() throws SPException;

    /** 0 normal, 1 at or above the warning threshold. */
    public int getCenterCardTemperatureStatus() throws SPException;

    /** 0 normal, 1 at or above the warning threshold. */
    public int getServiceProcessorTemperatureStatus() throws SPException;
}
