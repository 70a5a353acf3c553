package com.ibm.sysmgt.lib.protocol.hawk.avatar.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageFaultResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;

import java.util.ResourceBundle;

/**
 * Will allow developer to store and retrieve a properly formatted Avatar
 * Voltage Fault Response
 *
 */
public class AvatarAlertVoltageFaultResponse extends AlertVoltageFaultResponse  {

	/**
	 * Constructs the Alert Voltage Fault Response from the byte array passed
	 * in
	 *
	 * @param cmdBytes
	 *            Byte Array containing Command in it.
	 * @exception com.ibm.sysmgt.lib.exception.CmdInvalidException
	 *                If Byte Array contained invalid command
	 */
	public AvatarAlertVoltageFaultResponse(byte[] cmdBytes)
			throws CmdInvalidException {
		super(cmdBytes);
	}

	/**
	 * Retrieves the Alert Descriptor for this response
	 *
	 * @see com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageFaultResponse
	 *      getAlertDescriptor()
	 * @return HawkAlertDescriptor containing Alert Descriptor
	 */
	@Override
	public HawkAlertDescriptor getAlertDescriptor()
	    throws CmdUnsupportedException
    {
		HawkAlertDescriptor desc = new HawkAlertDescriptor();
		ResourceBundle logEntryResource;

		// This is the same string bundle the SMI response uses. getString throws
		// MissingResourceException for an absent key.
		logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");

		// Zero is reported as normal and returns early, leaving the severity untouched.
		if (0 == rawData) {
			desc.setDescriptorString(logEntryResource.getString("VOLT_FAULT_NORMAL"));
			return desc;
		}

		StringBuffer retVal = new StringBuffer();
		Object[] formatParams = new Object[1];

		// The blocks run in ascending bit order, each appending at most one entry when its bit
		// is set, and a comma follows only when a higher bit is also set. Example: rawData 5
		// yields the emergency power and 12V A entries, separated by ", ".
		if ((rawData & 0x01) != 0) {
            desc.setSeverity((byte) 69);
			retVal.append(logEntryResource.getString("VOLT_FAULT_EMERGENCY_POWER"));
			if ((rawData & 0xFE) != 0)
				retVal.append(", ");
		}
		if ((rawData & 0x02) != 0) {
			desc.setSeverity((byte) 69);
			retVal.append(logEntryResource.getString("VOLT_FAULT_5V_A"));
			if ((rawData & 0xFC) != 0)
				retVal.append(", ");
		}
        if ((rawData & 0x04) != 0) {
        	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_A"));
            if ((rawData & 0xF8) != 0)
                retVal.append(", ");
        }
        if ((rawData & 0x08) != 0) {
        	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_B"));
            if ((rawData & 0xF0) != 0)
                retVal.append(", ");
        }
        if ((rawData & 0x10) != 0) {
        	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_C"));
            if ((rawData & 0xE0) != 0)
                retVal.append(", ");
        }
        if ((rawData & 0x20) != 0) {
        	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_D"));
            if ((rawData & 0xC0) != 0)
                retVal.append(", ");
        }
        if ((rawData & 0x40) != 0) {
            desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_E"));
            if ((rawData & 0x80) != 0)
                retVal.append(", ");
        }
        // This final entry is never followed by a separator.
        if ((rawData & 0x80) != 0) { 
           	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_NON_REDUNDANT"));
        }
        desc.setDescriptorString(retVal.toString());

		return desc;
    }
}
