/*
 * Reads the system's fans: speed as a percentage and in RPM, each as an array or for one index,
 * plus which fans are expected, installed and running, and how many are possible.
 */
package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The system's fans: how many, their speed and state.
 */
public interface FanProviderInterface {

    public int[] fanSpeedPercentage() throws SPException;

    public int fanSpeedPercentage(int index) throws SPException;

    public int[] fanSpeedRPM() throws SPException;

    public int fanSpeedRPM(int index) throws SPException;

    public boolean[] fansExpected() throws SPException;

    public boolean[] fansInstalled() throws SPException;

    public boolean[] fansRunning() throws SPException;

    public int getDefaultFanSpeedValue();

    public int numberOfFansPossible() throws SPException;
}
