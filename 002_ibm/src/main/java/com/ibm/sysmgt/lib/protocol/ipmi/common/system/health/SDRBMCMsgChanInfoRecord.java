package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

/**
 * BMC message channel info record (type 14h). The repository reader keeps only sensor and FRU locator records; this one
 * is recognised and carried by its header.
 */
public class SDRBMCMsgChanInfoRecord extends SDRRecord
{
	public SDRBMCMsgChanInfoRecord(byte[] record)
	{
		super(record);
	}
}
