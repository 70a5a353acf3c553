package com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig;

/**
 * Holds one alert policy table entry in memory. The setters store values as given, with no range
 * checks.
 */
public class AlertPolicyEntry 
{
	/**
	 * All fields default to zero or false until set.
	 */
	protected int entryNum = 0;
	protected int policyNum = 0;
	protected boolean enabled = false;
	protected byte policy = 0;
	protected int channelNum = 0;
	protected byte destSelect = 0;
	protected boolean eventSpecific = false;
	protected byte alertStringSetSelect = 0;
	
	/**
	 * 	Set the destination entry Number
	 */
	public void setEntryNumber( int entryNum )
	{
		this.entryNum = entryNum;
	}
	
	/*
	 * Return entry number
	 */
	public int getEntryNumber()
	{
		return ( entryNum );
	}

	/**
	 * 	Set Policy Number
	 */
	public void setPolicyNumber( int policyNum )
	{
		this.policyNum = policyNum;
	}
	
	/**
	 * 	Return policy Number
	 */
	public int getPolicyNumber() 
	{
		return policyNum;
	}

	/**
	 * 	Set policy enable
	 */
	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
	}
	
	/**
	 *  Is This Policy Enabled
	 */
	public boolean isEnabled()
	{
		return( enabled );
	}
	
	/**
	 * Set the policy for sending alerts
  	 * 0h - Always send alert to this destination. Alert String selector is used for identification. Continue to next entry.
	 * 1h - If alert to previous destination was successful, do not send alert to this destination. Proceed to next entry.
  	 * 2h - If alert to previous destination was successful, do not send alert to this destination. Do not process any more entries.
	 * 3h - If alert to previous destination was successful, do not send alert to this destination. Proceed to next entry that has a different Channel number.
  	 * 4h - If alert to previous destination was successful, do not send alert to this destination. Proceed to next entry that has a different Destination Type.
	 */
	public void setPolicy( byte policy )
	{
		// The value is not checked against 0h to 4h. Any byte is stored.
		this.policy = policy;
	}
	
  	/**
  	 * Get the Policy
  	 */
  	public byte getPolicy()
  	{
  		return( policy );
  	}
  	
  	/**
  	 * Set the channel number used to send alerts
  	 */
  	public void setChannelNumber( int channelNum )
  	{
  		// The channel is kept as an int, but nothing here limits it to a byte range.
  		this.channelNum = channelNum;
  	}
  	
  	/**
  	 * Get Channel Number which send Alerts
  	 */
  	public int getChannelNumber()
  	{
  		return( channelNum );
  	}
  	
  	/** 
  	 * Set the Destination Selector
  	 */
  	
  	public void setDestinationSelector( byte destSelect )
  	{
  		this.destSelect = destSelect;
  	}
  	
  	/**
  	 * Get the Destination Id
  	 */
  	public byte getDestinationSelector()
  	{
  		return( destSelect );
  	}
  	
  	/**
  	 * Set the alert string event specific
  	 */
  	public void setAlertStringEventSpecific( boolean eventSpecific )
  	{
  		this.eventSpecific = eventSpecific;
  	}
  	
  	/**
  	 * is Alert string event specific
  	 */
  	public boolean alertStringIsEventSpecific()
  	{
  		return( eventSpecific );
  	}
  	
  	
  	/**
  	 * Set the Alert String Set Selector
  	 */
  	public void setAlertStringSetSelector( byte alertStringSetSelect ) 
  	{
  		this.alertStringSetSelect = alertStringSetSelect;  		
  	}
  	
  	/**
  	 * Get the Alert String Set Selector
  	 */
  	public byte getAlertStringSetSelector()
  	{
  		return( alertStringSetSelect );
  	}
  	
    //----------------------------------    
    // Miscellaneous functions
    //----------------------------------
  	
	public static final byte ALERT_POLICY_ALWAYS           = 0;
	/**
	 * These, with ALERT_POLICY_ALWAYS = 0, match the codes 0h to 4h listed on setPolicy.
	 */
	public static final byte ALERT_POLICY_NEXT             	= 1;
	public static final byte ALERT_POLICY_DONE             	= 2;
	public static final byte ALERT_POLICY_NEXT_CHANNEL     	= 3;
	public static final byte ALERT_POLICY_NEXT_DEST_TYPE   	= 4;  	
  	
  	/**
  	 * Byte fields print as signed decimal, so a stored 0x80 shows as -128.
  	 */
  	public String toString()
  	{
  		StringBuffer sb = new StringBuffer( "AlertPolicyEntry (" );
  		sb.append( "entryNum=" );
  		sb.append( entryNum );
  		sb.append( ", " );
  		sb.append( "policyNum=" );
  		sb.append( policyNum );
  		sb.append( ", " );
  		sb.append( "enabled=" );
  		sb.append( enabled );
  		sb.append( ", " );
  		sb.append( "policy=" );
  		sb.append( policy );
  		sb.append( ", " );
  		sb.append( "channelNum=" );
  		sb.append( channelNum );
  		sb.append( ", " );
  		sb.append( "destSelect=" );
  		sb.append( destSelect );
  		sb.append( ", " );
  		sb.append( "eventSpecific=" );
  		sb.append( eventSpecific );
  		sb.append( ", " );
  		sb.append( "alertStringSetSelect=" );
  		sb.append( alertStringSetSelect );
  		sb.append( ")" );
  		return sb.toString();
  	}  	
}
