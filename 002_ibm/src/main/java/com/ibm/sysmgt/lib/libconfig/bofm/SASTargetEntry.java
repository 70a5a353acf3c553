package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One BOFM entry for a SAS boot target, kept as its raw bytes.
 */
public class SASTargetEntry extends RawEntry
{
    public SASTargetEntry()
    {
    }

    public SASTargetEntry(byte[] _data) throws SPException
    {
        super(_data);
    }
}
