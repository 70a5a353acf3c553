/*
 * Keeps an entry as a single opaque byte field exactly as long as its data.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

/**
 * A BOFM entry whose field layout is not broken down: it is kept as its raw bytes.
 */
public abstract class RawEntry extends AbstractEntry
{
    protected byte[] data = new byte[0];

    protected RawEntry()
    {
    }

    protected RawEntry(byte[] _data) throws SPException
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
        data = (byte[]) dataStructure.get(0).getFieldValue();
    }

    public void convertToFields(byte[] b) throws SPException
    {
        // Copies the input so later changes to the caller's array cannot alter the entry. Nothing
        // is decoded through BOFMUtil, and populateFields is not called here.
        data = b.clone();
        initDataStructure();
    }
}
