package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

/**
 * OEM record (type C0h). The repository reader keeps only sensor and FRU locator records; this one
 * is recognised and carried by its header.
 */
public class SDROEMRecord extends SDRRecord
{
	public SDROEMRecord(byte[] record)
	{
		super(record);
	}
}
