package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One BOFM entry for a SAS port (SAS address assignment), kept as its raw bytes.
 */
public class SASEntry extends RawEntry
{
    public SASEntry()
    {
    }

    public SASEntry(byte[] _data) throws SPException
    {
        super(_data);
    }
}
