/*
 * Parses a fixed-size parse-error packet made of four one-byte line numbers followed by an error
 * message, and rejects any other length.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

public class BOFMParseError implements BOFMConstants
{
	int[] lineNum = new int[4];
	String error = null;

	public BOFMParseError(byte[] in) throws DataInvalidException
	{
		if (in.length != BOFM_PARSE_ERROR_PACKET_SIZE)
			throw new DataInvalidException("Invalid BOFM Parse Error packet - not 304 bytes.  Received " + in.length
					+ " bytes");
		// Each byte is masked to the range 0 to 255. toString skips zero entries, so fewer than
		// four lines can be reported.
		for (int i = 0; i < 4; i++)
			lineNum[i] = in[i] & 0xFF;

		// The message is decoded with the platform default charset and trimmed of surrounding
		// padding.
		error = new String(in, 4, in.length - 4).trim();
	}

	public String getError()
	{
		return error;
	}

	public int[] getLineNum()
	{
		return lineNum;
	}

	protected void setError(String error)
	{
		this.error = error;
	}

	protected void setLineNum(int[] lineNum)
	{
		this.lineNum = lineNum;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("BOFM Parse Error: \n");
		sb.append("\tError: " + error + "\n");
		sb.append("\tLines: ");
		for (int i = 0; i < lineNum.length; i++)
			if (lineNum[i] != 0)
				sb.append(" " + lineNum[i]);
		sb.append("\n");
		return sb.toString();
	}
}
