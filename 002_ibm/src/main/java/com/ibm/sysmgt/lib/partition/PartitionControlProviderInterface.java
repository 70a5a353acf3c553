/*
 * Declares the partition power and standalone-mode operations a provider implements; each returns
 * a boolean and may throw SPException. Power-off, shutdown-power-off and power-on-boot each come
 * in one form without arguments and one taking a UUID byte array.
 */
package com.ibm.sysmgt.lib.partition;

import com.ibm.sysmgt.lib.exception.SPException;

public interface PartitionControlProviderInterface 

{
	public boolean wPartitionPowerOff()
		throws SPException;
	
	public boolean wPartitionPowerOff(byte[] uuid)
		throws SPException;

	public boolean wPartitionShutdownPowerOff()
		throws SPException;
	
	public boolean wPartitionShutdownPowerOff(byte[] uuid)
		throws SPException;

    
    
    boolean wPartitionPowerOnBoot()
        throws SPException;
    
    public boolean wPartitionPowerOnBoot(byte[] uuid)
        throws SPException;

    public boolean wPartitionActivate()
		throws SPException;

	public boolean wPartitionStandaloneEnter()
		throws SPException;
	
	
	public boolean wPartitionStandaloneExit()
		throws SPException;
	
	public boolean wPartitionStandaloneUntilReset()
		throws SPException;
}
