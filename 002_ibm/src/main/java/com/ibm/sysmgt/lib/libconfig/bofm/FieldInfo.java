package com.ibm.sysmgt.lib.libconfig.bofm;

/**
 * One field of a BOFM data structure (see BOFMUtil): its name and value, and where it lies.
 * A byte field is length bytes long and repeated count times (count 0: the field is absent);
 * a bit field is length bits long, starting at bit position count of the current byte (7 is
 * the highest bit; the byte is done with the field that reaches bit 0).
 */
public class FieldInfo
{
    protected final String fieldName;

    protected Object fieldValue;

    protected final boolean isByteField;

    protected final int length;

    protected final int countOrBit;

    public FieldInfo(String _name, Object _value, boolean _isByteField, int _length, int _countOrBit)
    {
        fieldName = _name;
        fieldValue = _value;
        isByteField = _isByteField;
        length = _length;
        countOrBit = _countOrBit;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public Object getFieldValue()
    {
        return fieldValue;
    }

    public void setFieldValue(Object _value)
    {
        fieldValue = _value;
    }

    public boolean isByteField()
    {
        return isByteField;
    }

    public int getLength()
    {
        return length;
    }

    /** For a byte field the repeat count, for a bit field the start bit. */
    public int getCountOrBit()
    {
        return countOrBit;
    }
}
