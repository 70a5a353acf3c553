package com.ibm.sysmgt.lib.system;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * What kind of system the service processor sits in.
 */
public interface SystemIdentifierInterface {

    public int getBlueLightState() throws SPException;

    public boolean setBlueLightState(int state) throws SPException;
}
