package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;
import com.ibm.util.debug.ASMLog;

import java.util.ResourceBundle;

/**
 * This class is a representation of the Hawk Alert Voltage Fault Cmd.
 */
public class AlertVoltageFaultResponse extends HawkCmd  
{
    /**
     * Fault byte taken from cmdBytes[2]; zero selects the VOLT_FAULT_NORMAL string.
     */
    protected byte  rawData;

    /**
     * Creates an AlertVoltageFaultResponse object from the specified byte array.
     */
    public AlertVoltageFaultResponse(byte[] cmdBytes) throws CmdInvalidException 
    { 
        getCmdFromBytes(cmdBytes);
        setResponseType((byte) 0);
    }

    /**
     * Helper function to populate the AlertVoltageFaultResponse object based
     * on the byte[] passed in.
     */
    public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException
    {
        try 
        {
            // Only NullPointerException is caught below, so an array shorter than three bytes
            // fails with ArrayIndexOutOfBoundsException instead of CmdInvalidException. A length
            // byte other than 2 or 3 is rejected before any field is stored.
            if ((cmdBytes == null) || (cmdBytes.length == 0))
            {
                throw new CmdInvalidException(toString()+ ":getCmdFromBytes()  Byte Array is null or empty.");
            }

            // Check if this is the correct command type.
            if (-89 != cmdBytes[1]) 
            {
                throw new CmdInvalidException(toString()+":getCmdFromBytes()  Invalid Hawk Command Type");
            }

            // Check if this is the correct amount of data length.
            if (   (   2 == cmdBytes[0])
                || (   3 == cmdBytes[0])
                )

            {
                 // is valid
            }
            else
            {
                throw new CmdInvalidException(toString()+":getCmdFromBytes()  Invalid Hawk Command Length");
            }

            // Reached only when the type is -89 and the length byte is 2 or 3.
            setCmdLength(cmdBytes[0]);
            setCmdType(cmdBytes[1]);
            
            rawData = cmdBytes[2];
        }  
        catch (NullPointerException npe)
        {
            throw new CmdInvalidException();
        }
    }

    /**
     * Prints the alert descriptor to the verbose log.
     */
    public void printCmd() 
    {
        try {
            ASMLog.verbose.println("Alert Voltage Fault: " + getAlertDescriptor());
        } catch (CmdUnsupportedException cue) {
            ASMLog.error.println("Alert Voltage Fault: UNSUPPORTED");
        }
    }
	
    
    public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException
    {
        HawkAlertDescriptor desc = new HawkAlertDescriptor();
        ResourceBundle  logEntryResource;

        // The bundle is looked up on every call. A missing bundle or key throws the unchecked
        // MissingResourceException, which is not caught here.
        logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");

        // A zero byte leaves the severity at whatever HawkAlertDescriptor starts with; a
        // nonzero value with a known fault bit sets it below.
        if(0x00 == rawData)
        {
            desc.setDescriptorString(logEntryResource.getString("VOLT_FAULT_NORMAL"));
        }
        else
        {
            StringBuffer retVal = new StringBuffer();
            Object[]     formatParams = new Object[1];

            // Each test checks a single fault bit, and the ", " is added only when a later
            // fault bit is also set.
            if((rawData & 0x01) != 0) //if bit 0x01 is set
            {
                desc.setSeverity((byte) 69);
                retVal.append(logEntryResource.getString("VOLT_FAULT_EMERGENCY_POWER"));
                if((rawData & 0x82) != 0)
                {
                    retVal.append(", ");
                }
            }

            if((rawData & 0x02) != 0) //if bit 0x02 is set
            {
                desc.setSeverity((byte) 69);
                retVal.append(logEntryResource.getString("VOLT_FAULT_OVER_CURRENT"));
                if((rawData & 0x80) != 0)
                {
                    retVal.append(", ");
                }
            }

            if((rawData & 0x80) != 0)
            {
                desc.setSeverity((byte) 69);
                retVal.append(logEntryResource.getString("VOLT_FAULT_NON_REDUNDANT"));
            }

            desc.setDescriptorString(retVal.toString());
        }

        return desc;
    }

	
}
