package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One BOFM entry for an Ethernet port (MAC address assignment), kept as its raw bytes.
 */
public class EthernetEntry extends RawEntry
{
    public EthernetEntry()
    {
    }

    public EthernetEntry(byte[] _data) throws SPException
    {
        super(_data);
    }
}
