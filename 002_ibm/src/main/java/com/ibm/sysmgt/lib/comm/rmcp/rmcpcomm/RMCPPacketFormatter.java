/*
 * Static helpers that read and write a 4-byte RMCP header inside a byte array, starting at an
 * offset the caller supplies. The header holds one byte each for version, reserved, sequence
 * number and message class. The ACK test and the debug dump are built on the same field getters,
 * so every offset comes from the constants below.
 */
package com.ibm.sysmgt.lib.comm.rmcp.rmcpcomm;

import com.ibm.util.NetworkByteOrder;

public class RMCPPacketFormatter {
    
    /**
     * Fields sit at consecutive offsets 0 to 3 from the header start; a header at offset 8 puts
     * the sequence number at byte 10 and the message class at byte 11.
     */
    protected final static int RMCP_HEADER_SIZE = 4;
    
    //header offsets    
    protected final static int RMCP_HEADER_OFFSET_VERSION= 0x00;
    protected final static int RMCP_HEADER_OFFSET_RESERVED = 0x01;
    protected final static int RMCP_HEADER_OFFSET_SEQ_NUM = 0x02;
    protected final static int RMCP_HEADER_OFFSET_MSG_CLASS = 0x03;
    
    
    protected final static int RMCP_ASF2_VERSION = 0x06;
    protected final static int RMCP_ASF2_MSG_CLASS = 0x06;

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private RMCPPacketFormatter(){}
    
    
    //--------------------------- RMCP header -----------
    // version
    public static int getRMCPVersion(byte[] data, int rmcpHdrOff)
    {
        // These accessors do no checks of their own; the caller must pass an array that holds the
        // whole header at rmcpHdrOff.
        int offset = rmcpHdrOff + RMCP_HEADER_OFFSET_VERSION;
        int ver = NetworkByteOrder.ReadUCHAR( data, offset );
        return ver;
    }
    
    public static void setRMCPVersion(byte[] data, int rmcpHdrOff, int ver)
    {
        int offset = rmcpHdrOff + RMCP_HEADER_OFFSET_VERSION;
        NetworkByteOrder.WriteUCHAR( data, ver, offset);
    }
    // reserved
    public static int getRMCPReserved(byte[] data, int rmcpHdrOff)
    {
        int offset = rmcpHdrOff + RMCP_HEADER_OFFSET_RESERVED;
        int res = NetworkByteOrder.ReadUCHAR( data, offset);
        return res;
    }
    
    public static void setRMCPReserved(byte[] data, int rmcpHdrOff, int res)
    {
        int offset = rmcpHdrOff + RMCP_HEADER_OFFSET_RESERVED;
        NetworkByteOrder.WriteUCHAR( data, res, offset);
    }
    
    // sequence num
    public static int getRMCPSeqNum(byte[] data, int rmcpHdrOff)
    {
        int offset = rmcpHdrOff + RMCP_HEADER_OFFSET_SEQ_NUM;
        int seqNum = NetworkByteOrder.ReadUCHAR( data, offset);
        return seqNum;
    }
    
    public static void setRMCPSeqNum(byte[] data, int rmcpHdrOff, int seqNum)
    {
        int offset = rmcpHdrOff + RMCP_HEADER_OFFSET_SEQ_NUM;
        NetworkByteOrder.WriteUCHAR( data, seqNum, offset);
    }

    // message class
    public static int getRMCPMessageClass(byte[] data, int rmcpHdrOff)
    {
        int offset = rmcpHdrOff + RMCP_HEADER_OFFSET_MSG_CLASS;
        int msgClass = NetworkByteOrder.ReadUCHAR( data, offset);
        return msgClass;
    }
    
    public static void setRMCPMesssageClass(byte[] data, int rmcpHdrOff, int msgClass)
    {
        int offset = rmcpHdrOff + RMCP_HEADER_OFFSET_MSG_CLASS;
        NetworkByteOrder.WriteUCHAR( data, msgClass, offset);
    }
    
    // conveinience methods
    public static boolean isRMCPAck(byte[] data, int rmcpHdrOff)
    {
        // The high bit of the message class marks an ACK: 0x86 is an ACK and 0x06 is not.
        return (getRMCPMessageClass(data, rmcpHdrOff) & 0x80) == 0x80 ;
    }
    
    // tracing and debug methods
    public static String rmcpToString(byte[] data, int rmcpHdrOff)
    {
        // Reserved is printed in decimal and the other fields in hex, so sequence number 15 shows
        // as "f"; each field ends with a newline.
        StringBuffer sb = new StringBuffer();
        sb.append("[RMCP]Version: ");
        sb.append(Integer.toHexString(getRMCPVersion(data, rmcpHdrOff)) +"\n");
        sb.append("[RMCP]Reserved: ");
        sb.append(getRMCPReserved(data, rmcpHdrOff)+"\n");
        sb.append("[RMCP]Sequence Num: ");
	sb.append(Integer.toHexString(getRMCPSeqNum(data, rmcpHdrOff)) +"\n");
	sb.append("[RMCP]Message Class: ");
	sb.append(Integer.toHexString(getRMCPMessageClass(data, rmcpHdrOff)) +"\n");

        return sb.toString();
    }
    
}
