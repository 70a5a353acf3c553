package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

/**
 * Compact sensor record (type 02h): the common sensor fields of SDRSensorRecord (compact sensors
 * are discrete, without conversion factors), sharing information and the ID string.
 */
public class SDRCompactSensorRecord extends SDRSensorRecord
{
	protected static final int SHARING_OFFSET		= 23;
	protected static final int OEM_OFFSET			= 30;
	protected static final int ID_STRING_TYPE_LEN_OFFSET	= 31;
	protected static final int ID_STRING_OFFSET		= 32;

	public SDRCompactSensorRecord(byte[] record) throws DataInvalidException
	{
		super(record);
	}

	/** Number of sensors sharing this record (share count, at least 1). */
	public int getShareCount()
	{
		int n = recordBuf[SHARING_OFFSET] & 0x0F;
		return n == 0 ? 1 : n;
	}

	public int getOEM()
	{
		return recordBuf[OEM_OFFSET] & 0xFF;
	}

	public int getStringIdType()
	{
		return (recordBuf[ID_STRING_TYPE_LEN_OFFSET] & 0xC0) >> 6;
	}

	public int getStringIdLen()
	{
		return recordBuf[ID_STRING_TYPE_LEN_OFFSET] & 0x1F;
	}

	public byte[] getStringId()
	{
		byte[] id = new byte[getStringIdLen()];
		System.arraycopy(recordBuf, ID_STRING_OFFSET, id, 0, id.length);
		return id;
	}
}
