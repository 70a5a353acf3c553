package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertSMIResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class is used for the SMI responses for Hawk Sapphire and Quartz systems.
 *
 */
public class SapphireQuartzAlertSMIResponse extends AlertSMIResponse
{

    //----------------------------------------------------------------
    // Public Constructor
    //----------------------------------------------------------------
    /**
     * <code>SapphireQuartzAlertSMIResponse</code> public constructor.
     *
     * @param cmdBytes a <code>byte []</code> command array; the command has to be a response
     *                                    command to the SMI Request command.
     * @throws CmdInvalidException if the command is invalid.
     */
    public SapphireQuartzAlertSMIResponse(byte[] cmdBytes)
        throws CmdInvalidException
    {
        // Relies on the superclass constructor to check the bytes. This class only builds the
        // descriptor text.
        super(cmdBytes);
    }

    //----------------------------------------------------------------
    // Public Methods
    //----------------------------------------------------------------


    public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException {

        // A new descriptor is built on every call. The only severity ever set here is 'E'.
        HawkAlertDescriptor desc = new HawkAlertDescriptor();
        ResourceBundle logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");

        // Zero means no SMI event. Only the normal string is set and the severity keeps the
        // descriptor's default.
        if(0 == rawData) {
            desc.setDescriptorString(logEntryResource.getString("SMI_NORMAL"));
            return(desc);
        }

        // Each check that passes appends one phrase. The ", " is appended only when a bit
        // reported by a later check is also set.
        StringBuffer retVal = new StringBuffer();
        Object [] formatParams = new Object[1];

        if((rawData & 0x01) != 0) {
            desc.setSeverity((byte)'E');
            retVal.append(logEntryResource.getString("SMI_S_ERROR"));
            if((rawData & 0x8E) != 0)
                retVal.append(", ");
        }
        if((rawData & 0x02) != 0) {
            formatParams[0] = new Integer(2);
            desc.setSeverity((byte)'E');
            retVal.append(logEntryResource.getString("SMI_P_ERROR"));
            if((rawData & 0x8C) != 0)
                retVal.append(", ");
        }
        if((rawData & 0x04) != 0) {
            // SMI_CPU_ERROR is a MessageFormat pattern with {0} for the CPU number. The 0x04 bit
            // reports CPU 1 and the 0x08 bit reports CPU 2.
            formatParams[0] = new Integer(1);
            desc.setSeverity((byte)'E');
            retVal.append(MessageFormat.format(logEntryResource.getString("SMI_CPU_ERROR"),formatParams));
            if((rawData & 0x88) != 0)
                retVal.append(", ");
        }
        if((rawData & 0x08) != 0) {
            formatParams[0] = new Integer(2);
            desc.setSeverity((byte)'E');
            retVal.append(MessageFormat.format(logEntryResource.getString("SMI_CPU_ERROR"),formatParams));
            if((rawData & 0x80) != 0)
                retVal.append(", ");
        }
        // This phrase is appended without setting a severity.
        if((rawData & 0x80) != 0) {
            retVal.append(logEntryResource.getString("SMI_RTC_REQUEST"));
        }


        desc.setDescriptorString(retVal.toString());
        return(desc);
    }

}
