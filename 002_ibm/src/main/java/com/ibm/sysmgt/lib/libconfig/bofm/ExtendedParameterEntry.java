/*
 * convertToFields reads an extended parameter through BOFMUtil. It sizes the value from the input,
 * builds the three-field layout, decodes the bytes into it and copies the results back into the
 * fields.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.ArrayList;

/**
 * One extended parameter of a BOFM data structure: a 3-byte parameter id, the 2-byte length of
 * its value (big-endian), then the value.
 */
public class ExtendedParameterEntry extends AbstractEntry
{
    protected byte[] epID = new byte[3];

    protected byte[] value = new byte[0];

    public ExtendedParameterEntry(byte[] data) throws SPException
    {
        convertToFields(data);
    }

    public int getEPIDValueLength()
    {
        return value.length;
    }

    public byte[] getEPID()
    {
        return epID;
    }

    public byte[] getEPIDValue()
    {
        return value;
    }

    protected void initDataStructure() throws SPException
    {
        dataStructure = new ArrayList<FieldInfo>();
        dataStructure.add(new FieldInfo("epID", epID, true, 3, 1));
        // This length field is filled from value.length when the layout is built. Its decoded
        // value is never used to size value.
        dataStructure.add(new FieldInfo("length", new Integer(value.length), true, 2, 1));
        dataStructure.add(new FieldInfo("value", value, true, value.length, 1));
    }

    protected void populateFields() throws SPException
    {
        // Indices 0 and 2 follow the field order in initDataStructure, so reordering the layout
        // would break this.
        epID = (byte[]) dataStructure.get(0).getFieldValue();
        value = (byte[]) dataStructure.get(2).getFieldValue();
    }

    public void convertToFields(byte[] b) throws SPException
    {
        // The value takes whatever follows the 5 header bytes, so 9 bytes give a 4-byte value.
        // With fewer than 5 bytes the layout cannot be filled, and populateDataStructure throws
        // DataInvalidException.
        value = new byte[Math.max(0, b.length - 5)];
        initDataStructure();
        dataStructure = BOFMUtil.populateDataStructure(b, dataStructure);
        populateFields();
    }
}
