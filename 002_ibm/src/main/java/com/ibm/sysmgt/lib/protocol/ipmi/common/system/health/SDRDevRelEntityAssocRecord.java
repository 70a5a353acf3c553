package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

/**
 * Device-relative entity association record (type 09h). The repository reader keeps only sensor and FRU locator records; this one
 * is recognised and carried by its header.
 */
public class SDRDevRelEntityAssocRecord extends SDRRecord
{
	public SDRDevRelEntityAssocRecord(byte[] record)
	{
		super(record);
	}
}
