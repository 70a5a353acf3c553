package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Voltages of the system board and its voltage regulators, with their thresholds.
 */
public interface SystemBoardVoltageProviderInterface {

    public double getSBDefaultVoltageValue();

    public double getVRMDefaultVoltageValue();

    public double[] sbCurrentVoltage() throws SPException;

    public double sbCurrentVoltage(String voltString) throws SPException;

    public double sbCurrentVoltage(int voltIndex) throws SPException;

    public boolean[] sbVoltageSupported() throws SPException;

    public VoltageThresholds[] sbVoltageThresholds() throws SPException;

    public VoltageThresholds sbVoltageThresholds(String voltString) throws SPException;

    public VoltageThresholds sbVoltageThresholds(int voltIndex) throws SPException;

    public double[] vrmCurrentVoltage() throws SPException;

    public double vrmCurrentVoltage(int index) throws SPException;
}
