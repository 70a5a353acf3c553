package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

/**
 * One BOFM entry for a SAS port (SAS address assignment), kept as its raw bytes.
 */
public class SASEntry extends AbstractEntry
{
    protected byte[] data = new byte[0];

    public SASEntry()
    {
    }

    public SASEntry(byte[] _data) throws SPException
    {
        convertToFields(_data);
    }

    public byte[] getData()
    {
        return data;
    }

    protected void initDataStructure() throws SPException
    {
        dataStructure = new ArrayList<FieldInfo>();
        dataStructure.add(new FieldInfo("data", data, true, data.length, 1));
    }

    protected void populateFields() throws SPException
    {
        data = (byte[]) ((FieldInfo) dataStructure.get(0)).getFieldValue();
    }

    public void convertToFields(byte[] b) throws SPException
    {
        data = (byte[]) b.clone();
        initDataStructure();
    }
}
