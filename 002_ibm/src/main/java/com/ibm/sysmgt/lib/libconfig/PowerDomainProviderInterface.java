package com.ibm.sysmgt.lib.libconfig;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.HashMap;

/**
 * Provider interface for accessing Power domain information on the BladeCenter
 */
public interface PowerDomainProviderInterface {

    /**
     * Gets the number of power domains on the blade center
     * @return number of power domains 
     * @throws SPException 
     */
    public int getPowerDomainCount() throws SPException;
    
    /**
     * Gets the number of slots affected by that power domain and the blade state
     * @param bladeID number of the blade
     * @return blade State of that blade
     * @throws SPException 
     */
    public HashMap getPowerDomainModuleList(int bladeID) throws SPException;
    
}
