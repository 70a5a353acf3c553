/*
 * Declares get and set accessors, all as ints, for the fields of an IPMI message packet: responder
 * address, NetFN, responder LUN, first checksum, requester address, sequence number, requester
 * LUN, command, completion code and second checksum. The message data is only read, as an offset,
 * a length and a byte array.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

public interface IPMIMessagePacket extends IPMISessionPacket {

    public int getResponderSlaveAddress();

    public void setResponderSlaveAddress( int value);

    public int getNetworkFunctionCode();

    public void setNetworkFunctionCode( int value);

    public int getResponderLUN();

    public void setResponderLUN( int value);

    public int getFirstCheckSum();

    public void setFirstCheckSum( int value);

    public int getRequesterAddress();

    public void setRequesterAddress( int value);

    public int getRequesterSeqNum();

    public void setRequesterSeqNum( int value);

    public int getRequesterLUN();

    public void setRequesterLUN( int value);

    public int getCommand();

    public void setCommand( int value);
    
    public int getCompletionCode();

    public void setCompletionCode( int value);
    
    public int getMessageDataOffset();
    
    public int getMessageDataLength();
    
    public byte[] getMessageData();
    
    public int getSecondCheckSum();

    public void setSecondCheckSum( int value);
}
