/*
 * Decodes a fixed-size duplicate-ID packet into a 64-byte address, a type code and a list of line
 * numbers. It throws DataInvalidException if the length or the type is wrong. All decoding happens
 * in the constructor. The getters then format the stored values, and toString joins the type name,
 * the shortened address and the lines.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

public class BOFMDupIDs implements BOFMConstants
{

	protected byte[] dupAddr = null;
	protected int addrType;
	protected int TotalLineNum;
	protected int[] LineNum = null;

	public BOFMDupIDs(byte[] in) throws DataInvalidException
	{
		if (in.length != BOFM_DUP_IDS_PACKET_SIZE)
			throw new DataInvalidException("Invalid BOFM Dup IDs packet - not 112 bytes.  Received " + in.length + " bytes");

		dupAddr = new byte[64];
		for (int i = 0; i < dupAddr.length; i++)
			dupAddr[i] = in[i];

		// Bytes 64 to 67 form a big-endian int. Masking each shifted byte stops sign extension, so
		// the bytes 00 00 00 02 give type 2, which is then bounds-checked against the BOFM_DUP_IDS
		// name table.
		addrType = (in[64] << 24) & 0xFF000000 | (in[65] << 16) & 0x00FF0000 | (in[66] << 8) & 0x0000FF00
				| (in[67]) & 0x000000FF;

		if (addrType < 0 || addrType >= BOFM_DUP_IDS.length)
			throw new DataInvalidException("Invalid BOFM Dup IDs packet - Invalid Addr Type of " + addrType);

		// The line count is the single byte at offset 71. Each line number then takes 4 bytes from
		// offset 72, so a count of 3 reads offsets 72, 76 and 80.
		TotalLineNum = in[71];

		LineNum = new int[TotalLineNum];
		for (int i = 0; i < TotalLineNum; i++)
			LineNum[i] = byteArrayToInt(in, 72 + (4 * i));

	}

	private int byteArrayToInt(byte[] in, int offset) throws DataInvalidException
	{
		int ret = 0;
		// Four bytes are needed from offset onward, so a count that reaches past the packet end
		// throws here instead of indexing out of range.
		if ((in.length - offset) < 4)
			throw new DataInvalidException("Invalid BOFM Dup Packet");
		ret = (in[offset] << 24) & 0xFF000000 | (in[offset + 1] << 16) & 0x00FF0000 | (in[offset + 2] << 8) & 0x0000FF00
				| (in[offset + 3]) & 0x000000FF;
		return ret;
	}

	protected void setAddrType(int addrType)
	{
		this.addrType = addrType;
	}

	protected void setDupAddr(byte[] dupAddr)
	{
		this.dupAddr = dupAddr;
	}

	protected void setLineNum(int[] lineNum)
	{
		LineNum = lineNum;
	}

	protected void setTotalLineNum(int totalLineNum)
	{
		TotalLineNum = totalLineNum;
	}

	public int getAddrType()
	{
		return addrType;
	}

	public String getAddrTypeString()
	{
		return BOFM_DUP_IDS[addrType];
	}

	public byte[] getDupAddr()
	{
		return dupAddr;
	}

	public String getDupAddrString()
	{
		// Types 1 to 4 cut the address to 6 or 8 bytes, and any other type prints all 64. Each
		// byte is printed as lowercase hex without padding, so the bytes 0A 1B print as a:1b.
		int halt = dupAddr.length;
		if (addrType == 1)
			halt = 6;
		if (addrType == 2)
			halt = 8;
		if (addrType == 3)
			halt = 8;
		if (addrType == 4)
			halt = 8;
		StringBuffer sb = new StringBuffer();
		sb.append(Integer.toString(dupAddr[0] & 0xFF, 16));
		for (int i = 1; i < halt; i++)
			sb.append(":" + Integer.toString(dupAddr[i] & 0xFF, 16));
		return sb.toString();
	}

	public int[] getLineNum()
	{
		return LineNum;
	}

	public int getTotalLineNum()
	{
		return TotalLineNum;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer("BOFM Duplicate ID Error: \n");
		sb.append("\tType: " + getAddrTypeString() + "\n");
		sb.append("\tAddress: " + getDupAddrString() + "\n");
		sb.append("\tLines:");
		for (int i = 0; i < TotalLineNum; i++)
			sb.append(" " + LineNum[i]);
		sb.append("\n");
		return sb.toString();
	}

}
