/*
 * Controls system power: power off now or with shutdown, power on now, after a delay in minutes,
 * at a Calendar date or time, or with the CPU held. The power-on time can also be read back or
 * cleared.
 */
package com.ibm.sysmgt.lib.system.power;

import com.ibm.sysmgt.lib.exception.SPException;
import java.util.Calendar;

/**
 * Power control of the system: on, off, restart, shutdown.
 */
public interface SystemPowerProviderInterface {

    public boolean clearSPPowerOnTime() throws SPException;

    public int rSPPowerOffDelay() throws SPException;

    public Calendar rSPPowerOnTime() throws SPException;

    public boolean wSPPowerOffNow() throws SPException;

    public boolean wSPPowerOffWithShutdown() throws SPException;

    public boolean wSPPowerOnDate(Calendar c) throws SPException;

    public boolean wSPPowerOnHoldCPU() throws SPException;

    public boolean wSPPowerOnNow() throws SPException;

    public boolean wSPPowerOnTime(Calendar c) throws SPException;

    public boolean wSPPowerOnWithDelay(int numberOfMinutes) throws SPException;
}
