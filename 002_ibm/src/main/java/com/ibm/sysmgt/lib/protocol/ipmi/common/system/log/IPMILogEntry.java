/*
 * Decodes a raw SEL record in the constructor into the LogEntry fields: source, GMT time, data
 * type, severity, and either a text message or a binary error-data range. The getters read their
 * field from rawData on each call, and the constructor uses them for its decoding.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.log;

import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.protocol.ipmi.DisplayMappings;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.util.IntelByteBuffer;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * One system event log record (16 bytes) of an IPMI BMC, decoded: record type 02h is a system
 * event (time stamp, generator, sensor type and number, event type, event data), C0h-DFh are
 * OEM records with a time stamp, E0h-FFh OEM records without one. The manufacturer (IANA) tells
 * whose OEM records they are.
 */
public class IPMILogEntry extends LogEntry
{
	/**
	 * Byte offsets into the record; two- and four-byte fields are read with IntelByteBuffer.
	 */
	protected static final int OFFSET_RECORD_ID = 0;
	protected static final int OFFSET_RECORD_TYPE = 2;
	protected static final int OFFSET_TIMESTAMP = 3;
	protected static final int OFFSET_GENERATOR_ID = 7;
	protected static final int OFFSET_SENSOR_TYPE = 10;
	protected static final int OFFSET_SENSOR_NUMBER = 11;
	protected static final int OFFSET_EVENT_TYPE = 12;
	protected static final int OFFSET_EVENT_DATA = 13;
	protected static final int LENGTH_ENTRY = 16;

	protected final int manufacturerIANA;

	public IPMILogEntry( byte[] raw, int iana ) throws DataInvalidException
	{
		super( raw );
		// The length check runs after super(raw) because the superclass call has to come first.
		// Entries longer than 16 bytes are accepted, and only their first 16 are read.
		if ( raw == null || raw.length < LENGTH_ENTRY )
		{
			throw new DataInvalidException( "SEL entry shorter than 16 bytes" );
		}
		manufacturerIANA = iana;
		loggingSource = SRC_SERVPROC;
		time = Calendar.getInstance( TimeZone.getTimeZone( "GMT" ) );
		bGMT = true;
		int type = getRecordType();
		// The 32-bit seconds count is multiplied by 1000L so the milliseconds are computed as a
		// long. Types E0h-FFh carry no time stamp, so their time is set to 0 ms.
		time.setTimeInMillis( type < 0xE0 ? IntelByteBuffer.ReadULONG( raw, OFFSET_TIMESTAMP ) * 1000L : 0L );
		if ( type == 0x02 )
		{
			dataType = DATA_TYPE_STRING;
			// Only an asserted event with a non-zero offset is a warning: event data 01h asserted
			// gives SEV_WARNING, while offset 0 or any deassertion gives SEV_INFORMATIONAL.
			severity = ( isAssertion() && getEventOffset() != 0 ) ? SEV_WARNING : SEV_INFORMATIONAL;
			message = "record " + getRecordId() + ": " + DisplayMappings.DBG_getSensorTypeString( getSensorType() )
				+ " sensor " + ( getSensorNumber() & 0xFF ) + ( isAssertion() ? " asserted" : " deasserted" )
				+ " event type 0x" + Integer.toHexString( getEventType() ) + " offset "
				+ getEventOffset() + " (generator 0x" + Integer.toHexString( getGeneratorId() ) + ")";
		}
		else
		{
			dataType = DATA_TYPE_BINARY;
			severity = SEV_INFORMATIONAL;
			// Other timestamped types skip the record ID, type and time stamp, giving offset 7 and
			// length 9. E0h and up keep everything after the type byte, giving offset 3 and length
			// 13.
			errorDataOffset = ( type < 0xE0 ) ? OFFSET_GENERATOR_ID : OFFSET_TIMESTAMP;
			errorDataLength = LENGTH_ENTRY - errorDataOffset;
		}
	}

	public int getRecordId()
	{
		return IntelByteBuffer.ReadUSHORT( rawData, OFFSET_RECORD_ID );
	}

	public int getRecordType()
	{
		return rawData[OFFSET_RECORD_TYPE] & 0xFF;
	}

	public int getGeneratorId()
	{
		return IntelByteBuffer.ReadUSHORT( rawData, OFFSET_GENERATOR_ID );
	}

	public byte getSensorType()
	{
		return rawData[OFFSET_SENSOR_TYPE];
	}

	public byte getSensorNumber()
	{
		return rawData[OFFSET_SENSOR_NUMBER];
	}

	/** Event/reading type code (without the direction bit). */
	public int getEventType()
	{
		return rawData[OFFSET_EVENT_TYPE] & 0x7F;
	}

	public boolean isAssertion()
	{
		// Bit 7 of the event type byte is the direction: 6Fh is an assertion of type 6Fh, and EFh
		// is a deassertion of the same type.
		return ( rawData[OFFSET_EVENT_TYPE] & 0x80 ) == 0;
	}

	public int getEventOffset()
	{
		return rawData[OFFSET_EVENT_DATA] & 0x0F;
	}

	public EventData getEventData()
	{
		byte[] data = new byte[3];
		System.arraycopy( rawData, OFFSET_EVENT_DATA, data, 0, 3 );
		return new EventData( data, getSensorType() );
	}

	public int getManufacturerIANA()
	{
		return manufacturerIANA;
	}
}
