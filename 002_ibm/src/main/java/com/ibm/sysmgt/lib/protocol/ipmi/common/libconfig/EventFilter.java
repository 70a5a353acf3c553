/*
 * A plain value object for one PEF event filter entry. Every field starts at zero or false, each
 * setter writes only its own field, and each getter returns the last value stored. Fields can
 * therefore be filled in any order, and nothing here is sent to a BMC.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

/**
 * Holds one event filter table entry (PEF) in memory: filter number, enable flag and the 20
 * filter bytes by field. The setters store values as given, with no range checks.
 */
public class EventFilter
{
	/**
	 * Stored as an int and never checked, so 0 or a negative number passes through unchanged.
	 */
	protected int filterNumber = 0;
	protected boolean enabled = false;
	/**
	 * Byte fields are signed in Java: a stored 0x80 reads back as -128, so comparing against an
	 * unsigned value needs & 0xFF.
	 */
	protected byte configType = 0;
	protected byte actionsMask = 0;
	/**
	 * The number-like fields are ints, so values from 128 to 255 stay positive here.
	 */
	protected int alertPolicyNumber = 0;
	protected byte eventSeverity = 0;
	protected int generatorID = 0;
	protected byte sensorType = 0;
	protected int sensorNumber = 0;
	protected byte eventTrigger = 0;
	/**
	 * An int leaves room for a mask wider than one byte, unlike the byte-typed data masks below.
	 */
	protected int eventOffsetMask = 0;
	/**
	 * The data fields form three matching groups, one per event data byte, each with an AND mask
	 * and two compare values, and each field has its own setter and getter below.
	 */
	protected byte data1ANDMask = 0;
	protected byte data1Compare1 = 0;
	protected byte data1Compare2 = 0;
	protected byte data2ANDMask = 0;
	protected byte data2Compare1 = 0;
	protected byte data2Compare2 = 0;
	protected byte data3ANDMask = 0;
	protected byte data3Compare1 = 0;
	protected byte data3Compare2 = 0;

	public void setFilterNumber( int filterNumber )
	{
		this.filterNumber = filterNumber;
	}

	public int getFilterNumber()
	{
		return ( filterNumber );
	}

	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}

	public boolean isEnabled()
	{
		return ( enabled );
	}

	public void setConfigType( byte configType )
	{
		this.configType = configType;
	}

	public byte getConfigType()
	{
		return ( configType );
	}

	public void setActionsMask( byte actionsMask )
	{
		this.actionsMask = actionsMask;
	}

	public byte getActionsMask()
	{
		return ( actionsMask );
	}

	public void setAlertPolicyNumber( int alertPolicyNumber )
	{
		this.alertPolicyNumber = alertPolicyNumber;
	}

	public int getAlertPolicyNumber()
	{
		return ( alertPolicyNumber );
	}

	public void setEventSeverity( byte eventSeverity )
	{
		this.eventSeverity = eventSeverity;
	}

	public byte getEventSeverity()
	{
		return ( eventSeverity );
	}

	public void setGeneratorID( int generatorID )
	{
		this.generatorID = generatorID;
	}

	public int getGeneratorID()
	{
		return ( generatorID );
	}

	public void setSensorType( byte sensorType )
	{
		this.sensorType = sensorType;
	}

	public byte getSensorType()
	{
		return ( sensorType );
	}

	public void setSensorNumber( int sensorNumber )
	{
		this.sensorNumber = sensorNumber;
	}

	public int getSensorNumber()
	{
		return ( sensorNumber );
	}

	public void setEventTrigger( byte eventTrigger )
	{
		this.eventTrigger = eventTrigger;
	}

	public byte getEventTrigger()
	{
		return ( eventTrigger );
	}

	public void setEventOffsetMask( int eventOffsetMask )
	{
		this.eventOffsetMask = eventOffsetMask;
	}

	public int getEventOffsetMask()
	{
		return ( eventOffsetMask );
	}

	/**
	 * No setter casts or masks: an int setter given 300 stores 300, and a byte setter can only
	 * receive what its caller has already narrowed.
	 */
	public void setData1ANDMask( byte data1ANDMask )
	{
		this.data1ANDMask = data1ANDMask;
	}

	public byte getData1ANDMask()
	{
		return ( data1ANDMask );
	}

	public void setData1Compare1( byte data1Compare1 )
	{
		this.data1Compare1 = data1Compare1;
	}

	public byte getData1Compare1()
	{
		return ( data1Compare1 );
	}

	public void setData1Compare2( byte data1Compare2 )
	{
		this.data1Compare2 = data1Compare2;
	}

	public byte getData1Compare2()
	{
		return ( data1Compare2 );
	}

	public void setData2ANDMask( byte data2ANDMask )
	{
		this.data2ANDMask = data2ANDMask;
	}

	public byte getData2ANDMask()
	{
		return ( data2ANDMask );
	}

	public void setData2Compare1( byte data2Compare1 )
	{
		this.data2Compare1 = data2Compare1;
	}

	public byte getData2Compare1()
	{
		return ( data2Compare1 );
	}

	public void setData2Compare2( byte data2Compare2 )
	{
		this.data2Compare2 = data2Compare2;
	}

	public byte getData2Compare2()
	{
		return ( data2Compare2 );
	}

	public void setData3ANDMask( byte data3ANDMask )
	{
		this.data3ANDMask = data3ANDMask;
	}

	public byte getData3ANDMask()
	{
		return ( data3ANDMask );
	}

	public void setData3Compare1( byte data3Compare1 )
	{
		this.data3Compare1 = data3Compare1;
	}

	public byte getData3Compare1()
	{
		return ( data3Compare1 );
	}

	public void setData3Compare2( byte data3Compare2 )
	{
		this.data3Compare2 = data3Compare2;
	}

	/**
	 * Like every getter here, this returns the primitive field itself, so no copy is involved.
	 */
	public byte getData3Compare2()
	{
		return ( data3Compare2 );
	}
}
