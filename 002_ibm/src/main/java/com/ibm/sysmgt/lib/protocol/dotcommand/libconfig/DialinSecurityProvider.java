/*
 * Reads and writes dial-in security settings on a service processor through dot commands sent over
 * an SPCmdBase taken from a DCCommSession. getDialinSecuritySettings issues one read per setting
 * through sendReadDotCommand, which skips commands the session's SupportedCommands rejects, sends
 * the formatted request, checks that the reply echoes the same command and decodes its data bytes
 * into an Integer. setDialinSecuritySettings does the reverse for each non-null field, encoding it
 * as a two-byte int, a single byte or a boolean byte before sending and checking the echo.
 * Unsupported commands leave read fields null and are skipped on write, while malformed or
 * mismatched replies raise exceptions that abort the rest of the sequence.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.DialinSecurityProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialinSecurityProvider implements
		DialinSecurityProviderInterface {
	/**
	 * Commands filled in by initialize in a fixed order; it ends up with eleven entries.
	 */
	private List cmdList = null;

	/**
	 * Maps each command's byte array to its Range; byte arrays hash by identity, so a lookup only
	 * matches when given the same Commands constant instance that was stored.
	 */
	private Map cmdRanges = null;

	private static final String CLASS_NAME = "DialinSecurityProvider";

	/**
	 * Data-type tags passed to sendWriteDotCommand and compared case-insensitively in
	 * getWriteDotCommand to pick the encoding: bool becomes one byte of 1 or 0, int two bytes in
	 * network order, byte the low eight bits of an Integer.
	 */
	private static final String COMMAND_DATA_BOOLEAN = "bool";

	private static final String COMMAND_DATA_INT = "int";

	private static final String COMMAND_DATA_BYTE = "byte";

	private SPCmdBase spComm = null;

	private final SupportedCommands supportedCommands;

	/**
	 * Both collaborators must be taken from the session before any send, since every read and
	 * write goes through spComm and supportedCommands; a null session throws NullPointerException
	 * here.
	 */
	public DialinSecurityProvider(DCCommSession session) {
		spComm = session.getBase(); // get the SPCmdBase from
		// DCCommSession.
		supportedCommands = session.getSupportedCommands();
		initialize();
	}

	/**
	 * Retrieves dialin access security settings.
	 * 
	 * @return DialinSecuritySettings A DialinSecuritySettings object containing
	 *         dialin access security settings.
	 * @throws SPException
	 *             If an exception occurs.
	 * 
	 */
	public DialinSecuritySettings getDialinSecuritySettings()
			throws SPException {
		String methodName = "getDialinSecuritySettings";
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " entered");

		// Fields whose command is unsupported stay null, so callers must treat null as unknown
		// rather than as zero or false.
		DialinSecuritySettings security = new DialinSecuritySettings();

		// password expiration period

		Integer value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD);

		// Integer settings are stored exactly as read, including null, with no check against
		// cmdRanges.
		security.setPasswordExpirationPeriod(value);

		// Default password expire on first login

		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN);

		// Flag settings arrive as numbers: 0 maps to false and any other value, for example 1 or
		// -1, to true; a null read leaves the flag unset.
		if (value != null) {
			if (value.intValue() == 0) {
				security.setDefaultFirstLoginPasswordExpire(new Boolean(false));
			} else
				security.setDefaultFirstLoginPasswordExpire(new Boolean(true));
		}

		// Password reuse cycle.
		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE);

		security.setPasswordReuseCycle(value);

		// Password change interval.
		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_CHANGE_INTERVAL);

		security.setPassChangeInterval(value);

		// Password Complex Rule
		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE);

		if (value != null) {
			if (value.intValue() == 0) {
				security.setComplexPasswordRule(new Boolean(false));
			} else
				security.setComplexPasswordRule(new Boolean(true));
		}

		// Password Min diff chars
		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS);

		security.setMinDiffPasswordChars(value);

		// Password expiration period on first login

		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN);

		if (value != null) {
			if (value.intValue() == 0) {
				security.setFirstLoginPasswordExpire(new Boolean(false));
			} else
				security.setFirstLoginPasswordExpire(new Boolean(true));
		}

		// inactivity Alert Period

		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD);
		security.setLoginInactivityAlertPeriod(value);

		// Inactivity disable period

		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD);
		security.setLoginInactivityDisablePeriod(value);

		// lockout period

		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_LOCKOUT_PERIOD);
		security.setLoginLockoutPeriod(value);

		// Dialin security level

		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_LEVEL);
		security.setDialinSecurityLevel(value);

		// Password required Flag

		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_REQUIRED);

		if (value != null) {
			if (value.intValue() == 0) {
				security.setPasswordRequired(new Boolean(false));
			} else
				security.setPasswordRequired(new Boolean(true));
		}

		// Max Login Failure
		value = sendReadDotCommand(Commands.SPC_DIALIN_SECURITY_MAX_LOGIN_FAILURE);

		security.setMaxLoginFailure(value);

		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " exited");
		// Any exception from a read propagates out, so a failure partway through returns no
		// partially filled object to the caller.
		return security;
	}

	/**
	 * Sets dialin access security settings.
	 * 
	 * @param dialinSecuritySettings
	 *            A constructed DialinSecuritySettings object containing some
	 *            dialin access security settings.
	 * @throws SPException
	 *             If an exception occurs.
	 * 
	 */
	public void setDialinSecuritySettings(
			DialinSecuritySettings dialinSecuritySettings) throws SPException {
		String methodName = "setDialinSecuritySettings";
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " entered");

		// password expiration period
		Object data = dialinSecuritySettings.getPasswordExpirationPeriod();

		// Only non-null fields are written, so a settings object with a single field set sends a
		// single command.
		if (data != null) {
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD, data,
					COMMAND_DATA_INT);
		}

		// Default password expire on first login

		data = dialinSecuritySettings.getDefaultFirstLoginPasswordExpire();

		if (data != null) {

			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN,
					data, COMMAND_DATA_BOOLEAN);
		}

		// Password reuse cycle.
		data = dialinSecuritySettings.getPasswordReuseCycle();

		if (data != null) {

			// Encoded as a single byte, so the Integer must fit in eight bits; 300, for example,
			// goes out as 44.
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE, data,
					COMMAND_DATA_BYTE);
		}

		// Password change interval.
		data = dialinSecuritySettings.getPassChangeInterval();

		if (data != null) {

			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_CHANGE_INTERVAL, data,
					COMMAND_DATA_INT);
		}

		// Password Complex Rule
		data = dialinSecuritySettings.getComplexPasswordRule();

		if (data != null) {
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE, data,
					COMMAND_DATA_BOOLEAN);
		}

		// Password Min diff chars
		data = dialinSecuritySettings.getMinDiffPasswordChars();
		if (data != null) {
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS, data,
					COMMAND_DATA_BYTE);
		}

		// Password expiration period on first login

		data = dialinSecuritySettings.getFirstLoginPasswordExpire();

		if (data != null) {

			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN,
					data, COMMAND_DATA_BOOLEAN);
		}

		// inactivity Alert Period

		Integer lip = null;
		Integer lidp = null;

		// The two inactivity periods are handled together because the order and presence of their
		// writes depend on each other.
		lip = dialinSecuritySettings.getLoginInactivityAlertPeriod();
		lidp = dialinSecuritySettings.getLoginInactivityDisablePeriod();

		// When both are given, they are written only if both are zero or the alert period is
		// strictly less than the disable period; with alert 30 and disable 10, or 5 and 5, neither
		// is sent.
		if (lip != null && lidp != null) {
			int intLip = lip.intValue();
			int intLidp = lidp.intValue();
			// both period are set
			if (intLip == 0 && intLidp == 0) {
				// The literal 0 is autoboxed to an Integer, which is what the int encoding path
				// casts the data to.
				sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD, 0,
						COMMAND_DATA_INT);
				sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD, 0,
						COMMAND_DATA_INT);
			} else if (intLip < intLidp) {
				// Alert is zeroed first, then disable is written, then alert is set, so after each
				// successful write the alert period sent is zero or below the disable period; with
				// alert 7 and disable 30 the device sees alert 0, disable 30, alert 7.
				sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD, 0,
						COMMAND_DATA_INT);
				sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD,
						lidp, COMMAND_DATA_INT);
				sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD, lip,
						COMMAND_DATA_INT);
			}
		} else if (lip != null) {
			// With only one period given it is written alone, without comparing it to the other
			// period already on the device.
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD, lip,
					COMMAND_DATA_INT);
		} else if (lidp != null) {
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD, lidp,
					COMMAND_DATA_INT);
		}

		// lockout period

		data = dialinSecuritySettings.getLoginLockoutPeriod();

		if (data != null) {
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_LOCKOUT_PERIOD, data,
					COMMAND_DATA_INT);
		}

		// Dialin security level

		data = dialinSecuritySettings.getDialinSecurityLevel();

		if (data != null) {
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_LEVEL, data, COMMAND_DATA_BYTE);
		}

		// Password required Flag

		data = dialinSecuritySettings.getPasswordRequired();

		if (data != null) {

			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_PWD_REQUIRED, data,
					COMMAND_DATA_BOOLEAN);
		}

		// Max Login Failure
		data = dialinSecuritySettings.getMaxLoginFailure();
		if (data != null) {
			sendWriteDotCommand(Commands.SPC_DIALIN_SECURITY_MAX_LOGIN_FAILURE, data,
					COMMAND_DATA_BYTE);
		}
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " exited");

	}

	/**
	 * Builds the command list and the min/max table once per instance; for example the lockout
	 * period is paired with 0 and 2880 and the security level with 0 and 2.
	 */
	private void initialize() {
		cmdList = new ArrayList();
		cmdList.add(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_LOCKOUT_PERIOD);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_LEVEL);
		cmdList.add(Commands.SPC_DIALIN_SECURITY_PWD_REQUIRED);

		cmdRanges = new HashMap();
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_PERIOD,
				new Range(0, 365));
		cmdRanges.put(
				Commands.SPC_DIALIN_SECURITY_DEFALT_PWD_EXPIRATION_ON_FIRST_LOGIN,
				new Range(0, 1));
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_PWD_REUSE_CYCLE,
				new Range(0, 5));
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_COMPLEX_PWD_RULE,
				new Range(0, 1));
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_MIN_DIFF_PWD_CHARS,
				new Range(0, 15));
		cmdRanges.put(
				Commands.SPC_DIALIN_SECURITY_PWD_EXPIRATION_ON_FIRST_LOGIN,
				new Range(0, 1));
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_INACTIVITY_ALERT_PERIOD,
				new Range(0, 365));
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_INACTIVITY_DISABLE_PERIOD,
				new Range(0, 365));
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_LOCKOUT_PERIOD, new Range(0,
				2880));
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_LEVEL, new Range(0, 2));
		cmdRanges
				.put(Commands.SPC_DIALIN_SECURITY_PWD_REQUIRED, new Range(0, 1));
		cmdRanges.put(Commands.SPC_DIALIN_SECURITY_MAX_LOGIN_FAILURE,
				new Range(0, 10));

	}

	/**
	 * Plain pair of bounds stored per command in cmdRanges; both are set only through the
	 * constructor.
	 */
	private class Range {
		private int min = 0;

		private int max = 0;

		public Range(int min, int max) {
			this.min = min;
			this.max = max;
		}

		public int getMin() {
			return min;
		}

		public int getMax() {
			return max;
		}
	}

	/**
	 * get read dot command
	 */
	private byte[] getReadDotCommand(byte[] cmdBytes) throws SPCmdException {
		byte[] cmd = null;

		// Returns null rather than throwing for an unsupported command, which sendReadDotCommand
		// turns into a null result.
		if (!supportedCommands.isSupportedCommand(cmdBytes)) {
			ASMLog.warning.println("Dot command is not supported" + cmdBytes);
		} else
			cmd = CommandFormatter.format(cmdBytes);

		return cmd;
	}

	/**
	 * This method gets the dot command for writing
	 */
	private byte[] getWriteDotCommand(byte[] cmdBytes, Object data,
			String dataType) throws SPCmdException {

		byte[] cmd = null;

		if (!supportedCommands.isSupportedCommand(cmdBytes)) {
			ASMLog.warning
					.println("Dot command is not supported " + cmdBytes);
		} else {
			// The data object must match the tag, an Integer for int and byte or a Boolean for
			// bool, or the cast throws ClassCastException; an unrecognised tag leaves dataBytes
			// null when it reaches the formatter.
			byte[] dataBytes = null;
			// here the data type attribute can not be null.
			if (COMMAND_DATA_INT.equalsIgnoreCase(dataType)) {
				Integer intVal = (Integer) data;
				dataBytes = convertIntToBytes(intVal.intValue());
			} else if (COMMAND_DATA_BOOLEAN.equalsIgnoreCase(dataType)) {
				Boolean boolVal = (Boolean) data;
				dataBytes = convertBooleanToBytes(boolVal.booleanValue());
			} else if (COMMAND_DATA_BYTE.equalsIgnoreCase(dataType)) {

				Integer byteVal = (Integer) data;
				dataBytes = convertIntToSingleByte(byteVal.intValue());

			}

			// The write request is formatted from the command bytes together with the encoded
			// data, whereas the read request is formatted from the command bytes alone.
			cmd = CommandFormatter.format(true, cmdBytes, dataBytes);
		}
		return cmd;
	}

	/**
	 * Extract an Integer data from cmd
	 */
	private int extractIntData(byte[] cmd, byte[] cmdBytes)
			throws SPException {
		// validateReturnDotCommand returns false only for a reply that fails
		// CommandFormatter.validate, reported here as CmdInvalidException; a reply for a different
		// command throws CmdMismatchException from inside the check.
		if (!validateReturnDotCommand(cmd, cmdBytes)) {
			throw new CmdInvalidException("Invalid dot command " + cmd);
		}
		byte[] bytes = CommandFormatter.getData(cmd);
		return convertBytesToInt(bytes);
	}

	/**
	 * Validate the data from cmd
	 */
	private boolean validateReturnDotCommand(byte[] cmd, byte[] cmdBytes)
			throws SPException {
		if (!CommandFormatter.validate(cmd)) {
			return false;
		}
		byte[] dotCmd = CommandFormatter.getDotCmdFromSLIMPkt(cmd);
		// The last byte of the requested command is compared with the reply's byte at the same
		// index, so the reply's dot command must be at least as long as the request or an
		// ArrayIndexOutOfBoundsException is thrown; both bytes widen to int with sign extension,
		// so the comparison matches byte for byte.
		int ext = dotCmd[cmdBytes.length - 1];
		// A match needs both sameCommand on the reformatted reply and an equal last byte; anything
		// else throws a mismatch exception rather than returning false.
		if (CommandFormatter.sameCommand(cmdBytes, CommandFormatter
				.format(dotCmd))
				&& cmdBytes[cmdBytes.length - 1] == ext) {
			return true;
		} else {
			throw new CmdMismatchException("Dot command mismatch.");
		}
	}

	private int convertBytesToInt(byte[] bytes) {
		// Two or more data bytes are read as an unsigned 16-bit big-endian value from the first
		// two, so 0x01 0x6D gives 365; a single byte is sign-extended, so 0xFF gives -1; an empty
		// array throws ArrayIndexOutOfBoundsException.
		if (bytes.length > 1)
			return NetworkByteOrder.ReadUSHORT(bytes, 0);
		else
			return (int) bytes[0];
	}

	private byte[] convertIntToBytes(int data) {
		// Writes the value as two bytes in network order, so 2880 becomes 0x0B 0x40.
		byte[] bytes = new byte[2];
		NetworkByteOrder.WriteUSHORT(bytes, data, 0);
		return bytes;
	}

	/**
	 * true is sent as 1 and false as 0, matching the read side where any non-zero value means
	 * true.
	 */
	private byte[] convertBooleanToBytes(boolean data) {
		byte[] value = new byte[1];
		if (data)
			value[0] = 1;
		else
			value[0] = 0;

		return value;

	}

	private byte[] convertIntToSingleByte(int data) {
		byte[] value = new byte[1];
		// The cast keeps only the low eight bits, so 5 becomes 0x05 and 256 becomes 0x00.
		value[0] = (byte) data;
		return value;
	}

	private Integer sendReadDotCommand(byte[] cmdExt) throws SPException {
		String methodName = "sendReadIntDotCommand";
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " entered");

		// A null request means the session does not support the command, and null is returned
		// without contacting the device.
		byte[] cmd = getReadDotCommand(cmdExt);
		if (cmd != null) {
			byte[] ret = spComm.sendCommand(cmd);
			// The reply is checked against cmdExt before its data is decoded, so a reply for
			// another command is never taken as this setting's value.
			int val = extractIntData(ret, cmdExt);

			ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " exited");
			return new Integer(val);
		} else {

			return null;
		}

	}

	private void sendWriteDotCommand(byte[] cmdBytes, Object data, String dataType)
			throws SPException {
		String methodName = "sendWriteDotCommand";
		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " entered");

		byte[] cmd = getWriteDotCommand(cmdBytes, data, dataType);
		// An unsupported command is skipped without sending anything.
		if (cmd == null) {
			return;
		}

		// Unlike reads, the write reply's data is not decoded; only its validity and echoed
		// command are checked.
		byte[] ret = spComm.sendCommand(cmd);
		if (!validateReturnDotCommand(ret, cmdBytes)) {
			// Reached only when the reply fails CommandFormatter.validate; the error is logged and
			// then thrown, which stops any remaining writes in setDialinSecuritySettings.
			SPException spe = new CmdFailedException();
			ASMLog.error.println(CLASS_NAME + "::" + methodName + " failed"
					+ spe);
			throw spe;
		}

		ASMLog.verbose.println(CLASS_NAME + "::" + methodName + " exited");
	}
}
