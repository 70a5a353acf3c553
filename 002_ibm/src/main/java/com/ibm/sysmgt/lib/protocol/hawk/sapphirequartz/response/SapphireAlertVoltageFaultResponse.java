package com.ibm.sysmgt.lib.protocol.hawk.sapphirequartz.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageFaultResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;

import java.util.ResourceBundle;

/**
 * This class is used for the Voltage Fault responses for Hawk Sapphire systems.
 *
 */
public class SapphireAlertVoltageFaultResponse extends AlertVoltageFaultResponse
{

    //----------------------------------------------------------------
    // Public Constructor
    //----------------------------------------------------------------
    /**
     * <code>SapphireAlertVoltageFaultResponse</code> public constructor.
     *
     * @param cmdBytes a <code>byte []</code> command array; the command has to be a response
     *                                    command to the Voltage Fault Request command.
     * @throws CmdInvalidException if the command is invalid.
     */
    public SapphireAlertVoltageFaultResponse(byte[] cmdBytes)
        throws CmdInvalidException
    {
        super(cmdBytes);
    }

    //----------------------------------------------------------------
    // Public Methods
    //----------------------------------------------------------------


    public HawkAlertDescriptor getAlertDescriptor() throws CmdUnsupportedException {

        // A new descriptor is built on every call. The only severity ever set here is 'E'.
        HawkAlertDescriptor desc = new HawkAlertDescriptor();
        // The bundle is looked up on each call. A missing bundle or key makes ResourceBundle throw
        // MissingResourceException.
        ResourceBundle logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");
        

        // Zero means no fault. Only the normal string is set and the severity keeps the
        // descriptor's default.
        if(0 == rawData) {
            desc.setDescriptorString(logEntryResource.getString("VOLT_FAULT_NORMAL"));
            return(desc);
        }

        // Each check that passes appends one phrase. The ", " is appended only when a later
        // checked bit is also set.
        StringBuffer retVal = new StringBuffer();
        Object [] formatParams = new Object[1];

        // The checks test rawData as a bit mask. For example, a value of 3 has both the 1 and 2
        // bits set, so both phrases are appended, in bit order.
        if((rawData & 0x01) != 0) {
            // Every check that passes sets the same 'E' severity, so the order of the checks never
            // changes the result.
            desc.setSeverity((byte)'E');
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_A"));
            if((rawData & 0xC6) != 0)
                retVal.append(", ");
        }
        if((rawData & 0x02) != 0) {
            desc.setSeverity((byte)'E');
            retVal.append(logEntryResource.getString("VOLT_FAULT_5V_A"));
            if((rawData & 0xC4) != 0)
                retVal.append(", ");
        }
        if((rawData & 0x04) != 0) {
            desc.setSeverity((byte)'E');
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_B"));
            if((rawData & 0xC0) != 0)
                retVal.append(", ");
        }
        if((rawData & 0x40) != 0) {
            desc.setSeverity((byte)'E');
            retVal.append(logEntryResource.getString("VOLT_FAULT_NON_REDUNDANT"));
            if((rawData & 0x80) != 0)
                retVal.append(", ");
        }
        if((rawData & 0x80) != 0) {
            desc.setSeverity((byte)'E');
            retVal.append(logEntryResource.getString("VOLT_FAULT_OVERSPEC"));
        }

        desc.setDescriptorString(retVal.toString());
        return(desc);
    }
}
