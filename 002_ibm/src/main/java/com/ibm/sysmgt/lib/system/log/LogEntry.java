/*
 * Holds one raw log record and the fields decoded from it. The constructor only stores the byte
 * array, so source, severity, time, data type, message and the error-data bounds are left to
 * extending classes. toString reads the time, so time must be set before it is called. The data
 * type chooses how the payload is shown: string entries give their message, and binary entries
 * give a hex string of the error-data slice of the raw record.
 */
package com.ibm.sysmgt.lib.system.log;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.util.IntelByteBuffer;

import java.util.Calendar;

public abstract class LogEntry {
	// severity types
    public static final byte SEV_WARNING         = 0x57;  // 'W'
    public static final byte SEV_ERROR           = 0x45;  // 'E'
    public static final byte SEV_INFORMATIONAL   = 0x49;  // 'I'

    // data types
    public static final byte DATA_TYPE_UNKNOWN   = 1;
    public static final byte DATA_TYPE_STRING    = 2;
    public static final byte DATA_TYPE_BINARY    = 3;

    // logging source strings
    public static final String SRC_SERVPROC = "SERVPROC";
    public static final String SRC_POSTBIOS = "POSTBIOS";
    public static final String SRC_SAL_EFI  = "SAL/EFI";
    public static final String SRC_UNKNOWN  = "UNKNOWN";

    protected byte [] rawData = null;
    /**
     * Offset and length of the error data within rawData, read by getHexString and
     * getRawErrorData.
     */
    protected int errorDataOffset;
    protected int errorDataLength;

    protected String loggingSource;
    protected byte severity;
    protected Calendar time;
	protected boolean bGMT;
    protected byte dataType = DATA_TYPE_UNKNOWN;

    protected String message = null;

    public LogEntry(byte [] _rawData)
    {
        rawData = _rawData;
    }

    public byte getDataType()
    {
        return dataType;
    }

    public String getLoggingSource()
    {
        return loggingSource;
    }

    public byte getType()
    {
        return getSeverity();
    }

    public byte getSeverity()
    {
        return severity;
    }

    public Calendar getTime()
    {
        return time;
    }

    public String getErrorData() throws DataInvalidException
	{
		return getMessageString();
	}

	public String getMessageString() throws DataInvalidException
	{
		return message;
	}

	public String getHexString() throws DataInvalidException
	{
		if (dataType == DATA_TYPE_BINARY)
			return IntelByteBuffer.BytesToString(rawData, errorDataOffset, errorDataLength);
		else
			throw new DataInvalidException("Entry data is not binary");
	}

	public byte[] getRawErrorData()
	{
		byte[] errorData;

		try
		{
			// A null rawData or bounds outside it make this throw, and the method then returns one
			// zero byte; with 10 raw bytes, offset 8 and length 4, the result is {0}.
			errorData = new byte[errorDataLength];
			System.arraycopy(rawData, errorDataOffset, errorData, 0, errorDataLength);
		}
		catch (Exception ex)
		{
			errorData = new byte[1];
			errorData[0] = 0;
		}

		return errorData;
	}

	public byte [] getRawEntry()
	{
		return rawData;
	}

	/**
     * RETURNS A DEBUG STRING VIA A CONCATENATION OF THE ATTRIBUTES OF THE LOG ENTRY.
     */

    @Override
    public String toString()
    {
    	// Severity prints as a decimal number, so SEV_ERROR shows as 69.
    	String logString = getType() + " " + getLoggingSource()+ " ";
    	logString += getTime().getTime().toString() + " ";

		try
		{
			if (dataType == DATA_TYPE_STRING)
				logString += getMessageString();
			else if (dataType == DATA_TYPE_BINARY)
				logString += getHexString();
		} catch (DataInvalidException die) {}
		return logString;
    }
}
