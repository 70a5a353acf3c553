package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.comm.rmcp.DataPacket;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPPacket;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPPacketFormatter;
import com.ibm.util.StringHelper;

import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * ASF Packet class.
 */
public class ASFPacket implements DataPacket, RMCPPacket {
	
	//----------------------------------------
	// Constants
	//----------------------------------------
	protected static final int ASF_RMCP_HEADER_OFFSET = 0;
	/**
	 * The RMCP header takes the first 4 bytes. The ASF header follows at byte 4, and message data
	 * starts at 4 + 8 = 12.
	 */
	protected static final int RMCP_HEADER_SIZE = 4;
	protected static final int ASF_HEADER_OFFSET = RMCP_HEADER_SIZE;
	/**
	 * The literal 8 is the ASF header length and must stay equal to
	 * ASFPacketFormatter.ASF_HEADER_SIZE, or data written here and data read by the formatter will
	 * disagree.
	 */
	protected static final int ASF_HEADER_OFFSET_DATA = ASF_HEADER_OFFSET + 8;
	protected static final int ASF_HEADER_SIZE =
		ASFPacketFormatter.ASF_HEADER_SIZE;

	//----------------------------------------
	// Member Variables
	//----------------------------------------
	protected int destinationPort = 0;
	protected InetAddress destinationAddr = null;
	protected byte[] data = null;
	protected int dataLength = 0;
	
	/* used to indicate if the ASF Message that is
	   being sent out through RMCP expects a response */
	protected boolean reqRespASFMsgType = false;


	/** timeout for waiting on RMCP ack */
	protected int RMCPAckTimeout = 0;

	/** retry count to be used while sending ASF commands */
	protected int RMCPRetryCount = 0;

	/** response timeout */
	protected int ASFResponseTimeout = 0;
	

	/*----------------------------------------
	// Constructors
	//----------------------------------------*/
	protected ASFPacket() {}

	/**
	 * Wraps the caller's array without copying it, so later changes to that array show through.
	 * dataLength is the whole array length.
	 */
	protected ASFPacket(byte[] buffer) {
		data = buffer;
		dataLength = buffer.length;
	}

	/**
	 * Shares the other packet's array rather than copying it. Destination, timeouts, retry count
	 * and the request/response flag are not carried over and keep their defaults.
	 */
	protected ASFPacket(ASFPacket p) {
		data = p.getData();
		dataLength = p.getDataLength();
	}
	
	/**
	 * The DatagramPacket buffer can be larger than the datagram received, so only getLength()
	 * bytes are copied. Address and port are those the datagram carries, so a reply can be aimed
	 * back at the sender.
	 */
	public ASFPacket(DatagramPacket packet) {
		byte[] tempDataRef = packet.getData();

		dataLength = packet.getLength();
		data = new byte[dataLength];
		System.arraycopy(tempDataRef, 0, data, 0, dataLength);
		destinationAddr = packet.getAddress();
		destinationPort = packet.getPort();
	}
	
	/**
	 * The array must be allocated before any header setter runs, because every setter writes into
	 * data in place. For example, 4 bytes of message data give a 16-byte buffer. The RMCP header
	 * bytes and the message tag are not set here and stay 0.
	 */
	public ASFPacket(ASFRequest request) {
		int totalCmdSz = ASF_HEADER_OFFSET_DATA + 
			request.getMessageDataLength();
		setData( new byte[totalCmdSz] );
		setDataLength( totalCmdSz );
		setASFIANAEnterpriseNum( request.getASFIANAEnterpriseNum() );
		setASFMessageType(request.getASFMessageType());
		setASFReservedField(0);
		setASFMessageDataLength(request.getMessageDataLength());
		// The request writes its payload directly after the 8-byte ASF header, at byte 12.
		request.writeMessageData(data, ASF_HEADER_OFFSET_DATA);
		setASFReqRespMsgType( request.getASFReqRespMsgType() );
		setASFResponseTimeout(request.getASFResponseTimeout());
		setRMCPAckTimeout(request.getRMCPAckTimeout());
		setRMCPRetryCount(request.getRMCPRetryCount());
	}

	//----------------------------------------
	// Member methods
	//----------------------------------------
	/**
	* @return Returns the data.
	*/
	public byte[] getData() {
		return this.data;
	}
	
	/**
	* @param _data The data to set.
	*/
	public void setData(byte[] _data) {
		this.data = _data;
	}
	
	
	/**
	* @return Returns the dataLength.
	*/
	public int getDataLength() {
		return this.dataLength;
	}
	
	/**
	* @param _dataLength The dataLength to set.
	*/
	public void setDataLength(int _dataLength) {
		this.dataLength = _dataLength;
	}

	/**
	 * @return Returns the destinationAddr.
	 */
	public InetAddress getDestinationAddr() {
		return this.destinationAddr;
	}
	
	/**
	 * @return Returns the destinationPort.
	 */
	public int getDestinationPort() {
		return this.destinationPort;
	}
	
	/**
	 * @param _destinationAddr The destinationAddr to set.
	 * @param _destinationPort The destinationPort to set.
	 */
	public void setDestination(
		InetAddress _destinationAddr,
		int _destinationPort) {
			
		setDestinationAddr(_destinationAddr);
		setDestinationPort(_destinationPort);
	}
	
	/**
	 * @param _destinationAddr The destinationAddr to set.
	 */
	public void setDestinationAddr(InetAddress _destinationAddr) {
		this.destinationAddr = _destinationAddr;
	}
	
	/**
	 * @param _destinationPort The destinationPort to set.
	 */
	public void setDestinationPort(int _destinationPort) {
		this.destinationPort = _destinationPort;
	}


	/**
	 * @return Returns the starting index for the ASF header.
	 */	
	public int getASFHdrOffset() {
		// 4 + 0 = 4, the first byte after the RMCP header.
		return (ASF_HEADER_OFFSET + ASF_RMCP_HEADER_OFFSET);
	}	
	

	/**
	 * @return Returns the ASFIANAEnterpriseNum.
	 */
	public long getASFIANAEnterpriseNum() {
		return ASFPacketFormatter.getASFIANAEnterpriseNum(
			data,
			getASFHdrOffset());
	}
	
	/**
	 * @param eNum The ASFIANAEnterpriseNum to set.
	 */
	public void setASFIANAEnterpriseNum(long eNum) {
		// Writes into the current data array in place and does not change dataLength, so data must
		// already hold the header.
		ASFPacketFormatter.setASFIANAEnterpriseNum(
			data,
			getASFHdrOffset(),
			eNum);
	}
	
	/**
	 * @return Returns the ASFMessageType.
	 */
	public int getASFMessageType() {
		return ASFPacketFormatter.getASFMessageType(
			data,
			getASFHdrOffset());
	}
	
	/**
	 * @param msgType The ASFMessageType to set.
	 */
	public void setASFMessageType(int msgType) {
		ASFPacketFormatter.setASFMessageType(
			data,
			getASFHdrOffset(),
			msgType);
	}

	/**
	 * @return Returns the reqRespASFMsgType.
	 */
	public boolean getASFReqRespMsgType () {
		return this.reqRespASFMsgType;
	}
	
	/**
	 * @param _reqRespASFMsgType The reqRespASFMsgType to set.
	 */
	public void setASFReqRespMsgType ( boolean _reqRespASFMsgType)
	{
		reqRespASFMsgType = _reqRespASFMsgType;
	}

	
	/**
	 * @return Returns the ASFMessageTag.
	 */
	public int getASFMessageTag() {
		return ASFPacketFormatter.getASFMessageTag(
			data,
			getASFHdrOffset());
	}
	
	/**
	 * @param msgTag The ASFMessageTag to set.
	 */
	public void setASFMessageTag(int msgTag) {
		ASFPacketFormatter.setASFMessageTag(
			data,
			getASFHdrOffset(),
			msgTag);
	}
	
	/**
	 * @return Returns the ASFReservedField.
	 */
	public int getASFReservedField() {
		return ASFPacketFormatter.getASFReservedField(
			data,
			getASFHdrOffset());
	}
	
	/**
	 * @param resField The ASFReservedField to set.
	 */
	public void setASFReservedField(int resField) {
		ASFPacketFormatter.setASFReservedField(
			data,
			getASFHdrOffset(),
			resField);
	}
	
	/**
	 * @return Returns the ASFMessageDataLength.
	 */
	public int getASFMessageDataLength() {
		// The length field is a single unsigned byte, so the value lies between 0 and 255.
		return ASFPacketFormatter.getASFMessageDataLength(
			data,
			getASFHdrOffset());
	}
	/**
	 * @param asfMsgLen The ASFMessageDataLength to set.
	 */
	public void setASFMessageDataLength(int asfMsgLen) {
		ASFPacketFormatter.setASFMessageDataLength(
			data,
			getASFHdrOffset(),
			asfMsgLen);
	}
	
	/**
	 * @return Returns the ASFMessageData.
	 */
	public byte[] getASFMessageData() {
		// Returns a fresh array sized from the header length byte, not from dataLength. If that
		// byte claims more bytes than the buffer holds, System.arraycopy throws
		// IndexOutOfBoundsException.
		return ASFPacketFormatter.getASFMessageData(
			data,
			getASFHdrOffset());
	}
	
	/**
	 * @param asfMsgData The asfMsgData to set.
	 */
	public void setASFMessageData(byte[] asfMsgData) {
		// Updates the length byte and copies the bytes in, but neither resizes data nor updates
		// dataLength. The array must already have room for 12 + asfMsgData.length bytes.
		ASFPacketFormatter.setASFMessageData(
			data,
			getASFHdrOffset(),
			asfMsgData);
	}

	/**
	 * @param msgType The ASFMessageType to set.
	 * @param asfMsgData The ASFMessageData to set.
	 */
	public void setASFMessage(int msgType, byte[] asfMsgData) {
		setASFMessageType(msgType);
		setASFMessageData(asfMsgData);
	}

	/**
	 * @return Returns the ASFResponseTimeout.
	 */
	public int getASFResponseTimeout() {
		return ASFResponseTimeout;
	}
	/**
	 * @param respTimeout The ASFResponseTimeout to set.
	 */
	public void setASFResponseTimeout(int respTimeout) {
		ASFResponseTimeout = respTimeout;
	}
	
	
	/**
	 * @return Returns the starting index for the RMCP header.
	 */	
	public int getRMCPHdrOffset() {
		return ASF_RMCP_HEADER_OFFSET;
	}


	/**
	 * @return Returns the RMCPVersion.
	 */
	public int getRMCPVersion() {
		return RMCPPacketFormatter.getRMCPVersion(
			data,
			getRMCPHdrOffset());
	}
	
	/**
	 * @param ver The RMCPVersion to set.
	 */
	public void setRMCPVersion(int ver) {
		RMCPPacketFormatter.setRMCPVersion(
			data,
			getRMCPHdrOffset(),
			ver);
	}

	
	/**
	 * @return Returns the RMCPReserved.
	 */
	public int getRMCPReserved() {
		return 0;
	}
	
	/**
	 * @param res The RMCPReserved to set.
	 */
	public void setRMCPReserved(int res) {
		RMCPPacketFormatter.setRMCPReserved(
			data,
			getRMCPHdrOffset(),
			res);
	}

	/**
	 * @return Returns the RMCPSeqNum.
	 */
	public int getRMCPSeqNum() {
		return RMCPPacketFormatter.getRMCPSeqNum(
			data,
			getRMCPHdrOffset());
	}
	
	/**
	 * @param seqNum The RMCPSeqNum to set.
	 */
	public void setRMCPSeqNum(int seqNum) {
		RMCPPacketFormatter.setRMCPSeqNum(
			data,
			getRMCPHdrOffset(),
			seqNum);
	}	
	

	/**
	 * @return Returns the RMCPMessageClass.
	 */
	public int getRMCPMessageClass() {
		return RMCPPacketFormatter.getRMCPMessageClass(
			data,
			getRMCPHdrOffset());
	}
	
	/**
	 * @param msgClass The RMCPMessageClass to set.
	 */
	public void setRMCPMesssageClass(int msgClass) {
		RMCPPacketFormatter.setRMCPMesssageClass(
			data,
			getRMCPHdrOffset(),
			msgClass);
	}
	
	/**
	 * @return Returns the RMCPAckTimeout.
	 */
	public int getRMCPAckTimeout () {
		return this.RMCPAckTimeout;
	}
	
	/**
	 * @param _RMCPAckTimeout The RMCPAckTimeout to set.
	 */
	public void setRMCPAckTimeout ( int _RMCPAckTimeout )
	{
		RMCPAckTimeout = _RMCPAckTimeout;
	}

	/**
	 * @return Returns the RMCPRetryCount.
	 */
	public int getRMCPRetryCount () {
		return this.RMCPRetryCount;
	}
	
	/**
	 * @param _RMCPRetryCount The RMCPRetryCount to set.
	 */
	public void setRMCPRetryCount ( int _RMCPRetryCount )
	{
		RMCPRetryCount = _RMCPRetryCount;
	}


	/**
	 * Tells whether the given RMCP Packet is a ACK or not.
	 * @return boolean.
	 */
	public boolean isRMCPAck() {
		// Only bit 7 of the message class is tested; the other class bits do not affect the
		// result.
		boolean isAck = false;
		
		// the high bit of the message class marks an ACK
		if ((getRMCPMessageClass() & 0x80) == 0x80) {
			isAck = true;
		} else {
			isAck = false;
		}
		
		return isAck;
	}	

	/**
	 * The headers are printed only when the buffer is long enough: at least 4 bytes for RMCP and
	 * at least 12 for ASF. The ASF part also copies the payload using the length byte, so the edge
	 * case described at getASFMessageData applies here too.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("\nASFPacket[" + getDataLength()
			+ "]:\n");
			
		// The destination is known only for received packets or after setDestination, so it is
		// skipped while still null.
		if (destinationAddr != null) {
			sb.append("Destination Addr: " +
				this.destinationAddr.getHostAddress() + "\n");
			sb.append("Destination Port: " + this.destinationPort + "\n");
		}
		
		sb.append("reqRespASFMsgType "
				+ this.getASFReqRespMsgType() + "\n");
		
		sb.append("RMCPAckTimeout = " + this.getRMCPAckTimeout() + "\n");

		sb.append("RMCPRetryCount = " + this.getRMCPRetryCount() + "\n");		

		sb.append("ASFResponseTimeout = " + this.getASFResponseTimeout() + "\n");

		if (getDataLength() >= ASFPacket.RMCP_HEADER_SIZE) {
			// Print out the RMCP Header
			sb.append(RMCPPacketFormatter.rmcpToString(
				data,
				getRMCPHdrOffset()));
			if (getDataLength() >= ASFPacket.ASF_HEADER_OFFSET_DATA) {
				// Print out the ASF Header
				sb.append(ASFPacketFormatter.asfToString(
					data,
					getASFHdrOffset()));
			}
		}
		
		return sb.toString();
	}

	/**
	 * Dumps the whole array, which can be longer than dataLength.
	 */
	public String dumpData() {
		return StringHelper.fromByteArray(data);
	}

}
