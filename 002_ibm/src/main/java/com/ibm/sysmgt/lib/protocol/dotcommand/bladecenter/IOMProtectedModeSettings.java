/*
 * Holds four optional protected-mode flags for an I/O module as Boolean objects, with a getter and
 * setter for each.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

public class IOMProtectedModeSettings {

	/**
	 * Every field starts null, so callers can tell a flag that was never set from an explicit
	 * false. Unboxing a null getter result throws NullPointerException.
	 */
	private Boolean isIPParameters = null; 
	private Boolean isAccessPort = null; 
	private Boolean isManagementPort = null;
	private Boolean isResetToDefault = null;
	
	public IOMProtectedModeSettings() {}
	
    public Boolean isIOMIPParameters()
    {
        return isIPParameters;
    }

    public void setIOMIPParameters(Boolean isIPParm)
    {
    	isIPParameters = isIPParm;
    }
	
    public Boolean isIOMAccessPort()
    {
        return isAccessPort;
    }

    public void setIOMAccessPort(Boolean accessPort)
    {
    	isAccessPort = accessPort;
    }
	
    public Boolean isIOMManagementPort()
    {
        return isManagementPort;
    }

    public void setIOMManagementPort(Boolean managementPort)
    {
    	isManagementPort = managementPort;
    }
    
    public Boolean isIOMResetFactoryDefault()
    {
        return isResetToDefault;
    }

    public void setIOMResetFactoryDefault(Boolean resetFactDefault)
    {
    	isResetToDefault = resetFactDefault;
    }
    	
}
