/*
 * Decodes the reply to the storage Get SEL Info command (netFn 11, command 64), which has the same
 * 14-byte layout as the SDR repository info reply but with an erase timestamp at offset 9.
 * getInstance checks the netFn and the command, then checks the exact length when the completion
 * code is 0, before building the object and passing the completion code on. Getters read lazily
 * from responseData and cache in fields where -1 means not yet read. The five flag getters share
 * the cached operationSupport byte.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class GetSELInfoResponse extends IPMIResponse
{
	/**
	 * A version byte, record count and free space as 2 bytes each, two 4-byte timestamps and a
	 * flag byte: 1+2+2+4+4+1 = 14.
	 */
	protected static final int LENGTH_DATA							= 14; //14 bytes

	protected static final int SDR_VERSION_OFFSET					= 0;
	protected static final int RECORD_COUNT_OFFSET					= 1;
	protected static final int FREE_SPACE_AVAIL_OFFSET  			= 3;
	protected static final int MOSTRECENT_ADD_TS_OFFSET 			= 5;
	protected static final int MOSTRECENT_ERASE_TS_OFFSET 			= 9;
	protected static final int OPERATION_SUPPORT_OFFSET 			= 13;

	protected int sdrVersion  										= -1;
	protected int recordCount 										= -1;
	protected int freeSpace 										= -1;
	protected long mostRecentAddTime 								= -1;
	protected long mostRecentEraseTime 								= -1;
	protected int operationSupport 									= -1;

	public static GetSELInfoResponse getInstance(IPMIResponse genericResp) throws SPException
	{
		// storage response netFn (11), Get SEL Info command (64)
		if(genericResp.getNetFn() != 11 || genericResp.getCmd() != 64)
		{
			throw new CmdMismatchException();
		}

		// A nonzero completion code skips the length check, since such replies may carry fewer
		// bytes.
		if(genericResp.getCompletionCode() == 0 &&	genericResp.getResponseLength() != LENGTH_DATA)
		{
			throw new CmdInvalidException("GetSELInfoResponse() invalid response length="+genericResp.getResponseLength()+" expected:"+LENGTH_DATA);
		}
	
		GetSELInfoResponse resp = new GetSELInfoResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
	
		return resp;
	}

	protected GetSELInfoResponse(IPMIResponse resp)
	{
		super(resp);

		ASMLog.verbose.println("GetSELInfoResponse.GetSELInfoResponse() SELInfo=" + IntelByteBuffer.BytesToString(responseData,responseOffset,responseLen));
	}

	public int getRecordCount()
	{
		if (recordCount == -1)
		{
			// Read without masking, unlike the free space below; a count that comes back as -1
			// matches the unread marker and is read again on each call.
			recordCount	= IntelByteBuffer.ReadSHORT(responseData,responseOffset+RECORD_COUNT_OFFSET);
		}
		return recordCount;
	}

	public int getFreeSpace()
	{
		if (freeSpace == -1)
		{
			// The mask gives 0..65535; for example, a raw -1 becomes 65535, which then stays
			// cached.
			freeSpace = IntelByteBuffer.ReadSHORT(responseData,responseOffset+FREE_SPACE_AVAIL_OFFSET) & 0xFFFF;
		}
		return freeSpace;
	}

	public long getMostRecentAddTime()
	{
		if (mostRecentAddTime == -1)
		{
			mostRecentAddTime = IntelByteBuffer.ReadLONG(responseData,responseOffset+MOSTRECENT_ADD_TS_OFFSET);
		}
		return mostRecentAddTime;
	}

	public long getMostRecentEraseTime()
	{
		if (mostRecentEraseTime == -1)
		{
			// Reads the four bytes from offset 9; toString shows these same bytes raw rather than
			// this value.
			mostRecentEraseTime = IntelByteBuffer.ReadLONG(responseData,responseOffset+MOSTRECENT_ERASE_TS_OFFSET);
		}
		return mostRecentEraseTime;
	}

	public boolean isOverflowFlagSet()
	{
		if (operationSupport == -1)
		{
			// Sign extension stores a byte such as 0x8F as -113, but the masks look only at low
			// bits. So 0x8F gives true for overflow, delete, partial add, reserve and alloc info
			// alike.
			operationSupport =responseData[responseOffset+OPERATION_SUPPORT_OFFSET];
		}
		return ((operationSupport & 0x80) == 0x80);
	}

	public boolean isDeleteSupported()
	{
		if (operationSupport == -1)
		{
			operationSupport =responseData[responseOffset+OPERATION_SUPPORT_OFFSET];
		}
		return ((operationSupport & 0x08) == 0x08);
	}

	public boolean isPartialAddSupported()
	{
		if (operationSupport == -1)
		{
			operationSupport =responseData[responseOffset+OPERATION_SUPPORT_OFFSET];
		}
		return ((operationSupport & 0x04) == 0x04);
	}

	public boolean isReserveSupported()
	{
		if (operationSupport == -1)
		{
			operationSupport =responseData[responseOffset+OPERATION_SUPPORT_OFFSET];
		}
		return ((operationSupport & 0x02) == 0x02);
	}

	public boolean isGetAllocInfoSupported()
	{
		if (operationSupport == -1)
		{
			operationSupport =responseData[responseOffset+OPERATION_SUPPORT_OFFSET];
		}
		// Bits 0x40, 0x20 and 0x10 of the flag byte are not read by any method of this class.
		return ((operationSupport & 0x01) == 0x01);
	}

	public int getSDRVersion()
	{
		if (sdrVersion == -1)
		{
			// The version stays a signed byte value; toString casts it back to byte.
			sdrVersion	=responseData[responseOffset+SDR_VERSION_OFFSET];
		}
		return sdrVersion;
	}

	@Override
	public String toString()
	{
		String sdrInfo = "SELInfo:SDRVer=" + (byte)getSDRVersion() + 
							"\nRecordCount=" + getRecordCount() +
							"\nFreeSpaceAvailable=" + getFreeSpace() +
							"\nMostRecentAddTime=" + IntelByteBuffer.BytesToString(responseData,responseOffset+MOSTRECENT_ADD_TS_OFFSET,4) +
							"\nMostRecentEraseTime=" + IntelByteBuffer.BytesToString(responseData,responseOffset+MOSTRECENT_ERASE_TS_OFFSET,4) +
							"\nis Overflow Flag set=" + isOverflowFlagSet() +
							"\nis Delete SDR Supported=" + isDeleteSupported() +
							"\nis Partial Add SDR Supported=" + isPartialAddSupported() +
							"\nis Reserve Supported=" + isReserveSupported() +
							"\nis Get SDR Alloc Info Supported=" + isGetAllocInfoSupported();
		return sdrInfo;
		
	}
	
}
