/*
 * Builds the outgoing dot-command byte arrays that read or write the service processor's text ID,
 * numeric ID, system (director) ID and asset tag, and parses the replies to them. Each string
 * setter copies the value's ASCII bytes over a zero-filled buffer, writes a zero byte after them
 * and passes the buffer with a data length to CommandFormatter.format. Each reply parser first
 * checks with sameCommand that the reply is for the expected command, throwing
 * CmdMismatchException if not, and then reads an ASCII string from the reply data.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPDataException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;

public class SvcProcIdFormatter extends CommandFormatter
{
	public static char PadCharacter = ' ';
	/**
	 * Sixteen zero bytes, the template and size of the buffers for text and numeric IDs: room for
	 * 15 ID characters plus the terminating zero.
	 */
	public static byte TEXT_ID_FILLER[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public static byte SYSTEM_ID_FILLER[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Sixty-five zero bytes, the template for the asset-tag buffer: room for 64 tag characters
	 * plus the terminating zero.
	 */
	public static byte ASSET_TAG_FILLER[] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	//**************************************Text ID*********************************************
	public static byte[] getSPIdTextCmd()
	{
		return CommandFormatter.format(Commands.SPC_SP_ID_TEXT);
	}

	public static byte[] getSPIdTextCmd(String id) throws DataInvalidException
	{
		try {
			// The string is handed straight to format. An UnsupportedEncodingException becomes a
			// DataInvalidException that quotes the rejected value.
			return CommandFormatter.format(true, Commands.SPC_SP_ID_TEXT, id);
		}
		catch (UnsupportedEncodingException uee)
		{
			throw new DataInvalidException("Data string is \"" + id + "\"");
		}
	}

	public static byte[] getSPIdTextCmd(String id, int length) throws DataInvalidException
	{
		try {
			byte temp[] = id.getBytes("ASCII");
			byte data[] = new byte[TEXT_ID_FILLER.length];
			System.arraycopy(TEXT_ID_FILLER, 0, data, 0, data.length);
			// The ID must be at most 15 ASCII bytes, so that the copy and the zero written at
			// data[temp.length] both fit in 16 bytes. For example, "SRV1" fills bytes 0–3, byte 4
			// becomes 0, and format is given a data length of 5.
			System.arraycopy(temp, 0, data, 0, temp.length);
			data[temp.length] = (byte) 0;
			return CommandFormatter.format(Commands.SPC_SP_ID_TEXT, data, temp.length + 1);
		}
		catch (UnsupportedEncodingException uee)
		{
			throw new DataInvalidException("Data string is \"" + id + "\"");
		}
	}

	public static String getSPIdTextFromCmd(byte[] cmd) throws DataInvalidException, CmdMismatchException
	{
		if(CommandFormatter.sameCommand(Commands.SPC_SP_ID_TEXT, cmd) == false)
		{
			throw new CmdMismatchException("Not a SPC_SP_ID_TEXT dot command. ");
		}

		byte[] data = CommandFormatter.getData(cmd);
		// Reads the ID from the start of the reply data, bounded by the data length.
		String textID = IntelByteBuffer.ReadASCIIZ(data, 0, data.length);

		ASMLog.verbose.println("SvcProcIdFormatter.getSPIdTextFromCmd(): textID=" + textID);
		return textID;
	}


	//**************************************Numeric ID******************************************
	public static byte[]  getSPIdNumericCmd()
	{
		return CommandFormatter.format(Commands.SPC_SP_ID_NUMERIC);
	}

	public static byte[]  getSPIdNumericCmd(String id) throws DataInvalidException
	{
		try {
			byte[] temp = id.getBytes("ASCII");
			byte[] data = new byte[TEXT_ID_FILLER.length];
			System.arraycopy(TEXT_ID_FILLER, 0, data, 0, data.length);
			// Same layout rule as the text ID: at most 15 ASCII bytes, a zero after them, and a
			// data length of the byte count plus one.
			System.arraycopy(temp, 0, data, 0, temp.length);
			data[temp.length] = 0;
			return CommandFormatter.format(Commands.SPC_SP_ID_NUMERIC, data, temp.length + 1);
		}
		catch (UnsupportedEncodingException uee)
		{
			throw new DataInvalidException("Not a valid ASCII encoding");
		}
	}

	public static String getSPIdNumericFromCmd(byte[] cmd) throws SPDataException, CmdMismatchException
	{
		if(CommandFormatter.sameCommand(Commands.SPC_SP_ID_NUMERIC, cmd) == false)
		{
			throw new CmdMismatchException("Not a SPC_SP_ID_NUMERIC dot command. ");
		}

		byte[] data = CommandFormatter.getData(cmd);
		String numericID = IntelByteBuffer.ReadASCIIZ(data, 0, data.length);

		ASMLog.verbose.println("SvcProcIdFormatter.getSPIdNumericFromCmd(): numericID=" + numericID);
		return numericID;
	}


	//**************************************System (Director) ID********************************
	public static byte[]  getDirectorIDCmd()
	{
		return CommandFormatter.format(Commands.SPC_SYSTEM_ID);
	}

	public static byte[]    getDirectorIDCmd(byte[] moid, String name) throws SPDataException
	{
		byte[] temp = null;
		try {
			temp = name.getBytes("ASCII");
		}
		catch (UnsupportedEncodingException uee)
		{
			throw new DataInvalidException("Not a valid ASCII encoding");
		}
		// 8 bytes MOID followed by the name
		byte[] data = new byte[41];
		// The payload is 41 bytes: the MOID in bytes 0–7, then the name from byte 8. moid must
		// hold at least 8 bytes.
		System.arraycopy(moid, 0, data, 0, 8);
		int nameLength = 32;

		// The name is cut to 32 bytes. A 40-character name fills data[8..39] and leaves data[40]
		// as zero. A shorter name is followed by zeros, because a new Java array starts
		// zero-filled.
		if (nameLength > temp.length) {
			nameLength = temp.length;
		}
		System.arraycopy(temp, 0, data, 8, nameLength);
		// The full 41-byte payload is sent whatever the name length.
		return CommandFormatter.format(Commands.SPC_SYSTEM_ID, data, data.length);
	}

	public static byte[] getDirectorMOIDFromCmd(byte[] cmd) throws SPDataException, CmdMismatchException
	{
		if(CommandFormatter.sameCommand(Commands.SPC_SYSTEM_ID, cmd) == false)
		{
			throw new CmdMismatchException("Not a SPC_SYSTEM_ID dot command. ");
		}
		byte[] temp = CommandFormatter.getData(cmd);
		// Returns a new 8-byte array holding the MOID field from the start of the reply data. The
		// reply data must hold at least 8 bytes.
		byte[] data = new byte[8];
		System.arraycopy(temp, 0, data, 0, data.length);
		return data;
	}

	public static String getDirectorNameFromCmd(byte[] cmd) throws SPDataException, CmdMismatchException
	{
		if(CommandFormatter.sameCommand(Commands.SPC_SYSTEM_ID, cmd) == false)
		{
			throw new CmdMismatchException("Not a SPC_SYSTEM_ID dot command. ");
		}
		byte[] data = CommandFormatter.getData(cmd);
		// The name is read starting at offset 8, past the 8-byte MOID field.
		String directorName = IntelByteBuffer.ReadASCIIZ(data, 8, data.length);

		ASMLog.verbose.println("SvcProcIdFormatter.getDirectorNameFromCmd(): directorName=" + directorName);
		return directorName;
	}


	//**************************************Asset Tag*******************************************
	public static byte[] getSPAssetTagCmd()
	{
		return CommandFormatter.format(Commands.SPC_SP_ID_ASSET_TAG);
	}

	public static byte[] getSPAssetTagCmd(String id, int length) throws SPDataException
	{
		try {
			byte[] temp = id.getBytes("ASCII");
			byte[] data = new byte[ASSET_TAG_FILLER.length];
			System.arraycopy(ASSET_TAG_FILLER, 0, data, 0, data.length);
			// The tag must be at most 64 ASCII bytes to leave room for the zero in the 65-byte
			// buffer. For example, "A1" is sent with a data length of 3.
			System.arraycopy(temp, 0, data, 0, temp.length);
			data[temp.length] = 0;
			return CommandFormatter.format(Commands.SPC_SP_ID_ASSET_TAG, data, temp.length + 1);
		}
		catch (UnsupportedEncodingException uee)
		{
			throw new DataInvalidException("Not a valid ASCII encoding");
		}
	}

	public static String getSPAssetTagFromCmd(byte[] cmd) throws SPDataException, CmdMismatchException
	{
		if(CommandFormatter.sameCommand(Commands.SPC_SP_ID_ASSET_TAG, cmd) == false)
		{
			throw new CmdMismatchException("Not a SPC_SP_ID_ASSET_TAG dot command. ");
		}

		byte[] data = CommandFormatter.getData(cmd);
		// The tag is read from offset 0, bounded by the reply data length, the same way as the
		// text and numeric IDs.
		String assetTag = IntelByteBuffer.ReadASCIIZ(data, 0, data.length);

		ASMLog.verbose.println("SvcProcIdFormatter.getSPAssetTagFromCmd(): assetTag=" + assetTag);
		return assetTag;
	}

}
