package com.ibm.sysmgt.lib.libconfig.event;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Each event is identified by a single byte. The enable and disable calls report failure through a
 * false result as well as through SPException, so callers should check both. setEnabledEvents
 * applies one bEnable flag to every event in the array, and isAlertEventEnhanceMode returns the
 * mode as a String.
 */
public interface EventTriggerProviderInterface
{
	/**
	  * Returns the events supported for alerting.
	**/
	public byte[] getSupportedEvents() throws SPException;

	/**
	  * Returns the events that can be configured for alerting.
	**/
	public byte[] getPossibleEvents() throws SPException;

	/**
	  * Returns the events currently enabled for alerting.
	**/
	public byte[] getEnabledEvents( boolean bForm ) throws SPException;

	/**
	  * Enables or disables alerting on the given events.
	  *
	  * @param bEnable		true if these events will invoke an alert.
	  * @param events		the identifiers of the events.
	  * @return			true if OK, false otherwise.
	**/
	public boolean setEnabledEvents( boolean bEnable, byte[] events ) throws SPException;

	/**
	  * Enables alerting on the given event.
	  *
	  * @return			true if OK, false otherwise.
	**/
	public boolean enableEvent( byte eventToEnable ) throws SPException;

	/**
	  * Disables alerting on the given event.
	  *
	  * @return			true if OK, false otherwise.
	**/
	public boolean disableEvent( byte eventToEnable ) throws SPException;


	/**
	  * Set the Alert Event Mode to use Basic or Enhanced mode
	  *
	  * @param  UseEnhancedAlert  byteValue
	**/
	public void setAlertEventMode( byte UseEnhancedAlert ) throws SPException;

	/**
	  * Checks to see if the agent is in enhance mode or not for Event Prcessing.
	**/
	public String isAlertEventEnhanceMode() throws SPException;
}
