package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The system's disk bays and what is installed in them.
 */
public interface DASDProviderInterface {

    public int busCount() throws SPException;

    public boolean[] dasdsExpected() throws SPException;

    public boolean[] dasdsFailed() throws SPException;

    public boolean[] dasdsInstalled() throws SPException;

    public boolean[] scsiIDUsed(int index) throws SPException;
}
