/*
 * Holds one SDR record in a byte buffer sized from its header. It decodes the five-byte header:
 * record id at bytes 0-1, SDR version at 2, type at 3, and at 4 the count of bytes that follow the
 * header. Subclasses read their fields from the same recordBuf, and setRecordContents lets a
 * caller fill the buffer in pieces after building it from a partial read.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.util.IntelByteBuffer;

public class SDRRecord
{
	/*
	 *	Well known SDR Types
	 */
	public final static int	TYPE_FULL_SENSOR	= 1;
	/**
	 * Record type codes read from header byte 3; SDRProvider.createSDRRecord picks a subclass by
	 * them.
	 */
	public final static int	TYPE_COMPACT_SENSOR	= 2;
	public final static int	TYPE_ENTITY_ASSOC	= 8;
	public final static int	TYPE_DEV_REL_ENTITY_ASSOC	= 9;
	public final static int	TYPE_GENERIC_DEV_LOCATOR	= 0x10;
	public final static int	TYPE_FRU_DEV_LOC	= 0x11;
	public final static int	TYPE_MGMT_CTRL_DEV_LOC	= 0x12;
	public final static int	TYPE_MGMT_CTRL_CONF	= 0x13;
	public final static int	TYPE_BMC_MSG_CH_INFO	= 0x14;
	public final static int	TYPE_OEM	= 0xc0;

	protected byte[]	recordBuf;

	public final static int HDR_RECORD_ID_OFFSET	= 0;
	public final static int HDR_SDR_VERSION_OFFSET	= 2;
	public final static int HDR_RECORD_TYPE_OFFSET	= 3;
	public final static int HDR_RECORD_LENGTH_OFFSET	= 4;

	public SDRRecord(byte[] record)
	{
		String logPrefix = "LIB - IPMI.PROV -- SDRRecord.SDRRecord()";
		int	buflength = 0;
		
		// The length byte is read unsigned, so 0xFF gives 255 + 5 = 260 bytes. Bytes missing from
		// the input stay zero until setRecordContents fills them, and an input longer than this
		// size makes arraycopy throw.
		buflength = (int) record[HDR_RECORD_LENGTH_OFFSET];
		buflength = buflength & 0xff;
		// add the 5-byte record header
		buflength += 5;
		recordBuf = new byte[buflength];
		System.arraycopy(record, 0, recordBuf, 0, record.length);
	}

	public int getRecordId()
	{
		String logPrefix = "LIB - IPMI.PROV -- SDRRecord.getRecordId()";
		int tmpVal = 0;
		// The mask keeps ids above 0x7FFF positive, giving a range of 0..65535.
		tmpVal = (int) IntelByteBuffer.ReadSHORT(recordBuf, 0);
		return(tmpVal & 0xffff);
	}
	protected String getRecordIdString()
	{
		return(Integer.toString(this.getRecordId()));
	}

	public int getSDRVersion()
	{
		int tmpVal = 0;
		tmpVal = (int) recordBuf[HDR_SDR_VERSION_OFFSET];
		return(tmpVal & 0xff);
	}
	protected String getSDRVersionString()
	{
		String vString = null;
		int	vers = this.getSDRVersion();
		// The low nibble is printed first, so a version byte of 0x51 gives "1.5".
		int minor = (vers & 0xf0) >> 4;
		int major = vers & 0x0f;
		
		vString = "" + major + "." + minor;
		return(vString);
	}

	public int getRecordType()
	{
		String logPrefix = "LIB - IPMI.CMDS -- SDRRecord.getRecordType()";
		int tmpVal = 0;
		tmpVal = (int) recordBuf[HDR_RECORD_TYPE_OFFSET];
		return(tmpVal & 0xff);
	}
	protected String getRecordTypeString()
	{
		String vString = null;
		vString = IntelByteBuffer.BytesToString(recordBuf, HDR_RECORD_TYPE_OFFSET, 1);
		return(vString);
	}
	
	public int getRecordLength()
	{
		return((int) recordBuf[HDR_RECORD_LENGTH_OFFSET] & 0xff);
	}
	protected String getRecordLengthString()
	{
		return(IntelByteBuffer.BytesToString(recordBuf, HDR_RECORD_LENGTH_OFFSET, 1));
	}

	public void setRecordContents(byte[] data, int bufferOffset, int recordOffset, int length)
	{
		try
		{
			// On a bounds error nothing is copied, and the exception is passed on to the caller.
			System.arraycopy(data,bufferOffset,recordBuf,recordOffset,length);
		}
		catch (ArrayIndexOutOfBoundsException aioobe)
		{
			System.out.println("Exception:" + aioobe);
			aioobe.printStackTrace();
			throw aioobe;
		}
	}
	
	public int getLengthFromOffset(int offset)
	{
		// Counts the bytes from offset to the end of the allocated buffer; the result is negative
		// for an offset past the end.
		return recordBuf.length - offset;
	}
	
	public String toString()
	{
		String hdrString = "SDRHDR:RecId(" + this.getRecordIdString() + "),"
			+ "SDRVers(" + this.getSDRVersionString() + "),"
			+ "RecType(" + this.getRecordTypeString() + "),"
			+ "RecLen(" + this.getRecordLength();

		return(hdrString);
	}
}
