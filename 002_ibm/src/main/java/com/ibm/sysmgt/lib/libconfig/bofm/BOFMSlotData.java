/*
 * A plain value holder: the constructor sets all three fields, only subclasses and the package can
 * change them through the protected setters, and toString prints them in slot, port, version
 * order.
 */
package com.ibm.sysmgt.lib.libconfig.bofm;

/**
 * Slot, port and BOFM version of the slot a BOFM session works on.
 */
public class BOFMSlotData implements BOFMConstants
{

	protected int port;
	protected int slot;
	protected int BOFMVersion;

	public BOFMSlotData(int _port, int _slot, int _BOFMVersion)
	{
		port = _port;
		slot = _slot;
		BOFMVersion = _BOFMVersion;
	}


	protected void setPort(int _port)
	{
		port = _port;
	}

	protected void setSlot(int _slot)
	{
		slot = _slot;
	}

	protected void setBOFMVersion(int _BOFMVersion)
	{
		BOFMVersion = _BOFMVersion;
	}

	public int getPort()
	{
		return port;
	}
	public int getSlot()
	{
		return slot;
	}
	public int getBOFMVersion()
	{
		return BOFMVersion;
	}


	public String toString()
	{
		return "Slot: " + slot + ", Port: " + port + ", BOFMVersion: " + BOFMVersion;
	}

}
