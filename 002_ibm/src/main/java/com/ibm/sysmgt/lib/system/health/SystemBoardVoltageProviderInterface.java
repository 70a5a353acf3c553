package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Voltages of the system board and its voltage regulators, with their thresholds.
 */
public interface SystemBoardVoltageProviderInterface {

    /**
     * Names of the system board voltages; a voltage's index (from 1) is its place in this list.
     * The hawk providers map their voltage slots onto it.
     */
    public static final String[] VOLT_STR = {
        "+5V",
        "+3.3V",
        "+12V",
        "-12V",
        "-5V",
        "+2.5V",
        "+1.5V",
        "+1.25V",
        "+1.8V",
        "+1.2V",
        "+1.1V",
        "+1.05V",
        "+0.9V",
        "VBAT",
        "+5V standby",
        "+3.3V standby",
        "+12V standby",
        "+1.5V standby",
        "CPU1 core",
        "CPU2 core",
        "CPU3 core",
        "CPU4 core",
        "CPU5 core",
        "CPU6 core",
        "CPU7 core",
        "CPU8 core",
        "VRM1",
        "VRM2",
        "VRM3",
        "VRM4",
        "VRM5",
        "VRM6",
        "VRM7",
        "VRM8",
        "I/O 1",
        "I/O 2",
        "I/O 3",
        "I/O 4",
        "I/O 5",
        "I/O 6",
        "I/O 7",
        "I/O 8"
    };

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
