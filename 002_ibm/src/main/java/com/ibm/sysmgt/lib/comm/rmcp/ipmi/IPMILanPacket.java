package com.ibm.sysmgt.lib.comm.rmcp.ipmi;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIMessagePacket;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPPacket;
import com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm.RMCPPacketFormatter;
import com.ibm.util.IntelByteBuffer;

import java.net.InetAddress;

/**
 * An IPMI 1.5 LAN datagram: RMCP header, session header, IPMI message.
 * <pre>
 *  0  RMCP header (06 00 FF 07)
 *  4  authentication type
 *  5  session sequence number (4, least significant byte first)
 *  9  session ID (4)
 * 13  authentication code (16, only when the authentication type is not none)
 * 13/29 message length
 * 14/30 message: rsAddr, NetFn/rsLUN, checksum 1, rqAddr, rqSeq/rqLUN, command, data, checksum 2
 * </pre>
 * The message accessors are positional: in a response the first byte is the requester's address
 * and the completion code is the first data byte. getMessageDataOffset/Length give the data
 * after the completion code (response layout); a request's data is written by setPayloadData.
 * A packet whose total length hits one of the sizes of IPMISession15.queryLegacyPad carries one
 * pad byte after the message.
 * <p>
 * IPMI 2.0 (RMCP+, authentication type 06h) has another session header:
 * <pre>
 *  4  06h
 *  5  payload type (bit 7 encrypted, bit 6 authenticated, bits 5-0 type: 00h IPMI message,
 *     10h-15h session setup)
 *  6  session ID (4)
 * 10  session sequence number (4)
 * 14  payload length (2)
 * 16  payload; for an authenticated packet then the integrity pad (FFh) up to a multiple of 4
 *     from offset 4, pad length, next header (07h) and the integrity code
 * </pre>
 */
public class IPMILanPacket implements IPMIMessagePacket, RMCPPacket {

    public static final int OFFSET_AUTH_TYPE = 4;
    public static final int OFFSET_SESSION_SEQ = 5;
    public static final int OFFSET_SESSION_ID = 9;
    public static final int OFFSET_AUTH_CODE = 13;
    public static final int LENGTH_AUTH_CODE = 16;

    /** Authentication type that marks the IPMI 2.0 (RMCP+) format. */
    public static final int AUTH_TYPE_RMCP_PLUS = 6;
    public static final int V2_OFFSET_PAYLOAD_TYPE = 5;
    public static final int V2_OFFSET_SESSION_ID = 6;
    public static final int V2_OFFSET_SESSION_SEQ = 10;
    public static final int V2_OFFSET_PAYLOAD_LENGTH = 14;
    public static final int V2_OFFSET_PAYLOAD = 16;

    // offsets inside the IPMI message
    protected static final int MSG_RS_ADDR = 0;
    protected static final int MSG_NETFN_LUN = 1;
    protected static final int MSG_CHECKSUM1 = 2;
    protected static final int MSG_RQ_ADDR = 3;
    protected static final int MSG_RQSEQ_LUN = 4;
    protected static final int MSG_CMD = 5;
    protected static final int MSG_REQUEST_DATA = 6;
    protected static final int MSG_COMPLETION_CODE = 6;
    protected static final int MSG_RESPONSE_DATA = 7;

    /** Software ID of the remote console (requester address). */
    public static final int REMOTE_CONSOLE_SWID = 0x81;

    /** Requester sequence numbers are 6 bits; one counter for all packets of this JVM. */
    private static int nextRqSeq = 0;

    protected byte[] data;
    protected int dataLength;
    protected int payloadType = 0;
    protected int payloadOffset;
    protected InetAddress destinationAddr = null;
    protected int destinationPort = 0;

    /**
     * A packet for sending: the buffer is the whole datagram.
     */
    public IPMILanPacket(byte[] buf) {
        this(buf, buf.length);
    }

    /**
     * A packet around received bytes: the first len bytes of buf.
     */
    public IPMILanPacket(byte[] buf, int len) {
        data = buf;
        dataLength = len;
        payloadOffset = headerLength(len > OFFSET_AUTH_TYPE ? buf[OFFSET_AUTH_TYPE] : 0);
    }

    /** Length of RMCP and session header with the message length byte (the payload offset). */
    protected static int headerLength(int authType) {
        if ((authType & 0xFF) == AUTH_TYPE_RMCP_PLUS) {
            return V2_OFFSET_PAYLOAD;
        }
        return (authType & 0xFF) == 0 ? OFFSET_AUTH_CODE + 1 : OFFSET_AUTH_CODE + LENGTH_AUTH_CODE + 1;
    }

    /**
     * An IPMI 2.0 packet for sending: header, payload of payloadLength bytes and, when
     * integrityLength is not 0, the integrity trailer (pad, pad length, next header, room for
     * the integrity code). The RMCP header is set by the RMCP layer.
     */
    public static IPMILanPacket allocateV2(int payloadType, int payloadLength, int integrityLength) {
        int length = V2_OFFSET_PAYLOAD + payloadLength;
        int pad = 0;
        if (integrityLength > 0) {
            // from the authentication type through the next header a multiple of 4
            pad = (4 - ((length - OFFSET_AUTH_TYPE + 2) % 4)) % 4;
            length += pad + 2 + integrityLength;
        }
        byte[] buf = new byte[length];
        buf[OFFSET_AUTH_TYPE] = (byte) AUTH_TYPE_RMCP_PLUS;
        IPMILanPacket p = new IPMILanPacket(buf);
        p.setPayloadType(payloadType, false, integrityLength > 0);
        IntelByteBuffer.WriteUSHORT(buf, payloadLength, V2_OFFSET_PAYLOAD_LENGTH);
        if (integrityLength > 0) {
            int t = V2_OFFSET_PAYLOAD + payloadLength;
            for (int i = 0; i < pad; i++) {
                buf[t + i] = (byte) 0xFF;
            }
            buf[t + pad] = (byte) pad;
            buf[t + pad + 1] = 0x07;
        }
        return p;
    }

    protected boolean isV2() {
        return dataLength > OFFSET_AUTH_TYPE && (data[OFFSET_AUTH_TYPE] & 0xFF) == AUTH_TYPE_RMCP_PLUS;
    }

    protected static synchronized int allocateRqSeq() {
        nextRqSeq = (nextRqSeq + 1) & 0x3F;
        return nextRqSeq;
    }

    /** Two's complement checksum: the bytes plus the checksum add up to 0 (mod 256). */
    public static int checksum(byte[] buf, int off, int len) {
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += buf[off + i];
        }
        return (-sum) & 0xFF;
    }

    // ---------------------------------------------------------------- DataPacket / UDP / RMCP

    public byte[] getData() {
        return data;
    }

    public int getDataLength() {
        return dataLength;
    }

    public InetAddress getDestinationAddr() {
        return destinationAddr;
    }

    public int getDestinationPort() {
        return destinationPort;
    }

    public void setDestination(InetAddress _destinationAddr, int _destinationPort) {
        destinationAddr = _destinationAddr;
        destinationPort = _destinationPort;
    }

    public int getRMCPVersion() {
        return RMCPPacketFormatter.getRMCPVersion(data, 0);
    }

    public void setRMCPVersion(int ver) {
        RMCPPacketFormatter.setRMCPVersion(data, 0, ver);
    }

    public void setRMCPReserved(int res) {
        RMCPPacketFormatter.setRMCPReserved(data, 0, res);
    }

    public int getRMCPSeqNum() {
        return RMCPPacketFormatter.getRMCPSeqNum(data, 0);
    }

    public void setRMCPSeqNum(int seqNum) {
        RMCPPacketFormatter.setRMCPSeqNum(data, 0, seqNum);
    }

    public int getRMCPMessageClass() {
        return RMCPPacketFormatter.getRMCPMessageClass(data, 0);
    }

    public void setRMCPMesssageClass(int msgClass) {
        RMCPPacketFormatter.setRMCPMesssageClass(data, 0, msgClass);
    }

    public boolean isRMCPAck() {
        return RMCPPacketFormatter.isRMCPAck(data, 0);
    }

    /** IPMI messages are sent without RMCP ACK; the IPMI response is the answer. */
    public int getRMCPAckTimeout() {
        return 0;
    }

    public int getRMCPRetryCount() {
        return 0;
    }

    // ---------------------------------------------------------------- session header

    public int getVersion() {
        return (getAuthenticationType() == AUTH_TYPE_RMCP_PLUS) ? 2 : 1;
    }

    /** The version follows from the authentication type (6 = RMCP+ format). */
    public void setVersion(int version) {
    }

    public int getAuthenticationType() {
        return data[OFFSET_AUTH_TYPE] & 0xFF;
    }

    /** Sets the authentication type; the message moves behind the auth code field when it is not none. */
    public void setAuthenticationType(int authType) {
        data[OFFSET_AUTH_TYPE] = (byte) authType;
        payloadOffset = headerLength(authType);
    }

    public int getPayloadType() {
        return isV2() ? data[V2_OFFSET_PAYLOAD_TYPE] & 0x3F : payloadType;
    }

    public void setPayloadType(int _payloadType, boolean encrypted, boolean authenticated) {
        payloadType = _payloadType;
        if (isV2()) {
            data[V2_OFFSET_PAYLOAD_TYPE] = (byte) ((_payloadType & 0x3F) | (encrypted ? 0x80 : 0) | (authenticated ? 0x40 : 0));
        }
    }

    public int getSessionID() {
        return IntelByteBuffer.ReadLONG(data, isV2() ? V2_OFFSET_SESSION_ID : OFFSET_SESSION_ID);
    }

    public void setSessionID(int sessionID) {
        IntelByteBuffer.WriteLONG(data, sessionID, isV2() ? V2_OFFSET_SESSION_ID : OFFSET_SESSION_ID);
    }

    public int getSessionSeqNum() {
        return IntelByteBuffer.ReadLONG(data, isV2() ? V2_OFFSET_SESSION_SEQ : OFFSET_SESSION_SEQ);
    }

    public void setSessionSeqNum(int seqnum) {
        IntelByteBuffer.WriteLONG(data, seqnum, isV2() ? V2_OFFSET_SESSION_SEQ : OFFSET_SESSION_SEQ);
    }

    public boolean queryEncrypted() {
        return isV2() && (data[V2_OFFSET_PAYLOAD_TYPE] & 0x80) != 0;
    }

    public boolean queryAuthenticated() {
        return isV2() ? (data[V2_OFFSET_PAYLOAD_TYPE] & 0x40) != 0 : getAuthenticationType() != 0;
    }

    /**
     * Sets payload type and length; an offset of 0 places the message right after the session
     * header (which depends on the authentication type set before).
     */
    public void setPayloadInfo(int _payloadType, int payloadLength, int _payloadOffset) {
        payloadType = _payloadType;
        if (_payloadOffset != 0) {
            payloadOffset = _payloadOffset;
        }
        setPayloadLength(payloadLength);
    }

    public int getPayloadLength() {
        if (isV2()) {
            return IntelByteBuffer.ReadUSHORT(data, V2_OFFSET_PAYLOAD_LENGTH);
        }
        return data[payloadOffset - 1] & 0xFF;
    }

    public void setPayloadLength(int payloadLength) {
        if (isV2()) {
            IntelByteBuffer.WriteUSHORT(data, payloadLength, V2_OFFSET_PAYLOAD_LENGTH);
        } else {
            data[payloadOffset - 1] = (byte) payloadLength;
        }
    }

    public int getPayloadOffset() {
        return payloadOffset;
    }

    public byte[] getPayloadData() {
        return data;
    }

    /**
     * Writes the request as IPMI message: header with a new requester sequence number, the
     * request data and both checksums.
     */
    public void setPayloadData(IPMIRequest request) {
        int m = payloadOffset;
        data[m + MSG_RS_ADDR] = request.getRsAddr();
        data[m + MSG_NETFN_LUN] = request.getMungedNetFNLun();
        data[m + MSG_CHECKSUM1] = (byte) checksum(data, m, 2);
        data[m + MSG_RQ_ADDR] = (byte) REMOTE_CONSOLE_SWID;
        data[m + MSG_RQSEQ_LUN] = (byte) (allocateRqSeq() << 2);
        data[m + MSG_CMD] = request.getCmd();
        request.fillInData(data, m + MSG_REQUEST_DATA);
        int len = MSG_REQUEST_DATA + request.getDataLength();
        data[m + len] = (byte) checksum(data, m + MSG_RQ_ADDR, len - MSG_RQ_ADDR);
    }

    /** Start of the session header (after the RMCP header). */
    public int getPacketOffset() {
        return OFFSET_AUTH_TYPE;
    }

    public int getPacketLength() {
        return dataLength - OFFSET_AUTH_TYPE;
    }

    // ---------------------------------------------------------------- IPMI message

    public int getResponderSlaveAddress() {
        return data[payloadOffset + MSG_RS_ADDR] & 0xFF;
    }

    public void setResponderSlaveAddress(int value) {
        data[payloadOffset + MSG_RS_ADDR] = (byte) value;
    }

    public int getNetworkFunctionCode() {
        return (data[payloadOffset + MSG_NETFN_LUN] & 0xFF) >> 2;
    }

    public void setNetworkFunctionCode(int value) {
        int b = data[payloadOffset + MSG_NETFN_LUN] & 0x03;
        data[payloadOffset + MSG_NETFN_LUN] = (byte) ((value << 2) | b);
    }

    public int getResponderLUN() {
        return data[payloadOffset + MSG_NETFN_LUN] & 0x03;
    }

    public void setResponderLUN(int value) {
        int b = data[payloadOffset + MSG_NETFN_LUN] & 0xFC;
        data[payloadOffset + MSG_NETFN_LUN] = (byte) (b | (value & 0x03));
    }

    public int getFirstCheckSum() {
        return data[payloadOffset + MSG_CHECKSUM1] & 0xFF;
    }

    public void setFirstCheckSum(int value) {
        data[payloadOffset + MSG_CHECKSUM1] = (byte) value;
    }

    public int getRequesterAddress() {
        return data[payloadOffset + MSG_RQ_ADDR] & 0xFF;
    }

    public void setRequesterAddress(int value) {
        data[payloadOffset + MSG_RQ_ADDR] = (byte) value;
    }

    public int getRequesterSeqNum() {
        return (data[payloadOffset + MSG_RQSEQ_LUN] & 0xFF) >> 2;
    }

    public void setRequesterSeqNum(int value) {
        int b = data[payloadOffset + MSG_RQSEQ_LUN] & 0x03;
        data[payloadOffset + MSG_RQSEQ_LUN] = (byte) ((value << 2) | b);
    }

    public int getRequesterLUN() {
        return data[payloadOffset + MSG_RQSEQ_LUN] & 0x03;
    }

    public void setRequesterLUN(int value) {
        int b = data[payloadOffset + MSG_RQSEQ_LUN] & 0xFC;
        data[payloadOffset + MSG_RQSEQ_LUN] = (byte) (b | (value & 0x03));
    }

    public int getCommand() {
        return data[payloadOffset + MSG_CMD] & 0xFF;
    }

    public void setCommand(int value) {
        data[payloadOffset + MSG_CMD] = (byte) value;
    }

    public int getCompletionCode() {
        return data[payloadOffset + MSG_COMPLETION_CODE] & 0xFF;
    }

    public void setCompletionCode(int value) {
        data[payloadOffset + MSG_COMPLETION_CODE] = (byte) value;
    }

    public int getMessageDataOffset() {
        return payloadOffset + MSG_RESPONSE_DATA;
    }

    /** Response data length: the message less header, completion code and checksum 2. */
    public int getMessageDataLength() {
        return getPayloadLength() - MSG_RESPONSE_DATA - 1;
    }

    public byte[] getMessageData() {
        return data;
    }

    public int getSecondCheckSum() {
        return data[payloadOffset + getPayloadLength() - 1] & 0xFF;
    }

    public void setSecondCheckSum(int value) {
        data[payloadOffset + getPayloadLength() - 1] = (byte) value;
    }

    /**
     * True if the message is complete within the datagram and both checksums add up.
     */
    public boolean validateChecksums() {
        int len = getPayloadLength();
        if (len < MSG_RESPONSE_DATA + 1 || payloadOffset + len > dataLength) {
            return false;
        }
        return checksum(data, payloadOffset, 3) == 0
                && checksum(data, payloadOffset + MSG_RQ_ADDR, len - MSG_RQ_ADDR) == 0;
    }
}
