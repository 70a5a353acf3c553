/*
 * Reads and sets the service agent and license agreement state of a management module over a
 * dot-command session. Each call formats a command with CommandFormatter, sends it through the
 * session's communication base and validates the reply. It then reads either the first byte of the
 * reply's data or a status byte of the raw reply. Activity logs come back as a run of
 * type-length-value entries, which are cut into ActivityLogEntry objects.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.serviceadvisor.ActivityLogEntry;
import com.ibm.sysmgt.lib.system.serviceadvisor.ServiceAgentConfigInterface;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;

public class AMMServiceAgentConfigProvider implements
		ServiceAgentConfigInterface {
	/**
	 * Taken from the session in the constructor; retrieveActivityLogs asks the session for its
	 * base again instead of using this field.
	 */
	protected SPCmdBase spComm;

	protected DCCommSession session = null;

	protected static final byte ACCEPT_OR_ENABLED = 0x01;

	protected static final byte NOT_ACCEPT_OR_DISABLED = 0x00;

	/**
	 * Index into the raw response, not into the data payload, where setServiceAgentState looks for
	 * a refusal code.
	 */
	protected static final int Offset_Status = 4;

	/**
	 * Either this status or EWCMND_SML_CONFIG at Offset_Status makes setServiceAgentState report
	 * false.
	 */
	protected static final byte EWCMND_SML_LICENSE = 0x53;

	protected static final byte EWCMND_SML_CONFIG = 0x54;

	/**
	 * Size in bytes of the type field and of the length field, so each log entry header is 2 *
	 * T_OR_L_LENGTH = 4 bytes.
	 */
	protected static final short T_OR_L_LENGTH = 2;// type or valuelength
													// short

	public AMMServiceAgentConfigProvider(DCCommSession s) {
		session = s;
		spComm = session.getBase();
	}

	public boolean getServiceAgentState() throws SPException {
		boolean result = false;
		// The one-argument format builds a read of the current setting; the writes pass true plus
		// a value byte.
		byte cmd[] = CommandFormatter
				.format(Commands.ENABLE_SERVICE_AGENT);
		byte resp[] = spComm.sendCommand(cmd);
		CommandFormatter.validate(resp);
		byte[] respData = CommandFormatter.getData(resp);
		// An empty payload counts as disabled rather than as an error.
		if (respData.length > 0 && respData[0] == ACCEPT_OR_ENABLED) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	public boolean isLicenseAgreementAccepted() throws SPException {

		boolean result = false;
		byte cmd[] = CommandFormatter.format(Commands.ACCEPT_LICENSE_AGREEMENT);
		byte resp[] = spComm.sendCommand(cmd);
		CommandFormatter.validate(resp);
		byte[] respData = CommandFormatter.getData(resp);
		if (respData.length > 0 && respData[0] == ACCEPT_OR_ENABLED) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean isSupportServiceAgentConfiguration() {
		SupportedCommands supportedCommands = session.getSupportedCommands();

		// Both commands must be supported; if either is missing the answer is false.
		if (supportedCommands
				.isSupportedCommand(Commands.ACCEPT_LICENSE_AGREEMENT)
				&& supportedCommands
						.isSupportedCommand(Commands.ENABLE_SERVICE_AGENT))
			return true;
		else
			return false;
	}

	public void registerLicenseAgreement() throws SPException {
		// Writes the single byte 0x01; no method here sends 0x00 to withdraw acceptance.
		byte cmd[] = CommandFormatter.format(true,
				Commands.ACCEPT_LICENSE_AGREEMENT, new byte[] {
						ACCEPT_OR_ENABLED });
		byte resp[] = spComm.sendCommand(cmd);
		CommandFormatter.validate(resp);
	}

	public boolean setServiceAgentState(boolean enabledState)
			throws SPException {
		// Stays true unless the raw response carries one of the two refusal status codes.
		boolean result = true;
		byte cmd[] = CommandFormatter
				.format(true, Commands.ENABLE_SERVICE_AGENT,
						new byte[] { enabledState ? ACCEPT_OR_ENABLED
								: NOT_ACCEPT_OR_DISABLED, });
		byte resp[] = spComm.sendCommand(cmd);
		CommandFormatter.validate(resp);

		if (EWCMND_SML_LICENSE == resp[Offset_Status]
				|| EWCMND_SML_CONFIG == resp[Offset_Status]) {
			result = false;
			ASMLog.warning
					.println("Can not enable service agent because license agreement is not accepted, or setup of service manager is invalid.");
		}
		return result;
	}

	/**
	 * The response data is a sequence of entries, each made of a 2-byte type,
	 * a 2-byte value length and then the value bytes.
	 */
	public ActivityLogEntry[] retrieveActivityLogs() throws SPException {
		byte cmd[] = CommandFormatter.format(Commands.RETRIEVE_ACTIVITY_LOG);
		ArrayList logArray = new ArrayList();
		int i;
		byte[] rawlogTLV;
		short valueLength;
		byte[] resp = session.getBase().sendCommand(cmd);
		
		CommandFormatter.validate(resp);
		
		byte[] data = CommandFormatter.getData(resp);

		// The loop runs only while at least one byte follows an entry's 4-byte header; with 10
		// data bytes and a first entry of length 2, i becomes 6 and 6 + 4 is not below 10, so
		// parsing stops.
		for (i = 0; i + 2 * T_OR_L_LENGTH < data.length ; i += 2 * T_OR_L_LENGTH
				+ valueLength) {
			// Reads the length field at i + 2; the type field at i is not read, and only the value
			// bytes reach ActivityLogEntry.
			valueLength = ActivityLogEntry.readShort(data, i + T_OR_L_LENGTH);
			
			ASMLog.warning.println("AMMServiceAgentConfigProvider.retrieveActivityLogs(): " + "valueLength: " + valueLength);
			
			// A negative length (a short above 0x7FFF) or one running past the data ends parsing,
			// keeping the entries already read.
			if (valueLength < 0
					|| valueLength > data.length - i - 2 * T_OR_L_LENGTH) {
				break;
			}
			
			rawlogTLV = new byte[valueLength];
			
			System.arraycopy(data, i + 2 * T_OR_L_LENGTH, rawlogTLV, 0, valueLength);

			logArray.add(new ActivityLogEntry(rawlogTLV));
		}
		int entryNum = logArray.size();
		
		ASMLog.warning.println("AMMServiceAgentConfigProvider.retrieveActivityLogs(): " + "entryNum: " + entryNum);
		
		// When no entries were found, an empty array is returned, never null.
		if (entryNum > 0) {
			ActivityLogEntry[] results = new ActivityLogEntry[entryNum];
			logArray.toArray(results);
			return results;
		} else {
			return new ActivityLogEntry[0];
		}
		
	}

}
