/*
 * Builds the six data bytes of the storage Get SEL Entry request (netFn 10, command 67):
 * reservation ID, record ID, offset into the entry and number of bytes to read, all fixed at
 * construction.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.util.IntelByteBuffer;

public class GetSELEntryRequest extends IPMIRequest 
{
    protected static final int LENGTH_DATA         		= 6; //6 bytes

    protected static final int RESERV_ID_OFFSET			= 0;
    protected static final int RECORD_ID_OFFSET			= 2;
    protected static final int REC_INDEX_OFFSET			= 4;
    protected static final int BYTES2READOFFSET			= 5;

    protected int reservId;
    protected int recordId;
    protected byte recordOffset;
    protected byte bytes2read;

    public GetSELEntryRequest(int _reservId, int _recordId, byte _recordOffset, byte _bytes2read)
    {
    	// storage netFn (10), Get SEL Entry command (67)
    	super((byte)10, (byte)0, (byte)67);
    	reservId = _reservId;
    	recordId = _recordId;
    	recordOffset = _recordOffset;
    	bytes2read = _bytes2read;
    	
    }

    @Override
    public void fillInData(byte[] data,int offset)
    {
    	// The two IDs are held as int and written as unsigned 16-bit values at offsets 0 and 2,
    	// and the offset and count as single bytes at 4 and 5. The buffer must have room for
    	// getDataLength() bytes from offset.
    	IntelByteBuffer.WriteUSHORT(data,reservId,offset+RESERV_ID_OFFSET);
    	IntelByteBuffer.WriteUSHORT(data,recordId,offset+RECORD_ID_OFFSET);
    	data[offset+REC_INDEX_OFFSET] = recordOffset;
    	data[offset+BYTES2READOFFSET] = bytes2read;
    }

    @Override
    public int getDataLength()
    {
    	return LENGTH_DATA;
    }
	
}
