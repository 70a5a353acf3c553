/*
 * Reads and sets the SP's blue light (wink) state. The static builders format the command bytes
 * with CommandFormatter. The instance methods send those bytes through the session's command base
 * and then interpret the reply. A read returns the first data byte of the reply, and a write
 * returns whether the reply validated.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.util.debug.ASMLog;
import com.ibm.util.debug.Dump;

public class SystemIdentifier implements SystemIdentifierInterface {

	protected DCCommSession session;

	public SystemIdentifier(DCCommSession _session) {
		session = _session;
	}

	public int getBlueLightState() throws SPException {
		byte[] cmd = getBlueLightStatusCmd();
		cmd = session.getBase().sendCommand(cmd);
		return getBlueLightStatusFromCmd(cmd);
	}

	public boolean setBlueLightState(int state) throws SPException {
		byte[] cmd = getBlueLightStatusCmd(state);
		cmd = session.getBase().sendCommand(cmd);
		return CommandFormatter.validate(cmd);
	}

	/**
	 * Builds the bytestream for retrieving the status of the SP's Wink State.
	 * 
	 * @return byte[] bytestream 
	 */ 
	protected static byte[] getBlueLightStatusCmd() {
		return CommandFormatter.format(Commands.SPC_BLUELIGHT_CMD);
	}

	/**
	 * A reply that fails validation throws CmdFailedException. So does a valid reply with no data
	 * bytes, which is also logged and hex-dumped. A reply with more than one data byte is only
	 * logged, and its first byte is still used.
	 */
	protected static int getBlueLightStatusFromCmd(byte[] result) throws SPException {
		String logPrefix = "LIB - DC.SYS -- SystemIdentifier.getBlueLightStatusFromCmd()";
		byte[] data;
		if (CommandFormatter.validate(result)) {
			data = CommandFormatter.getData(result);
			if (data.length < 1) {
				ASMLog.error.println(logPrefix + "wrong data length returned (" + data.length + ").");
				Dump.dump(ASMLog.verbose, logPrefix, result, result.length);
				throw new CmdFailedException("insufficient data returned");
			}
			if (data.length > 1) ASMLog.error.println(logPrefix + "wrong data length returned (" + data.length + ").");
			// The byte is sign-extended on widening, so a state byte of 0x80 or above comes back
			// as a negative int, for example 0xFF returns -1.
			return (data[0]);
		} else {
			// this statement should never be reached
			ASMLog.error.println(logPrefix + " Unreachable statement reached. ");
			throw new CmdFailedException("Unreachable statement reached.");
		}
	}

	/**
	 * Builds the bytestream for modifying the status of the SP's Wink State.
	 * 
	 * @return byte[] bytestream
	 * @param status defines the wink state
	 */
	protected static byte[] getBlueLightStatusCmd(int status) {
		// The int is narrowed to a single byte, so only its low 8 bits are sent; for example 257
		// goes out as 1.
		return CommandFormatter.format(true, Commands.SPC_BLUELIGHT_CMD, new byte[] { (byte) status });
	}
}
