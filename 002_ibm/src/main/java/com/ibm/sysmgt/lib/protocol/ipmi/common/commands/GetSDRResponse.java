/*
 * Wraps the reply to the storage Get SDR command (netFn 11, command 35): two bytes of next record
 * ID followed by the bytes of the requested record. getInstance checks the netFn and the command.
 * When the completion code is 0, it also demands at least three bytes before passing the
 * completion code to cmdSpecificCompletionCodeToException. getSDRRecordType and getSDRDataRecord
 * share one lazily made copy of the record bytes.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.SDRRecord;
import com.ibm.util.IntelByteBuffer;

public class GetSDRResponse extends IPMIResponse
{
	/**
	 * Two bytes of next record ID plus at least one record byte.
	 */
	protected static final int DATA_MIN_LENGTH  = 3;		// min. number of bytes

	protected static final int NEXTRECORD_OFFSET	= 0;		// next record is 2-bytes
	protected static final int RECORD_DATA_OFFSET	= 2;		// data for the full/compact record

	protected int nextRecord       = -1;
	protected byte[] recordBuf     = null;

	public static GetSDRResponse getInstance(IPMIResponse genericResp) throws SPException
	{
		String logPrefix = "LIB - IPMI - GetSDRResponse.getInstance()";

		// storage response netFn (11), Get SDR command (35)
		if(genericResp.getNetFn() != 11 || genericResp.getCmd() != 35)
		{
			throw new CmdMismatchException();
		}

		if(genericResp.getCompletionCode() == 0 &&	
				genericResp.getResponseLength() < DATA_MIN_LENGTH)
		{
			throw new CmdInvalidException("GetSDRResponse() invalid response length of "
					+ genericResp.getResponseLength() + " instead of a length >= " + DATA_MIN_LENGTH);
		}

		GetSDRResponse resp = new GetSDRResponse(genericResp);
		resp.cmdSpecificCompletionCodeToException();

		return resp;
	}

	GetSDRResponse(IPMIResponse resp)
	{
		super(resp);
	}

	public int getSDRRecordType()
	{
		String logPrefix = "LIB - IPMI.PROV -- GetSDRResponse.getSDRRecordType()";
		if (recordBuf == null)
		{
			// Copies everything after the two-byte next record ID; responseLen must be at least 2,
			// which getInstance only checks when the completion code is 0.
			recordBuf = new byte[responseLen - 2];
			System.arraycopy(responseData, responseOffset+2, recordBuf, 0, responseLen - 2);
		}
		
		// A new SDRRecord is built over the cached bytes on each call, and the type is masked to
		// 0..255.
		SDRRecord rec = new SDRRecord(this.recordBuf);
		return rec.getRecordType() & 0XFF;
	}

	public byte[] getSDRDataRecord()
	{
		String logPrefix = "LIB - IPMI - GetSDRResponse.getInstance()";
		if (recordBuf == null)
		{

			recordBuf = new byte[responseLen - 2];
			System.arraycopy(responseData, responseOffset+2, recordBuf, 0, responseLen - 2);
		}
		// The cached array itself is returned, so changes made by a caller show up in later calls
		// of both methods.
		return(recordBuf);
	}

	public short getNextSDRRecordId()
	{

		// Reads the two bytes at the very start of the data, ahead of the record copied by the
		// other methods.
		return IntelByteBuffer.ReadSHORT(responseData,responseOffset);

	}
}
