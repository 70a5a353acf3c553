package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

/**
 * Management controller confirmation record (type 13h). The repository reader keeps only sensor and FRU locator records; this one
 * is recognised and carried by its header.
 */
public class SDRMgmtCtlrDevConfRecord extends SDRRecord
{
	public SDRMgmtCtlrDevConfRecord(byte[] record)
	{
		super(record);
	}
}
