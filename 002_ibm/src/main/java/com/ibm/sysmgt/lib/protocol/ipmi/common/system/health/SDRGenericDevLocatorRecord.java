package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

/**
 * Generic device locator record (type 10h). The repository reader keeps only sensor and FRU locator records; this one
 * is recognised and carried by its header.
 */
public class SDRGenericDevLocatorRecord extends SDRRecord
{
	public SDRGenericDevLocatorRecord(byte[] record)
	{
		super(record);
	}
}
