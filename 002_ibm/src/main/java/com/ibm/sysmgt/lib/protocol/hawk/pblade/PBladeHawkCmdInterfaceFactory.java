/*
 * Builds the pBlade command interface on top of the BladeRunner factory. It swaps the session's
 * command helper, maps alert type bytes to pBlade response classes and hands out pBlade-specific
 * health providers. The voltage provider depends on the helper swap to cast alert responses to the
 * pBlade type.
 */
package com.ibm.sysmgt.lib.protocol.hawk.pblade;

import com.ibm.sysmgt.lib.EmptyProvider1;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.bladerunner.BladeRunnerHawkCmdInterfaceFactory;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemBoardVoltageProviderInterface;
import com.ibm.sysmgt.lib.system.health.SystemTemperatureProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.HashMap;

public class PBladeHawkCmdInterfaceFactory extends BladeRunnerHawkCmdInterfaceFactory
{
    
    /**
     * CONSTRUCTOR
     */
    public PBladeHawkCmdInterfaceFactory(HawkCommSession _session)
    {
        super(_session);
        
        // Install the pBlade command helper.
        ((HawkCommSession)session).cmdHelper = new PBladeCmdHelper(_session);
    }
    
    protected HashMap getAlertHashMap()
    {
        HashMap map = new HashMap();
        
        try
        {
            // Classes are loaded by name. If one is missing, the error is logged and the map is
            // returned holding only the entries put before the failure.
            map.put(new Byte((byte)0xA6),
                    Class.forName("com.ibm.sysmgt.lib.protocol.hawk.pblade.response.PBladeAlertVoltageResponse"));
            map.put(new Byte((byte)0xA4),
                    Class.forName("com.ibm.sysmgt.lib.protocol.hawk.pblade.response.PBladeAlertTemperatureResponse"));   
            map.remove(new Byte((byte)0xA5));
        }
        catch(ClassNotFoundException cnfe)
        {
            ASMLog.error.println("PBladeHawkCmdInterfaceFactory.getAlertHashMap() " +
                    " failed to input alert/class mappings: " + cnfe.toString());
        }
        return map;
    }
    
    // Feature methods
    public SystemBoardVoltageProviderInterface
    	getSystemBoardVoltageProvider(boolean bUnique)
    {
        // bUnique is not consulted, and each call returns a new provider over the same session.
        return new PBladeSystemBoardVoltageProvider(session);
    }   
    
    public DASDTemperatureProviderInterface 
    	getDASDTemperatureProvider(boolean bUnique)
    {
        return new EmptyProvider1(session);
    }
    
    public SystemTemperatureProviderInterface
    	getSystemTemperatureProvider(boolean bUnique)
    {
        // pBlade provider reports BEM temperature as unsupported
        return new PBladeSystemTemperatureProvider(session);
    }
}
