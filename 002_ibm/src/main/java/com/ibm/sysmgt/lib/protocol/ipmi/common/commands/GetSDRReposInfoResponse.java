/*
 * Decodes the reply to the storage Get SDR Repository Info command (netFn 11, command 32) from a
 * generic IPMIResponse into typed fields. getInstance checks the netFn and the command. When the
 * completion code is 0, it also checks the fixed 14-byte length, then builds the object and passes
 * the completion code to cmdSpecificCompletionCodeToException. Each getter reads its field lazily
 * from responseData at responseOffset plus a fixed offset and caches it in a field where -1 means
 * not yet read. The six flag getters share one cached byte, operationSupport, so whichever runs
 * first loads it for the rest.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public class GetSDRReposInfoResponse extends IPMIResponse
{
	/**
	 * The data holds a version byte, two 2-byte counters, two 4-byte timestamps and one flag byte:
	 * 1+2+2+4+4+1 = 14.
	 */
	protected static final int LENGTH_DATA							= 14; //14 bytes

	protected static final int SDR_VERSION_OFFSET					= 0;
	protected static final int RECORD_COUNT_OFFSET					= 1;
	protected static final int FREE_SPACE_AVAIL_OFFSET  			= 3;
	protected static final int MOSTRECENT_ADD_TS_OFFSET 			= 5;
	protected static final int MOSTRECENT_DEL_TS_OFFSET 			= 9;
	protected static final int OPERATION_SUPPORT_OFFSET 			= 13;

	protected int sdrVersion  										= -1;
	protected int recordCount 										= -1;
	protected int freeSpace 										= -1;
	protected long mostRecentAddTime 								= -1;
	protected long mostRecentDelTime 								= -1;
	protected int operationSupport 									= -1;

	public static GetSDRReposInfoResponse getInstance(IPMIResponse genericResp) throws SPException
	{
		// storage response netFn (11), Get SDR Repository Info command (32)
		if(genericResp.getNetFn() != 11 || genericResp.getCmd() != 32)
		{
			throw new CmdMismatchException();
		}

		// The length is only enforced when the completion code is 0; a reply with a nonzero code
		// may be shorter and still reaches cmdSpecificCompletionCodeToException below.
		if(genericResp.getCompletionCode() == 0 &&	genericResp.getResponseLength() != LENGTH_DATA)
		{
			throw new CmdInvalidException("GetSDRReposInfoResponse() invalid response length="+genericResp.getResponseLength()+" expected:"+LENGTH_DATA);
		}
	
		GetSDRReposInfoResponse resp = new GetSDRReposInfoResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();
	
		return resp;
	}

	protected GetSDRReposInfoResponse(IPMIResponse resp)
	{
		super(resp);

		ASMLog.verbose.println("GetSDRReposInfoResponse.GetSDRReposInfoResponse() SDRReposInfo=" + 
				IntelByteBuffer.BytesToString(responseData,responseOffset,responseLen));
	}

	public int getRecordCount()
	{
		// A count that is itself -1 can't be told apart from the unread marker, so it is read
		// again on each call; the returned value is the same.
		if (recordCount == -1)
		{
			recordCount	= IntelByteBuffer.ReadSHORT(responseData,responseOffset+RECORD_COUNT_OFFSET);
		}
		return recordCount;
	}

	public int getFreeSpace()
	{
		if (freeSpace == -1)
		{
			// Masking with 0xFFFF keeps the 16-bit value in 0..65535; for example, a raw value
			// read as -2 becomes 65534 and is cached as such.
			freeSpace = IntelByteBuffer.ReadSHORT(responseData,responseOffset+FREE_SPACE_AVAIL_OFFSET) & 0xFFFF;
		}
		return freeSpace;
	}

	public long getMostRecentAddTime()
	{
		if (mostRecentAddTime == -1)
		{
			// Reads the four bytes starting at offset 5 as one value; toString prints these same
			// four bytes raw instead of this number.
			mostRecentAddTime = IntelByteBuffer.ReadLONG(responseData,responseOffset+MOSTRECENT_ADD_TS_OFFSET);
		}
		return mostRecentAddTime;
	}

	public long getMostRecentDelTime()
	{
		if (mostRecentDelTime == -1)
		{
			mostRecentDelTime = IntelByteBuffer.ReadLONG(responseData,responseOffset+MOSTRECENT_DEL_TS_OFFSET);
		}
		return mostRecentDelTime;
	}

	public boolean isOverflowFlagSet()
	{
		if (operationSupport == -1)
		{
			// The byte is sign-extended, so a flag byte such as 0xA0 is stored as -96. The masks
			// test only the low eight bits, so -96 & 0x80 still equals 0x80 and the overflow flag
			// reads true.
			operationSupport =responseData[responseOffset+OPERATION_SUPPORT_OFFSET];
		}
		return ((operationSupport & 0x80) == 0x80);
	}

	public boolean isModalUpdateSupported()
	{
		if (operationSupport == -1)
		{
			operationSupport =responseData[responseOffset+OPERATION_SUPPORT_OFFSET];
		}
		return ((operationSupport & 0x40) == 0x40);
	}

	public boolean isNonModalUpdateSupported()
	{
		if (operationSupport == -1)
		{
			operationSupport =responseData[responseOffset+OPERATION_SUPPORT_OFFSET];
		}
		return ((operationSupport & 0x20) == 0x20);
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
		return ((operationSupport & 0x01) == 0x01);
	}

	public int getSDRVersion()
	{
		if (sdrVersion == -1)
		{
			// Kept as the signed byte value, so versions above 0x7F come back negative; toString
			// casts it back to byte for printing.
			sdrVersion	=responseData[responseOffset+SDR_VERSION_OFFSET];
		}
		return sdrVersion;
	}

	@Override
	public String toString()
	{
		String sdrInfo = "SDRReposInfo:SDRVer=" + (byte)getSDRVersion() + 
							"\nRecordCount=" + getRecordCount() +
							"\nFreeSpaceAvailable=" + getFreeSpace() +
							"\nMostRecentAddTime=" + IntelByteBuffer.BytesToString(responseData,responseOffset+MOSTRECENT_ADD_TS_OFFSET,4) +
							"\nMostRecentDelTime=" + IntelByteBuffer.BytesToString(responseData,responseOffset+MOSTRECENT_DEL_TS_OFFSET,4) +
							"\nis Overflow Flag set=" + isOverflowFlagSet() +
							"\nis Modal Update Supported=" + isModalUpdateSupported() +
							"\nis NonModal Update Supported=" + isNonModalUpdateSupported() +
							"\nis Delete SDR Supported=" + isDeleteSupported() +
							"\nis Partial Add SDR Supported=" + isPartialAddSupported() +
							"\nis Reserve Supported=" + isReserveSupported() +
							"\nis Get SDR Alloc Info Supported=" + isGetAllocInfoSupported();
		return sdrInfo;
		
	}
	
}
