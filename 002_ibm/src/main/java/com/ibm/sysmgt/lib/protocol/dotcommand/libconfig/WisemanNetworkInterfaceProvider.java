package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.NICConfig;
import com.ibm.sysmgt.lib.libconfig.network.WisemanNICConfig;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

/**
 * Variant of NetworkInterfaceProvider that reports NIC settings through a WisemanNICConfig and
 * refuses burned-in MAC address queries.
 */
public class WisemanNetworkInterfaceProvider extends NetworkInterfaceProvider
{
   /**********************************************************************
    * Initializes <tt>WisemanNetworkInterfaceProvider</tt>.
    *
    * @param  session     Communications connection for issuing commands. 
    * @param  channel     The SP channel number to direct request to.
    **********************************************************************/
    public WisemanNetworkInterfaceProvider( DCCommSession session, int channel)
    {
        super(session, channel);
        ASMLog.verbose.println( "WisemanNetworkInterfaceProvider::WisemanNetworkInterfaceProvider()  Entered. " );
    }
    
    /**
     * Always returns what the base class fills into a fresh WisemanNICConfig, so callers get that
     * subtype even when they pass another NICConfig or null.
     */
    public NICConfig getNICConfig( NICConfig nicConfig)
        throws SPException
    {
        ASMLog.verbose.println( "WisemanNetworkInterfaceProvider.getNICConfig()  Entered. " );
        //The passed NICConfig is ignored; a new WisemanNICConfig is filled in
        //by the base class instead.
        WisemanNICConfig specificConfig = new WisemanNICConfig();
    
        return super.getNICConfig( specificConfig );
    }
    
    /**
     * Always throws CmdUnsupportedException; callers must treat this as unsupported rather than as
     * an empty address.
     */
    public byte[] getBurnedMACAddress()
        throws SPException
    {
        throw new CmdUnsupportedException("WisemanNetworkInterfaceProvider.getBurnedMACAddress()");
    }
    
}; //WisemanNetworkInterfaceProvider
