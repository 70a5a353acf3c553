package com.ibm.sysmgt.lib.system;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Running statistics of the system: power state, restart count, power-on hours, current state.
 */
public interface SystemStatisticsProviderInterface {

    public byte currentState() throws SPException;

    public boolean powerOn() throws SPException;

    public int powerOnHours() throws SPException;

    public int restartCount() throws SPException;
}
