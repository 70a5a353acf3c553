/*
 * Declares calls for the service processor's general settings: forcing a failover, the failover
 * disabled interval, the host OS byte, resetting to the default configuration and restarting.
 * Every call may throw SPException.
 */
package com.ibm.sysmgt.lib.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * General settings of the service processor.
 */
public interface GeneralConfigProviderInterface {

    public void forceFailover() throws SPException;

    public int getFailoverDisabledInterval() throws SPException;

    public byte getHostOS() throws SPException;

    public void resetToDefaultConfig() throws SPException;

    public boolean restartMP() throws SPException;

    public void setFailoverDisabledInterval(int _interval) throws SPException;

    public void setHostOS(byte hostOS) throws SPException;
}
