package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

/**
 * Management controller device locator record (type 12h). The repository reader keeps only sensor and FRU locator records; this one
 * is recognised and carried by its header.
 */
public class SDRMgmtCtlrDevLocatorRecord extends SDRRecord
{
	public SDRMgmtCtlrDevLocatorRecord(byte[] record)
	{
		super(record);
	}
}
