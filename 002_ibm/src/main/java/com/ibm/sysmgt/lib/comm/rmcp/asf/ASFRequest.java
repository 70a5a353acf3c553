package com.ibm.sysmgt.lib.comm.rmcp.asf;

/**
 * An ASF message to send: its type, whether a response is expected, and the timeouts and retry
 * counts used while sending it. Subclasses that carry data override getMessageDataLength and
 * writeMessageData.
 */
public class ASFRequest {

    protected int messageType;
    protected boolean responseExpected;
    protected long ianaEnterpriseNum = ASFConstants.ASF_VAL_IANA;
    protected int ASFResponseTimeout = ASFConstants.ASF_DEFAULT_RESPONSE_TIMEOUT;
    protected int ASFRetryCount = ASFConstants.RMCP_DEFAULT_RETRY_COUNT;
    protected int RMCPAckTimeout = ASFConstants.RMCP_DEFAULT_ACK_TIMEOUT;
    protected int RMCPRetryCount = ASFConstants.RMCP_DEFAULT_RETRY_COUNT;

    /**
     * @param _messageType the ASF message type, e.g. 0x80 for a presence ping
     * @param _responseExpected true when the client answers this message with an ASF response
     */
    public ASFRequest(int _messageType, boolean _responseExpected) {
        messageType = _messageType;
        responseExpected = _responseExpected;
    }

    public long getASFIANAEnterpriseNum() {
        return ianaEnterpriseNum;
    }

    public int getASFMessageType() {
        return messageType;
    }

    public boolean getASFReqRespMsgType() {
        return responseExpected;
    }

    /** Bytes of message data after the ASF header; none unless a subclass says otherwise. */
    public int getMessageDataLength() {
        return 0;
    }

    /** Writes the message data at offset; nothing unless a subclass says otherwise. */
    public void writeMessageData(byte[] buf, int offset) {
    }

    public int getASFResponseTimeout() {
        return ASFResponseTimeout;
    }

    public void setASFResponseTimeout(int timeout) {
        ASFResponseTimeout = timeout;
    }

    public int getASFRetryCount() {
        return ASFRetryCount;
    }

    public int getRMCPAckTimeout() {
        return RMCPAckTimeout;
    }

    public int getRMCPRetryCount() {
        return RMCPRetryCount;
    }
}
