/*
 * Lays out an ASF 2.0 datagram. It starts with an 8-byte RSP header (session ID, then sequence
 * number), then the RMCP header at byte 8, the ASF header at byte 12 and message data from byte
 * 20. In session mode an RSP trailer follows, made of padding, a pad length, a next header and 12
 * integrity bytes. Trailer offsets are computed lazily from the ASF data length and cached in
 * fields. The integrity value is a truncated HMAC-SHA1, keyed with the session integrity key, over
 * everything before it, so the indexes must be configured before validateRSPMessage or
 * isRSPMessageValid runs.
 */
package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPPacketFormatter;
import com.ibm.sysmgt.lib.comm.rmcp.rspcomm.RSPPacket;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.StringHelper;

import java.net.DatagramPacket;
import java.util.Arrays;

public class ASF2Packet extends ASFPacket implements RSPPacket {


	
	// RSP LAYER OFFSETS
	protected static final int RSP_HEADER_OFFSET = 0;
	protected static final int RSP_HEADER_SIZE = 8;
	protected static final int RSP_HEADER_OFFSET_SESSION_ID = 0;
	protected static final int RSP_HEADER_OFFSET_SEQ_NUM = 4;
	// Management Specific Padding data
	protected static final int RSP_TRAILER_MAN_SIZE = 2;
	/**
	 * Unpadded trailer: one pad-length byte, one next-header byte and 12 integrity bytes.
	 */
	protected static final int RSP_TRAILER_BASE_SIZE = 14;

	protected static final int ASF2_RMCP_HEADER_OFFSET = 8;
	// ASF2 LAYER OFFSETS
	protected static final int ASF2_HEADER_OFFSET = 12;
	protected static final int ASF2_HEADER_OFFSET_DATA = 20;

	/**
	 * Zero means the trailer offsets are not computed yet. configRSPTrailerIndexes fills all five
	 * fields at once.
	 */
	protected int rspTrailerOffset = 0;
	protected int rspTrailerOffset_PadLength  = 0;
	protected int rspTrailerOffset_NextHeader = 0;
	protected int rspTrailerOffset_Integrity_Data = 0;
	protected int rspPadSize = 0;
	
	

	protected ASF2Packet() {
		super();
	}
	protected ASF2Packet(byte[] buffer) {
		super(buffer);
	}
	protected ASF2Packet(ASFPacket p) {
		super(p);
	}
	
	public ASF2Packet(DatagramPacket packet){
		super(packet);
	}

	
	public ASF2Packet(ASFRequest request, boolean sessionMode){ 
		// Size is 20 header bytes plus the message data, plus the trailer in session mode. For
		// example, 5 data bytes give 25, then a pad of 1 and a trailer of 15 make 40.
		int totalCmdSz = ASF2_HEADER_OFFSET_DATA + request.getMessageDataLength();
		if (sessionMode) {
			totalCmdSz += getRSPTrailerSize(totalCmdSz);
		}
		setData(new byte[totalCmdSz]);
		setDataLength(totalCmdSz);
		setASFIANAEnterpriseNum(request.getASFIANAEnterpriseNum());
		setASFMessageType(request.getASFMessageType());
		setASFReservedField((byte)0);
		setASFMessageDataLength(request.getMessageDataLength());
		request.writeMessageData(data, ASF2_HEADER_OFFSET_DATA);
		setASFReqRespMsgType(request.getASFReqRespMsgType());
		setASFResponseTimeout(request.getASFResponseTimeout());
		setRMCPAckTimeout(request.getRMCPAckTimeout());
		setRMCPRetryCount(request.getRMCPRetryCount());
	}
	
	public int getASFHdrOffset(){
		return ASF2_HEADER_OFFSET;
	}
	public int getRMCPHdrOffset(){
		return ASF2_RMCP_HEADER_OFFSET;
	}
	
	public long getRSPSessionID() {
		long sessionID = NetworkByteOrder.ReadULONG(data, RSP_HEADER_OFFSET_SESSION_ID);
		return sessionID;
	}
	public void setRSPSessionID(long sessionID) {
		NetworkByteOrder.WriteULONG(data, sessionID, RSP_HEADER_OFFSET_SESSION_ID);
	}
	
	public long getRSPSeqNum() {
		long seqNum = NetworkByteOrder.ReadULONG(data, RSP_HEADER_OFFSET_SEQ_NUM);
		return seqNum;
	}
	public void setRSPSeqNum(long seqNum) {
		NetworkByteOrder.WriteULONG(data, seqNum, RSP_HEADER_OFFSET_SEQ_NUM);
	}

	public int getRSPPadLen() {
		int padLen = NetworkByteOrder.ReadUCHAR(data, rspTrailerOffset_PadLength);
		return padLen;
	}
	public int getRSPNextHeader() {
		int nextHeader = NetworkByteOrder.ReadUCHAR(data, rspTrailerOffset_NextHeader);
		return nextHeader;
	}
	public byte[] getRSPIntegrityData() {
		// Returns a copy of the 12 integrity bytes found at the cached trailer offset.
		byte[] intData = new byte[HMAC.DIGEST_LENGTH_SHA_96];
		System.arraycopy(data, rspTrailerOffset_Integrity_Data, intData, 0, intData.length);
		return intData;
	}
	public void setRSPIntegrityData(byte[] iv) {
		System.arraycopy(iv, 0, data, rspTrailerOffset_Integrity_Data, HMAC.DIGEST_LENGTH_SHA_96);
	}

	/**
	 * Zeroes the padding and writes the pad length and next header, leaving the integrity bytes
	 * for validateRSPMessage.
	 */
	public void configOutgoingRSPTrailer(int nextHeader){
		configRSPTrailerIndexes();

		Arrays.fill(data, rspTrailerOffset, rspTrailerOffset + rspPadSize, (byte)0);

		NetworkByteOrder.WriteUCHAR(data, rspPadSize, rspTrailerOffset_PadLength);
		
		NetworkByteOrder.WriteUCHAR(data, nextHeader, rspTrailerOffset_NextHeader);
	}

	public int configRSPTrailerIndexes(){
		// Computed once; later calls return the cached pad size even if the data length has
		// changed.
		if (rspTrailerOffset != 0) return rspPadSize;

		// An RMCP ACK has no ASF header, so its trailer starts right after the RMCP header, at
		// byte 12.
		if (!isRMCPAck()) {
			rspTrailerOffset = ASF2_HEADER_OFFSET_DATA + getASFMessageDataLength();
		} else rspTrailerOffset = ASF2_HEADER_OFFSET;
		rspPadSize = getRSPTrailerPadSize(rspTrailerOffset);
		rspTrailerOffset_PadLength = rspTrailerOffset + rspPadSize;
		rspTrailerOffset_NextHeader = rspTrailerOffset_PadLength + 1;
		rspTrailerOffset_Integrity_Data = rspTrailerOffset_NextHeader + 1;
		return rspPadSize;
	}

	/**
	 * Computes the integrity value and writes it into the trailer.
	 */
	public void validateRSPMessage(byte[] SIK){
		byte[] validationVal96 = calcRSPIntegrityVal(SIK);
		setRSPIntegrityData(validationVal96);
	}

	public boolean isRSPMessageValid(byte[] SIK){
		byte[] validationVal96 = calcRSPIntegrityVal(SIK);
		return HMAC.isSameDigest(validationVal96,getRSPIntegrityData());
	}

	public byte[] calcRSPIntegrityVal(byte[] SIK){
		// Covers bytes from the start of the RSP header up to, but not including, the integrity
		// data. This means the padding, pad length and next header are authenticated too.
		int intDataLen = rspTrailerOffset_Integrity_Data - RSP_HEADER_OFFSET;
		byte[] validationVal = HMAC.getHMAC_SHA1(data, 
				RSP_HEADER_OFFSET, 
				intDataLen , 
				SIK);
		byte[] validationVal96 = new byte[HMAC.DIGEST_LENGTH_SHA_96];
		// Keeps only the first 12 of the 20 SHA-1 bytes.
		System.arraycopy(validationVal,0,validationVal96,0,HMAC.DIGEST_LENGTH_SHA_96);
		return validationVal96;
	}

	public static final int getRSPTrailerPadSize(int woTrailerSz){
		// Pads so that the length plus the pad-length and next-header bytes is a multiple of 4.
		// For 25: 25 + 2 = 27, remainder 3, pad 1. For 26: 26 + 2 = 28, so no pad.
		int size_W_rspMan  = woTrailerSz + RSP_TRAILER_MAN_SIZE;
		int r = size_W_rspMan % 4;
		if (r == 0) return 0;
		return 4 - r;
	}
	public static final int getRSPTrailerSize(int woTrailerSz){
		int padSize = getRSPTrailerPadSize(woTrailerSz);
		return padSize + RSP_TRAILER_BASE_SIZE;
	}	

	public String rspHeaderToString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[RSP]Session ID: "); sb.append(getRSPSessionID() + "\n");
		sb.append("[RSP]Sequence Num: "); sb.append(getRSPSeqNum() + "\n");
		return sb.toString();
	}
	public String rspTrailerToString() {
		// Forces index computation so the trailer can be printed even if it was never configured.
		configRSPTrailerIndexes();
		StringBuffer sb = new StringBuffer();

		sb.append("[RSPT_index]rspTrailerOffset = " + rspTrailerOffset + "\n");
		sb.append("[RSPT_index]rspTrailerOffset_PadLength = " + rspTrailerOffset_PadLength + "\n");
		sb.append("[RSPT_index]rspTrailerOffset_NextHeader = " + rspTrailerOffset_NextHeader + "\n");
		sb.append("[RSPT_index]rspTrailerOffset_Integrity_Data = " + rspTrailerOffset_Integrity_Data + "\n");
		sb.append("[RSPT_index]rspPadSize = " + rspPadSize + "\n");

		sb.append("[RSP]Pad Len: "); sb.append(getRSPPadLen() + "\n");
		sb.append("[RSP]NextHeader: "); sb.append(getRSPNextHeader() + "\n");
		sb.append("[RSP]Integrity Data: "); sb.append(StringHelper.fromByteArray(getRSPIntegrityData()) + "\n");

		return sb.toString();
	}

	public String toString(){
		StringBuffer sb = new StringBuffer("\nASF2Packet[" + getDataLength() + "]:" + "\n");
	
		if (destinationAddr != null){
			sb.append("Destination Addr: " + destinationAddr.getHostAddress() + "\n");
			sb.append("Destination Port: " + destinationPort + "\n");
		}

		if (getDataLength() >= RSP_HEADER_SIZE) {
			sb.append(rspHeaderToString());

			if (getDataLength() >= ASF2_HEADER_OFFSET) {
				sb.append(RMCPPacketFormatter.rmcpToString(data, getRMCPHdrOffset()));

				// The ASF section is skipped when the trailer starts at or before byte 20, as for
				// an RMCP ACK whose trailer begins at byte 12.
				if ( (getDataLength() >= ASF2_HEADER_OFFSET_DATA) &&
					 ( (rspTrailerOffset == 0) || (rspTrailerOffset > ASF2_HEADER_OFFSET_DATA) )) {
					sb.append(
							ASFPacketFormatter.asfToString(data, getASFHdrOffset()));
				}
			
				// The trailer is printed only once its indexes have been computed.
				if (rspTrailerOffset != 0) sb.append(rspTrailerToString());
			}
		}

		return sb.toString();
	}

}
