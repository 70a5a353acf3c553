/*
 * Boot settings of the system: a PXE boot flag that is read and set as a pair, and two separate
 * calls that request a reboot, one of them with shutdown.
 */
package com.ibm.sysmgt.lib.system.boot;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Boot settings of the system.
 */
public interface SystemBootProviderInterface {

    public boolean getPXEBootFlag() throws SPException;

    public boolean setPXEBootFlag(boolean pxeBoot) throws SPException;

    public boolean wSPRebootNow() throws SPException;

    public boolean wSPRebootWithShutdown() throws SPException;
}
