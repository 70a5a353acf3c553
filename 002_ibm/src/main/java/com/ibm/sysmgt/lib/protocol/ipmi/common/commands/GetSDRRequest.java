/*
 * Builds the data for the storage Get SDR request (netFn 10, command 35), six bytes that
 * fillInData writes at an offset the caller gives. The constructors differ only in which of
 * reservation ID, record ID, offset into the record and byte count they set; the rest keep their
 * defaults.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

public class GetSDRRequest extends IPMIRequest
{
	protected static final int LENGTH_DATA      = 6;

	protected static final int RESERVATION_ID_OFFSET = 0;
	protected static final int RECORD_ID_OFFSET      = 2;

	protected static final int RECORD_OFFSET_OFFSET  = 4;
	protected static final int BYTES_TO_READ_OFFSET  = 5;

	protected short reservationId = 0;
	protected short recordId      = 0;
	protected byte recordOffset   = 0;
	/**
	 * 0xFF is the count sent when no length is passed to a constructor.
	 */
	protected byte bytesToRead    = (byte) 0xFF;

	// storage netFn (10), Get SDR command (35)
	public GetSDRRequest()
	{
		super((byte)10,(byte)0,(byte)35);
	}

	public GetSDRRequest(int length)
	{
		super((byte)10,(byte)0,(byte)35);
		// The int is cut to its low byte, so a length of 300 would be sent as 44.
		bytesToRead = (byte)length;
	}

	public GetSDRRequest(short record)
	{
		super((byte)10,(byte)0,(byte)35);
		recordId = record;
	}

	public GetSDRRequest(short record,int length)
	{
		super((byte)10,(byte)0,(byte)35);
		recordId = record;
		bytesToRead = (byte)length;
	}

	public GetSDRRequest(short reserveId, short record,int offset,int length)
	{
		super((byte)10,(byte)0,(byte)35);
		reservationId = reserveId;
		recordId = record;
		recordOffset = (byte)offset;
		bytesToRead = (byte)length;
	}

	@Override
	public int getDataLength()
	{
		return LENGTH_DATA;
	}

	@Override
	public void fillInData(byte[] data,int offset)
	{
		// The caller's buffer must hold getDataLength() bytes from offset: two 2-byte IDs at 0 and
		// 2, then the record offset at 4 and the count at 5.
		IntelByteBuffer.WriteSHORT(data,reservationId,offset+RESERVATION_ID_OFFSET);
		IntelByteBuffer.WriteSHORT(data,recordId,offset+RECORD_ID_OFFSET);
		data[offset+RECORD_OFFSET_OFFSET] = recordOffset;
		data[offset+BYTES_TO_READ_OFFSET] = bytesToRead;
	}
}
