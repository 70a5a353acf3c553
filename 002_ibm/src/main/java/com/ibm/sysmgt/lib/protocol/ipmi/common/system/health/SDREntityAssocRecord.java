package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

/**
 * Entity association record (type 08h). The repository reader keeps only sensor and FRU locator records; this one
 * is recognised and carried by its header.
 */
public class SDREntityAssocRecord extends SDRRecord
{
	public SDREntityAssocRecord(byte[] record)
	{
		super(record);
	}
}
