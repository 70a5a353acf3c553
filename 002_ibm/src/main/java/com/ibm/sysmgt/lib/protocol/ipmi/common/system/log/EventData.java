/*
 * Holds the three event-data bytes of an IPMI event plus its sensor type, and extracts bit fields
 * from them. The usage fields are two bits taken from byte 1, and the offsets are four bits taken
 * from either nibble. The constructor needs rawData with at least three bytes.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.log;

public class EventData
{
	protected byte evtData1;
	protected byte evtData2;
	protected byte evtData3;
	protected byte sensorType;

	public EventData(byte[] rawData, byte sensorType)
	{
		evtData1 = rawData[ 0];
		evtData2 = rawData[ 1];
		evtData3 = rawData[ 2];

		this.sensorType = sensorType;
	}

	public byte getEventData2Usage()
	{
		// Takes bits 7-6; the mask drops sign bits left by the arithmetic shift, so 0xA0 gives 2.
		return (byte) (((evtData1 >> 6) & 0x03));
	}

	public byte getEventData3Usage()
	{
		// Takes bits 5-4, so 0xA0 gives 2.
		return (byte) (((evtData1 >> 4) & 0x03));
	}

	public byte getEventData1Offset()
	{
		return getEvtRdOffsetFromLowBits(evtData1);
	}

	public byte getEventData2Offset()
	{
		return getEvtRdOffsetFromLowBits(evtData2);
	}

	public byte getEventData3Offset()
	{
		return getEvtRdOffsetFromLowBits(evtData3);
	}

	public byte getEventData2Raw()
	{
		return evtData2;
	}
	
	public byte getEventData2WithoutHiBit(){
		
		// Clears only bit 7, so 0x85 becomes 0x05.
		return (byte) (evtData2 & 0x7f);
		
	}

	public byte getEventData3Raw()
	{
		return evtData3;
	}

	public byte getHighOffsetFromEvtData2()
	{
		return getEvtRdOffsetFromHighBits(evtData2);
	}

	public byte getLowOffsetFromEventData2()
	{
		return getLowOffsetFromEvtData2();
	}

	public byte getLowOffsetFromEvtData2()
	{
		return getEvtRdOffsetFromLowBits(evtData2);
	}

	protected byte getEvtRdOffsetFromLowBits(byte raw)
	{
		byte retVal = 0;
		retVal = (byte) (raw & 0xf);
		return retVal;
	}

	protected byte getEvtRdOffsetFromHighBits(byte raw)
	{
		byte retVal = 0;
		// Masking before the shift keeps the result within 0..15 for negative bytes, so 0xF3 gives
		// 15.
		retVal = (byte) ((raw & 0xf0) >> 4);
		return retVal;
	}

}
