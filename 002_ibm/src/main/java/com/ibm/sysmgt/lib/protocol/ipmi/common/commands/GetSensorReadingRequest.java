package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * Get Sensor Reading request. The body is the single sensor number byte.
 */
public class GetSensorReadingRequest extends IPMIRequest
{
	protected static final int SENSOR_NUMBER_OFFSET	= 0; // the offset within data portion of IPMI request
	protected static final int LENGTH_DATA			= 1; // only one byte for sensor number

	protected byte number;

	public GetSensorReadingRequest(byte sensorNumber)
	{
		// sensor/event netFn (4), Get Sensor Reading command (45)
		super((byte)4, (byte)0, (byte)45);
		this.number = sensorNumber;
	}

	@Override
	public int getDataLength()
	{
		return LENGTH_DATA;
	}

	@Override
	public void fillInData(byte[] data,int offset)
	{
		// This is the only byte written, so getDataLength() must stay 1.
		data[offset+SENSOR_NUMBER_OFFSET] = this.number;
	}
}
