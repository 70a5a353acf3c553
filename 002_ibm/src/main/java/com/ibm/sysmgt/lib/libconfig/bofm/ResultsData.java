package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

/**
 * One BOFM entry for the results area of a BOFM data structure, kept as its raw bytes.
 */
public class ResultsData extends AbstractEntry
{
    protected byte[] data = new byte[0];

    public ResultsData()
    {
    }

    public ResultsData(byte[] _data) throws SPException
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
