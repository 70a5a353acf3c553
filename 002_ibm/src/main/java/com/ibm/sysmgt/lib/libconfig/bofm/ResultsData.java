package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * One BOFM entry for the results area of a BOFM data structure, kept as its raw bytes.
 */
public class ResultsData extends RawEntry
{
    public ResultsData()
    {
    }

    public ResultsData(byte[] _data) throws SPException
    {
        super(_data);
    }
}
