/*
 * Static helpers that read and write the fields of an ASF header inside a caller's byte array,
 * each field found by adding a fixed offset to the header start passed as hdrOff. The header is 8
 * bytes: a four-byte enterprise number at 0, then one-byte message type, tag, reserved field and
 * data length at 4 through 7, with the message data right after. Values are read and written
 * through NetworkByteOrder, and no state is kept, so the caller owns the buffer and must size it
 * to cover hdrOff plus the header and the data.
 */
package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.util.NetworkByteOrder;
import com.ibm.util.StringHelper;

public class ASFPacketFormatter {

	//----------------------------------------
	// Constants
	//----------------------------------------
	protected static final int ASF_HEADER_SIZE = 8;

	//----------------------------------------
	// Constants
	//----------------------------------------
	/** offset of the IANA enterprise number */
	protected static final int ASF_HEADER_OFFSET_IANA_ENTERPRISE_NUM = 0;
  	/**
  	 * Offsets are relative to the header start; the one-byte fields follow the four-byte
  	 * enterprise number, so the type sits at byte 4 and the data length at byte 7.
  	 */
  	protected static final int ASF_HEADER_OFFSET_MESSAGE_TYPE = 0 + 4;
  	protected static final int ASF_HEADER_OFFSET_MESSAGE_TAG = 0 + 5;
  	protected static final int ASF_HEADER_OFFSET_RESERVED = 0 + 6;
  	protected static final int ASF_HEADER_OFFSET_DATA_LEN = 0 + 7;
  	/**
  	 * Message data begins right after the eight-byte header; with the hdrOff of 4 that ASFPacket
  	 * passes, data starts at index 12.
  	 */
  	protected static final int ASF_HEADER_OFFSET_DATA = ASF_HEADER_SIZE;

	//----------------------------------------
	// Constructors
	//----------------------------------------
	private ASFPacketFormatter() {
	}

	//----------------------------------------
	// Member methods
	//----------------------------------------
	public static long getASFIANAEnterpriseNum(byte[] data, int hdrOff) {
		int offset = hdrOff + ASF_HEADER_OFFSET_IANA_ENTERPRISE_NUM;
		long eNum = NetworkByteOrder.ReadULONG(data, offset);
		return eNum;
	}

	public static void setASFIANAEnterpriseNum(byte[] data, int hdrOff, long eNum) {
		int offset = hdrOff + ASF_HEADER_OFFSET_IANA_ENTERPRISE_NUM;
		NetworkByteOrder.WriteULONG(data, eNum, offset);
	}

	public static int getASFMessageType(byte[] data, int hdrOff) {
		int offset = hdrOff + ASF_HEADER_OFFSET_MESSAGE_TYPE;
		// Each one-byte field is read with ReadUCHAR at its own offset; with hdrOff 4 the type is
		// at index 8, the tag at 9, the reserved byte at 10 and the length at 11.
		int msgType = NetworkByteOrder.ReadUCHAR(data, offset);
		return msgType;
	}

	public static void setASFMessageType(byte[] data, int hdrOff, int msgType) {
		int offset = hdrOff + ASF_HEADER_OFFSET_MESSAGE_TYPE;
		NetworkByteOrder.WriteUCHAR(data, msgType, offset);
	}

	public static int getASFMessageTag(byte[] data, int hdrOff) {
		int offset = hdrOff + ASF_HEADER_OFFSET_MESSAGE_TAG;
		int msgTag = NetworkByteOrder.ReadUCHAR(data, offset);
		return msgTag;
	}

	public static void setASFMessageTag(byte[] data, int hdrOff, int msgTag) {
		int offset = hdrOff + ASF_HEADER_OFFSET_MESSAGE_TAG;
		NetworkByteOrder.WriteUCHAR(data, msgTag, offset);
	}

	public static int getASFReservedField(byte[] data, int hdrOff) {
		int offset = hdrOff + ASF_HEADER_OFFSET_RESERVED;
		int resField = NetworkByteOrder.ReadUCHAR(data, offset);
		return resField;
	}

	public static void setASFReservedField(byte[] data, int hdrOff, int resField) {
		int offset = hdrOff + ASF_HEADER_OFFSET_RESERVED;
		NetworkByteOrder.WriteUCHAR(data, resField, offset);
	}

	public static int getASFMessageDataLength(byte[] data, int hdrOff) {
		int offset = hdrOff + ASF_HEADER_OFFSET_DATA_LEN;
		int asfMsgLen = NetworkByteOrder.ReadUCHAR(data, offset);
		return asfMsgLen;
	}

	public static void setASFMessageDataLength(byte[] data, int hdrOff, int asfMsgLen) {
		int offset = hdrOff + ASF_HEADER_OFFSET_DATA_LEN;
		NetworkByteOrder.WriteUCHAR(data, asfMsgLen, offset);
	}

	public static byte[] getASFMessageData(byte[] data, int hdrOff) {
		// The stored length byte decides how many bytes are copied, so a length that runs past the
		// end of data makes arraycopy throw IndexOutOfBoundsException, and a length of zero
		// returns an empty array.
		int asfMsgLen = getASFMessageDataLength(data, hdrOff);
		byte[] asfMsgData = new byte[asfMsgLen];
		int offset = hdrOff + ASF_HEADER_OFFSET_DATA;
		System.arraycopy(data, offset, asfMsgData, 0, asfMsgLen);
		return asfMsgData;
	}

	public static void setASFMessageData(byte[] data, int hdrOff, byte[] asfMsgData) {
		// The length byte is written from the array's length before the copy; nothing here grows
		// the buffer, so it must already hold hdrOff + 8 + asfMsgData.length bytes.
		setASFMessageDataLength(data, hdrOff, asfMsgData.length);
		int offset = hdrOff + ASF_HEADER_OFFSET_DATA;
		System.arraycopy(asfMsgData, 0, data, offset, asfMsgData.length);
	}

	public static String asfToString(byte[] data, int hdrOff) {
		StringBuffer sb = new StringBuffer();
		sb.append("[ASF]IANA Enterprise Number: ");
		sb.append(getASFIANAEnterpriseNum(data, hdrOff) + "\n");
		sb.append("[ASF]Message Type: ");
		// Type and tag are shown in hex, while the enterprise number, reserved byte and length are
		// shown in decimal.
		sb.append( Integer.toHexString (getASFMessageType(data, hdrOff)) + "\n");
		sb.append("[ASF]Message Tag: ");
		sb.append( Integer.toHexString (getASFMessageTag(data, hdrOff)) + "\n");
		sb.append("[ASF]Reserved Field: ");
		sb.append(getASFReservedField(data, hdrOff) + "\n");
		sb.append("[ASF]Data Length: ");
		sb.append(getASFMessageDataLength(data, hdrOff) + "\n");
		sb.append("[ASF]Data Buffer: ");
		// The data dump goes through getASFMessageData, so the same length bounds apply here as
		// when reading the data directly.
		sb.append(StringHelper.fromByteArray(getASFMessageData(data, hdrOff)) + "\n");
		
		return sb.toString();
	}


}
