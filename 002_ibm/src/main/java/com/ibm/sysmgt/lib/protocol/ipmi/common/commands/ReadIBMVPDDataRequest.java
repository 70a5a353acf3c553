package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.util.IntelByteBuffer;

/**
 * Request data is the index in bytes 0-1, the device id in byte 2 and the byte count in byte 3,
 * four bytes in all.
 */
public class ReadIBMVPDDataRequest
	extends com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest {
	protected short vpdOffset;
	protected byte id;
	protected byte bytesToRead;
	protected static final int INDEX_OFFSET = 0;
	protected static final int DEVICE_ID_OFFSET = 2;
	protected static final int BYTE_COUNT_OFFSET = 3;
	protected static final int LENGTH_DATA = 4;

	/**
	 * Creates a new ReadIBMVPDDataRequest
	 */
	public ReadIBMVPDDataRequest(short index, byte deviceId, byte length) {
		super((byte) 56,
			  (byte) 0,
			  (byte) 10);

		this.vpdOffset = index;
		this.id = deviceId;
		this.bytesToRead = length;
	}

	/**
	 * Gets the length, in bytes, of the data
	 *
	 * @return length of the request data
	 */
	public int getDataLength() {
		return LENGTH_DATA;
	}

	/**
	 * Populates the data.
	 *
	 * @param data   Buffer to add to
	 * @param offset Offset to start building at
	 */
	public void fillInData(byte[] data, int offset) {
		// WriteSHORT takes the value before the offset. The index fills offset and offset+1, which
		// is why the device id sits at 2.
		IntelByteBuffer.WriteSHORT(data, vpdOffset, offset + INDEX_OFFSET);
		data[offset + DEVICE_ID_OFFSET] = this.id;
		data[offset + BYTE_COUNT_OFFSET] = this.bytesToRead;
	}
}
