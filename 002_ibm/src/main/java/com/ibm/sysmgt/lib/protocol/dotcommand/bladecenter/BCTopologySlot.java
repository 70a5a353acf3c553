package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

/**
 * BCTopologySlot is used to denote the expected Slots on lower order
 * BCTopologyComponents as well as the Slots a BCTopologyComponent needs
 * to be inserted into for connectivity
 *
 */
public class BCTopologySlot 
{
    public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_CHASSIS = 1;
    public static final int TYPE_MM = 2;
    public static final int TYPE_BLADE = 3;
    public static final int TYPE_POWER = 4;
    public static final int TYPE_COOLING = 5;
    public static final int TYPE_IO_MODULE = 6;
    public static final int TYPE_MEDIA = 7;
    public static final int TYPE_PROCESSOR = 8;
    public static final int TYPE_STORAGE = 9;
    public static final int TYPE_EXPANSION = 10;
    public static final int TYPE_MEMORY = 11;
    public static final int TYPE_MFRU = 12;
    public static final int TYPE_PANEL = 13;
    public static final int TYPE_BLADE_EXPANSION_MODULE = 14;
    public static final int TYPE_CARD_EXPANSION = 15;
    public static final int TYPE_CARD_HS_EXPANSION = 16;
    /**
     * There is no TYPE value for 17 or 29. Those slot bytes map to TYPE_UNKNOWN.
     */
    public static final int TYPE_CLOCK = 18;
    public static final int TYPE_MUX = 19;
    public static final int TYPE_ADDIN_CARD = 20;
    public static final int TYPE_STORAGE_MODULE = 21;
    public static final int TYPE_SYS_EXPANSION_CARD = 22;
    public static final int TYPE_BATTERY= 23;
    public static final int TYPE_BATTERY_MODULE = 24;
    public static final int TYPE_MEDIA_MODULE = 25;
    public static final int TYPE_MEMORY_MODULE = 26;
    public static final int TYPE_AIR_FILTER = 27;
    public static final int TYPE_SERIAL_PORT_MODULE = 28;
    public static final int TYPE_PHY_PORT = 30;
    public static final int TYPE_IO_EXPANDER = 31;
    /**
     * buildTP uses -1 to mean no slot chosen yet. getTopology numbers its slots from 1.
     */
    public static final int SLOT_UNKNOWN = -1;    

    int type = TYPE_UNKNOWN;
    int number = SLOT_UNKNOWN;
	BCTopologyComponent parent = null;
	BCTopologyComponent child = null;

	/**
	 * Package-private, so only this package creates slots. Parent and child start null.
	 */
	BCTopologySlot(int type, int number)
    {
    	this.type = type;
    	this.number = number;
    }

	
	/**
	 * for package use
	 * @param parent
	 */
	synchronized void setParent(BCTopologyComponent parent)
	{
		this.parent = parent;
	}
	
	/**
	 * for package use
	 * @param child
	 */
	synchronized void setChild(BCTopologyComponent child)
	{
		this.child = child;
	}
	
	/**
	 * Get the ID(type) for this slot.
	 *
	 * @return TYPE of this slot.
	 */
	public int getType() 
	{
		return this.type;
	}

	/**
	 * Get the slot number (position) for this slot.
	 *
	 * @return number of this slot.
	 */
	public int getNumber() 
	{
		return this.number;
	}

	/**
	 * Null until setParent is called. buildTP follows this link upward.
	 */
	public BCTopologyComponent getParent()
	{
		return this.parent;
	}
	
	/**
	 * Null when nothing was linked. getTopology treats that as no matching parent.
	 */
	public BCTopologyComponent getChild()
	{
		return this.child;
	}
}
