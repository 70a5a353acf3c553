package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * Builds dial-in entry commands from SPC_DIALIN_BASE plus an entry-number byte and a field byte.
 * The field codes are 1 login ID, 2 password, 3 last login, 4 login flags, 5 dialback number, 9
 * authority levels and 14 password change. Overloads without data read a field, overloads with
 * data write it, and the FromCmd methods parse a packet for one field.
 */
public class DialinConfigFormatter extends CommandFormatter {
	/**
	 * The entry number is cast to a byte, so only 0..255 survive unchanged; 257 becomes 1.
	 */
	public static byte[] getLoginIDCmd(int entryNumber) throws DataInvalidException{
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Login ID ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 1);

		return format(asmCommand);
	}

	public static byte[] getLoginIDCmd(int entryNumber, String ID) throws DataInvalidException{
		ASMLog.verbose.println("DialinConfigFormatter.getLoginIDCmd(" + entryNumber +", " + ID +")");
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Login ID ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 1);
		try {
			// step 3. wrap up the command
			asmCommand = format(true, asmCommand, ID);
		} catch (UnsupportedEncodingException encode) {
			throw new DataInvalidException("Unsupported encoding.");
		}
		return asmCommand;
	}

	public static String getLoginIDFromCmd(byte[] cmdPkt) throws DataInvalidException, CmdMismatchException {
		// Only the first SPC_DIALIN_BASE.length bytes and the last byte are checked. The
		// entry-number byte in between is not, so a matching packet for any entry is accepted. A
		// dot command shorter than SPC_DIALIN_BASE makes the arraycopy throw.
		byte[] slimDotCmd = getDotCmdFromSLIMPkt(cmdPkt);
		// check if it is SPC_DIALIN_BASE
		byte[] onlyJ23CmdBytes = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(slimDotCmd, 0, onlyJ23CmdBytes, 0, onlyJ23CmdBytes.length);
		byte ext = slimDotCmd[slimDotCmd.length - 1];
		// Both conditions must hold: the base command matches and the field byte is 1 (login ID).
		if ( !( sameCommand(Commands.SPC_DIALIN_BASE, format(onlyJ23CmdBytes)) && ( 1 == ext)))
			throw new CmdMismatchException("Not a Dialin Entry Login ID cmd. ");

		byte[] data = getData(cmdPkt);
		// The whole data area is read as an ASCIIZ string.
		String loginID = IntelByteBuffer.ReadASCIIZ(data, 0,  data.length);
		return loginID;
	}

	public static byte[] getPasswordCmd(int entryNumber) throws DataInvalidException {
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Login Password ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 2);
		return format(asmCommand);
	}

	// use this to set passwd
	public static byte[] getPasswordCmd(int entryNumber, String newPW)
		throws DataInvalidException {
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Login Password ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 2);

		try {
		// step 3. wrap up the command
			asmCommand = format(true, asmCommand, newPW);
		} catch (UnsupportedEncodingException uee) {
			throw new DataInvalidException("Data string is \"" + newPW + "\"");
		}
		return asmCommand;
	}
	// NOTE: old passwd may be null; its half of the data is then left zeroed
	// use this to change passwd
	public static byte[] getPasswordCmd(int entryNumber, String oldPW, String newPW)
		throws DataInvalidException {
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Password Change ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 14);

		try {
			// step 3. wrap up the command: old password in the first half, new password in the second
			byte[] passwordBytes = new byte[PASSWD_CHANGE_BYTE_SIZE*2];
			// A null old password leaves the first half all zero.
			if ( oldPW!=null ) {
				byte[] oldPWBytes =  oldPW.getBytes();
				// An old password longer than 16 bytes would run into the new-password half, so it is
				// rejected.
				if (oldPWBytes.length > PASSWD_CHANGE_BYTE_SIZE)
					throw new DataInvalidException("Old password is longer than " + PASSWD_CHANGE_BYTE_SIZE + " bytes");
				System.arraycopy(oldPWBytes, 0, passwordBytes, 0, oldPWBytes.length);
			}
			// Unlike oldPW, newPW must not be null. It must fit in 16 bytes, or a
			// DataInvalidException is thrown.
			byte[] newPWBytes = newPW.getBytes();
			if (newPWBytes.length > PASSWD_CHANGE_BYTE_SIZE)
				throw new DataInvalidException("New password is longer than " + PASSWD_CHANGE_BYTE_SIZE + " bytes");
			System.arraycopy(newPWBytes, 0, passwordBytes, PASSWD_CHANGE_BYTE_SIZE, newPWBytes.length);
			// The zero-padded buffer goes to format() as a String, so the zero bytes are part of
			// the data.
			String data = new String(passwordBytes);
			asmCommand = format(true,  asmCommand, data);
		} catch (UnsupportedEncodingException uee) {
			throw new DataInvalidException("Data string is: oldPassword =  \"" + oldPW + ", newPassword = \"" + newPW + "\"");
		}
		return asmCommand;
	}

	public static String getPasswordFromCmd(byte[] pktCmd) throws DataInvalidException, CmdMismatchException {
		byte[] slimDotCmd = getDotCmdFromSLIMPkt(pktCmd);

		// check if it is SPC_DIALIN_BASE
		byte[] onlyJ23CmdBytes = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(slimDotCmd, 0, onlyJ23CmdBytes, 0, onlyJ23CmdBytes.length);
		byte ext = slimDotCmd[slimDotCmd.length - 1];
		// Field byte 2 marks a password packet. Password-change packets (14) are rejected here.
		if (! (sameCommand(Commands.SPC_DIALIN_BASE, format(onlyJ23CmdBytes))&& (2 == ext ))) {
			throw new CmdMismatchException("Not a Dialin Entry Password cmd. ");
		}

		byte[] data = getData(pktCmd);
		String password = IntelByteBuffer.ReadASCIIZ(data, 0, data.length);
		return password;
	}

	public static byte[] getLastLoginCmd(int entryNumber) {
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Last Login ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 3);
		return format(asmCommand);
	}

	public static byte[] getLastLoginCmd(int entryNumber, Calendar lastLogin, SPClock spClock) throws DataInvalidException {
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Last Login ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 3);
		// step 3. set the command
		asmCommand = format(true, asmCommand, spClock.getBytes(lastLogin) );
		return asmCommand;
	}

	public static Calendar getLastLoginFromCmd(byte[] pktCmd, SPClock spClock)
		throws DataInvalidException, CmdMismatchException {

		byte[] slimDotCmd = getDotCmdFromSLIMPkt(pktCmd);
		// check if it is SPC_DIALIN_BASE
		byte[] onlyJ23CmdBytes = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(slimDotCmd, 0, onlyJ23CmdBytes, 0, onlyJ23CmdBytes.length);
		byte ext = slimDotCmd[slimDotCmd.length - 1];
		if ( ! (sameCommand(Commands.SPC_DIALIN_BASE, format(onlyJ23CmdBytes))&& (3 == ext) )) {
			throw new CmdMismatchException("Not a Dialin Entry Last Login cmd. ");
		}

		byte [] data = getData(pktCmd);
		// Decoding is left to spClock and its handling of the data bytes.
		return spClock.getCalendar(data);
	}

	public static byte[] getAuthorityLevelsCmd(int entryNumber) throws DataInvalidException {
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Authority Levels ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 9);
		return format(asmCommand);
	}

	public static byte[] getAuthorityLevelsFlagsFromCmd(byte[] pktCmd) throws DataInvalidException, CmdMismatchException{
		byte[] slimDotCmd = getDotCmdFromSLIMPkt(pktCmd);
		// check if it is SPC_DIALIN_BASE
		byte[] onlyJ23CmdBytes = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(slimDotCmd, 0, onlyJ23CmdBytes, 0, onlyJ23CmdBytes.length);
		byte ext = slimDotCmd[slimDotCmd.length - 1];
		if ( ! (sameCommand(Commands.SPC_DIALIN_BASE, format(onlyJ23CmdBytes))&& (9 == ext) )) {
			throw new CmdMismatchException("Not a Dialin Entry Authority Level cmd. ");
		}

		byte[] flagBytes = getData(pktCmd);
		// The raw data bytes are returned as they are, with no length check.
		return flagBytes;
	}


	public static byte[] getLoginFlagsCmd(int entryNumber) throws DataInvalidException{
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Login Flag ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 4);

		return format(asmCommand);
	}

	public static byte[] getLoginFlagsCmd(int entryNumber, byte[] flags) throws DataInvalidException{
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Login Flag ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 4);

		// The flags array is sent as the data as it is.
		return format(true, asmCommand, flags);
	}

	public static byte[] getAuthorityLevelsCmd(int entryNumber, byte[] flags) throws DataInvalidException{
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Authority Levels ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 9);

		return format(true, asmCommand, flags);
	}

	public static byte getLoginFlagsFromCmd(byte[] pktCmd) throws DataInvalidException, CmdMismatchException{
		byte[] slimDotCmd = getDotCmdFromSLIMPkt(pktCmd);
		// check if it is SPC_DIALIN_BASE
		byte[] onlyJ23CmdBytes = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(slimDotCmd, 0, onlyJ23CmdBytes, 0, onlyJ23CmdBytes.length);
		byte ext = slimDotCmd[slimDotCmd.length - 1];
		if ( ! (sameCommand(Commands.SPC_DIALIN_BASE, format(onlyJ23CmdBytes))&& (4 == ext) )) {
			throw new CmdMismatchException("Not a Dialin Entry Login Flags cmd. ");
		}

		byte[] flagBytes = getData(pktCmd);
		// Only the first data byte is returned. Empty data surfaces as DataInvalidException
		// instead of an index error.
		try {
			return flagBytes[0];
		} catch (ArrayIndexOutOfBoundsException ae) {
			throw new DataInvalidException("Not a valid ASCII encoding");
		}
	}

	public static byte[] getDialbackNumberCmd(int entryNumber) throws DataInvalidException{
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Dialback Number ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 5);

		return format(asmCommand);
	}

	public static byte[] getDialbackNumberCmd(int entryNumber, String number) throws DataInvalidException{
		// step 1. Add entry number to basic
		byte[] asmCommand = addExt(Commands.SPC_DIALIN_BASE, (byte) entryNumber);
		// step 2. Add Dialback Number ext to SPC_DIALIN_BASE
		asmCommand = addExt(asmCommand, (byte) 5);
		try {
			// step 3. wrap up Dialback Number in command
			asmCommand = format(true, asmCommand, number);
		} catch (UnsupportedEncodingException uee) {
			throw new DataInvalidException("Data string is \"" + number + "\"");
		}
		return asmCommand;
	}

	public static String getDialbackNumberFromCmd(byte[] pktCmd) throws DataInvalidException, CmdMismatchException {
		byte [] slimDotCmd = getDotCmdFromSLIMPkt(pktCmd);
		// check if it is SPC_DIALIN_BASE
		byte[] onlyJ23CmdBytes = new byte[Commands.SPC_DIALIN_BASE.length];
		System.arraycopy(slimDotCmd, 0, onlyJ23CmdBytes, 0, onlyJ23CmdBytes.length);
		byte ext = slimDotCmd[slimDotCmd.length - 1];
		if ( ! (sameCommand(Commands.SPC_DIALIN_BASE, format(onlyJ23CmdBytes))&& (5 == ext) )) {
			throw new CmdMismatchException("Not a Dialin Entry Dialback Number cmd. ");
		}

		byte[] data = getData(pktCmd);
		// The data is read as an ASCIIZ string, as for the login ID.
		String dialbackNumber = IntelByteBuffer.ReadASCIIZ(data, 0, data.length);
		return dialbackNumber;
	}

	/**
	 * Size of each half of the password-change data, old then new, giving 32 bytes in all.
	 */
	public final static int PASSWD_CHANGE_BYTE_SIZE = 16;
}
