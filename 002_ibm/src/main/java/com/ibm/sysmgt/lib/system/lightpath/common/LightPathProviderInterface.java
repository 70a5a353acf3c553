package com.ibm.sysmgt.lib.system.lightpath.common;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The LightPathProviderInterface interface provides operations supported by
 * LightPath LED Provider.
 * 
 */
public interface LightPathProviderInterface {
	
	/**
	 * Get if system supports Sensor ID and LED identifier
	 */
	boolean isSensorDataRecordsSupported();
	
	/**
	 * Get all supported LED indexes
	 */
	short[] getAllSupportedLedIndex() throws SPException;
	
	/**
	 * Get all lighted(Not Off) LED indexes
	 */
	short[] getAllLightededLedIndex() throws SPException;
	
	/**
	 * Get LED status by LED index
	 */
	LedStatusInterface getLedStatusByLedIndex(short ledIndex) throws SPException;
	
	/**
	 * Get LED location by LED index. 
	 * The valid values defined in LedLocation interface
	 */
	byte getLedLocationByLedIndex(short ledIndex) throws SPException;
	
	/**
	 * Get LED description by LED index
	 */
	String getLedDescriptionByLedIndex(short ledIndex) throws SPException;

	/**
	 * Turn off LED by LED index
	 */
	boolean turnOffLED(short ledIndex) throws SPException;

	/**
	 * Turn on LED by LED index
	 */
	boolean turnOnLED(short ledIndex) throws SPException;

	/**
	 * Blink LED by LED index
	 */
	boolean blinkLED(short ledIndex) throws SPException;
}
