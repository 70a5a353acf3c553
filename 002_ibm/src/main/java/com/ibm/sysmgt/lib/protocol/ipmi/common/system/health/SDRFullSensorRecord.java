package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

/**
 * Full sensor record (type 01h): the common sensor fields of SDRSensorRecord, the reading
 * conversion factors (y = (M * x + B * 10^Bexp) * 10^Rexp, linear sensors), the thresholds and
 * the ID string.
 */
public class SDRFullSensorRecord extends SDRSensorRecord
{
	protected static final int LINEARIZATION_OFFSET		= 23;
	protected static final int M_LSB_OFFSET			= 24;
	protected static final int M_MSB_TOLERANCE_OFFSET	= 25;
	protected static final int B_LSB_OFFSET			= 26;
	protected static final int B_MSB_ACCURACY_OFFSET	= 27;
	protected static final int R_B_EXPONENT_OFFSET		= 29;
	protected static final int NOMINAL_READING_OFFSET	= 31;
	protected static final int UPPER_NON_RECOVERABLE_OFFSET	= 36;
	protected static final int UPPER_CRITICAL_OFFSET	= 37;
	protected static final int UPPER_NON_CRITICAL_OFFSET	= 38;
	protected static final int LOWER_NON_RECOVERABLE_OFFSET	= 39;
	protected static final int LOWER_CRITICAL_OFFSET	= 40;
	protected static final int LOWER_NON_CRITICAL_OFFSET	= 41;
	protected static final int OEM_OFFSET			= 46;
	protected static final int ID_STRING_TYPE_LEN_OFFSET	= 47;
	protected static final int ID_STRING_OFFSET		= 48;

	public SDRFullSensorRecord(byte[] record) throws DataInvalidException
	{
		super(record);
	}

	/** Analog data format (units 1, bits 7:6): 0 unsigned, 1 one's complement, 2 two's complement. */
	public int getAnalogDataFormat()
	{
		return (recordBuf[SENSOR_UNIT_1_OFFSET] & 0xC0) >> 6;
	}

	public int getLinearization()
	{
		return recordBuf[LINEARIZATION_OFFSET] & 0x7F;
	}

	/** M: 10-bit two's complement. */
	public int getM()
	{
		return signed10(recordBuf[M_LSB_OFFSET], recordBuf[M_MSB_TOLERANCE_OFFSET]);
	}

	/** B: 10-bit two's complement. */
	public int getB()
	{
		return signed10(recordBuf[B_LSB_OFFSET], recordBuf[B_MSB_ACCURACY_OFFSET]);
	}

	/** R (result) exponent: 4-bit two's complement. */
	public int getRExp()
	{
		return signed4((recordBuf[R_B_EXPONENT_OFFSET] & 0xF0) >> 4);
	}

	/** B exponent: 4-bit two's complement. */
	public int getBExp()
	{
		return signed4(recordBuf[R_B_EXPONENT_OFFSET] & 0x0F);
	}

	protected static int signed10(byte lsb, byte msbBits)
	{
		int v = (lsb & 0xFF) | ((msbBits & 0xC0) << 2);
		return (v & 0x200) != 0 ? v - 0x400 : v;
	}

	protected static int signed4(int v)
	{
		return (v & 0x8) != 0 ? v - 0x10 : v;
	}

	/**
	 * Converts a raw reading with this record's factors (linear sensors).
	 */
	public double convertReading(int raw)
	{
		int x;
		switch (getAnalogDataFormat())
		{
			case 1: x = (byte) raw; if (x < 0) x++; break;   // one's complement
			case 2: x = (byte) raw; break;                   // two's complement
			default: x = raw & 0xFF; break;
		}
		return (getM() * x + getB() * Math.pow(10, getBExp())) * Math.pow(10, getRExp());
	}

	public int getUpperCriticalThreshold()
	{
		return recordBuf[UPPER_CRITICAL_OFFSET] & 0xFF;
	}

	public int getUpperNonCriticalThreshold()
	{
		return recordBuf[UPPER_NON_CRITICAL_OFFSET] & 0xFF;
	}

	public int getLowerCriticalThreshold()
	{
		return recordBuf[LOWER_CRITICAL_OFFSET] & 0xFF;
	}

	public int getLowerNonCriticalThreshold()
	{
		return recordBuf[LOWER_NON_CRITICAL_OFFSET] & 0xFF;
	}

	public int getOEM()
	{
		return recordBuf[OEM_OFFSET] & 0xFF;
	}

	/** ID string type (bits 7:6: 0 Unicode, 1 BCD plus, 2 6-bit ASCII, 3 8-bit ASCII). */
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
