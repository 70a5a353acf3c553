package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One BOFM entry for a Fibre Channel port (WWPN/WWNN assignment), kept as its raw bytes.
 */
public class FibreChannelEntry extends RawEntry
{
    public FibreChannelEntry()
    {
    }

    public FibreChannelEntry(byte[] _data) throws SPException
    {
        super(_data);
    }
}
