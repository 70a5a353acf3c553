package com.ibm.sysmgt.lib.protocol.hawk.avatar.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertSMIResponse;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkAlertDescriptor;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Will allow developer to store and retrieve a properly formatted Avatar Alert
 * SMI Response
 * 
 * 
 */
public class AvatarAlertSMIResponse extends AlertSMIResponse {

	/**
	 * Constructs the Avatar Alert SMI Response from the byte array passed in
	 * 
	 * @param cmdBytes
	 *            Byte Array containing Command in it.
	 * @exception com.ibm.sysmgt.lib.exception.CmdInvalidException
	 *                If Byte Array contained invalid command
	 */
	public AvatarAlertSMIResponse(byte[] cmdBytes) throws CmdInvalidException {
		super(cmdBytes);
	}

	/**
	 * Retrieves the Alert Descriptor for this response
	 * 
	 * @see com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertSMIResponse
	 *      getAlertDescriptor()
	 * @return HawkAlertDescriptor containing Alert Descriptor
	 */
	@Override
	public HawkAlertDescriptor getAlertDescriptor()
			throws CmdUnsupportedException {

		HawkAlertDescriptor desc = new HawkAlertDescriptor();
		ResourceBundle logEntryResource;

		// ResourceBundle throws MissingResourceException if this bundle or a key looked up below
		// is absent.
		logEntryResource = ResourceBundle.getBundle("com.ibm.sysmgt.lib.protocol.hawk.common.H8AlertResponseStrings");

		// Zero is reported as normal and returns early, leaving the descriptor's severity
		// untouched.
		if (0 == rawData) {
			desc.setDescriptorString(logEntryResource.getString("SMI_NORMAL"));
			return desc;
		}

		StringBuffer retVal = new StringBuffer();
		Object[] formatParams = new Object[1];

		// The blocks run in ascending bit order and each appends at most one entry. A comma
		// follows an entry only when a higher bit of rawData is also set. Example: rawData 3
		// gives the CPU 1 entry, ", ", then the CPU 2 entry, with no trailing comma.
		if ((rawData & 0x01) != 0) {
			// formatParams is shared by every block, so each block overwrites element 0 before
			// formatting.
			formatParams[0] = new Integer(1);
			desc.setSeverity((byte) 69);
			retVal.append(MessageFormat.format(logEntryResource
					.getString("SMI_CPU_I_ERROR"), formatParams));
			if ((rawData & 0xFE) != 0)
				retVal.append(", ");
		}

		if ((rawData & 0x02) != 0) {
			formatParams[0] = new Integer(2);
			desc.setSeverity((byte) 69);
			retVal.append(MessageFormat.format(logEntryResource
					.getString("SMI_CPU_I_ERROR"), formatParams));
			if ((rawData & 0xFC) != 0)
				retVal.append(", ");
		}

		if ((rawData & 0x04) != 0) {
			formatParams[0] = new Integer(3);
			desc.setSeverity((byte) 69);
			retVal.append(MessageFormat.format(logEntryResource
					.getString("SMI_CPU_I_ERROR"), formatParams));
			if ((rawData & 0xF8) != 0)
				retVal.append(", ");
		}

		if ((rawData & 0x08) != 0) {
			formatParams[0] = new Integer(4);
			desc.setSeverity((byte) 69);
			retVal.append(MessageFormat.format(logEntryResource
					.getString("SMI_CPU_I_ERROR"), formatParams));
			if ((rawData & 0xF0) != 0)
				retVal.append(", ");
		}

		if ((rawData & 0x10) != 0) {
			// PCI numbering starts at 0, while CPU numbering above starts at 1.
			formatParams[0] = new Integer(0);
			desc.setSeverity((byte) 69);
			retVal.append(MessageFormat.format(logEntryResource
					.getString("SMI_PCI_ERROR"), formatParams));
			if ((rawData & 0xE0) != 0)
				retVal.append(", ");
		}

		if ((rawData & 0x20) != 0) {
			formatParams[0] = new Integer(1);
			desc.setSeverity((byte) 69);
			retVal.append(MessageFormat.format(logEntryResource
					.getString("SMI_PCI_ERROR"), formatParams));
			if ((rawData & 0xC0) != 0)
				retVal.append(", ");
		}

		if ((rawData & 0x40) != 0) {
			formatParams[0] = new Integer(2);
			desc.setSeverity((byte) 69);
			retVal.append(MessageFormat.format(logEntryResource
					.getString("SMI_PCI_ERROR"), formatParams));
			if ((rawData & 0x80) != 0)
				retVal.append(", ");
		}

		// Unlike the blocks above, this one leaves the severity as it is.
		if ((rawData & 0x80) != 0) {
			retVal.append(logEntryResource.getString("SMI_RTC_REQUEST"));
		}

		desc.setDescriptorString(retVal.toString());

		return desc;
	}
}
