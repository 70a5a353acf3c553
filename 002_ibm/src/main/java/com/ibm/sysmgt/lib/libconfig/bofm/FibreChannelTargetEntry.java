package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One BOFM entry for a Fibre Channel boot target, kept as its raw bytes.
 */
public class FibreChannelTargetEntry extends RawEntry
{
    public FibreChannelTargetEntry()
    {
    }

    public FibreChannelTargetEntry(byte[] _data) throws SPException
    {
        super(_data);
    }
}
