/*
 * A NIC configuration whose burnedMAC always throws CmdUnsupportedException instead of returning a
 * MAC.
 */
package com.ibm.sysmgt.lib.libconfig.network;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;

public class WisemanNICConfig extends NICConfig
{
   
   public byte[] burnedMAC() throws CmdUnsupportedException {
     throw new CmdUnsupportedException("WisemanNICConfig.burnedMAC() "+
        "Wiseman doesn't support reading the burned MAC. ");
   }
   
}
