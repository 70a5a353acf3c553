package com.ibm.sysmgt.lib.protocol.hawk.common.system;

/**
 * What a hawk alert says, for people: its severity (an ASCII letter as the system log uses:
 * 'E' error, 'W' warning, 'I' information) and its text.
 */
public class HawkAlertDescriptor
{
    protected byte severity = 0;

    protected String descriptorString = null;

    public void setSeverity(byte _severity)
    {
        severity = _severity;
    }

    public byte getSeverity()
    {
        return severity;
    }

    public void setDescriptorString(String _text)
    {
        descriptorString = _text;
    }

    public String getDescriptorString()
    {
        return descriptorString;
    }

    public String toString()
    {
        return "HawkAlertDescriptor[" + (char) severity + ": " + descriptorString + "]";
    }
}
