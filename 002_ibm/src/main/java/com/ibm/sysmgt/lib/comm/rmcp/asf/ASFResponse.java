package com.ibm.sysmgt.lib.comm.rmcp.asf;

/**
 * A received ASF message: its enterprise number and type from the ASF header, and the packet
 * buffer with the offset where the message data starts. Subclasses read their fields at
 * offset + field offset.
 */
public class ASFResponse {

    protected long ianaEnterpriseNum;
    protected int messageType;
    protected byte[] data;
    protected int offset;
    /** Length of the buffer part that belongs to the packet (headers included). */
    protected int length;

    public ASFResponse(long _ianaEnterpriseNum, int _messageType, byte[] _data, int _offset, int _length) {
        ianaEnterpriseNum = _ianaEnterpriseNum;
        messageType = _messageType;
        data = _data;
        offset = _offset;
        length = _length;
    }

    /**
     * Shares the other response's buffer, so a typed response can be made from a plain one.
     */
    public ASFResponse(ASFResponse response) {
        this(response.ianaEnterpriseNum, response.messageType, response.data, response.offset, response.length);
    }

    public long getASFIANAEnterpriseNum() {
        return ianaEnterpriseNum;
    }

    public int getASFMessageType() {
        return messageType;
    }
}
