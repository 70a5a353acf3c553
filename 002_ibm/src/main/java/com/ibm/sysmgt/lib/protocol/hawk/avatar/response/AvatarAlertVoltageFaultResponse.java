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

		// The blocks run in ascending threshold order, each appending at most one entry, and a
		// comma follows only when rawData exceeds that block's threshold. Example: rawData 4
		// yields the emergency power, 5V A and 12V A entries, separated by ", ".
		if (rawData >= 1) {
            desc.setSeverity((byte) 69);
			retVal.append(logEntryResource.getString("VOLT_FAULT_EMERGENCY_POWER"));
			if (rawData > 1)
				retVal.append(", ");
		}
		if (rawData >= 2) {
			desc.setSeverity((byte) 69);
			retVal.append(logEntryResource.getString("VOLT_FAULT_5V_A"));
			if (rawData > 2)
				retVal.append(", ");
		}
        if (rawData >= 4) {
        	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_A"));
            if (rawData > 4)
                retVal.append(", ");
        }
        if (rawData >= 8) {
        	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_B"));
            if (rawData > 8)
                retVal.append(", ");
        }
        if (rawData >= 16) {
        	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_C"));
            if (rawData > 16)
                retVal.append(", ");
        }
        if (rawData >= 32) {
        	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_D"));
            if (rawData > 32)
                retVal.append(", ");
        }
        if (rawData >= 64) {
            desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_12V_E"));
            if (rawData > 64)
                retVal.append(", ");
        }
        // This final entry is never followed by a separator.
        if (rawData >= -128) { 
           	desc.setSeverity((byte) 69);
            retVal.append(logEntryResource.getString("VOLT_FAULT_NON_REDUNDANT"));
        }
        desc.setDescriptorString(retVal.toString());

		return desc;
    }
}
