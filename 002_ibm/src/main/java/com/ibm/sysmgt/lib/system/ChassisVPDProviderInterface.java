package com.ibm.sysmgt.lib.system;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Machine type/model and serial number of the system (chassis) a service processor manages.
 */
public interface ChassisVPDProviderInterface {

    public ChassisVPD getChassisVPD() throws SPException;

    public String machineModel() throws SPException;

    public String serialNumber() throws SPException;
}
