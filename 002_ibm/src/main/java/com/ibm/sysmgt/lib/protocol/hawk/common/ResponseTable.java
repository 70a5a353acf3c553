package com.ibm.sysmgt.lib.protocol.hawk.common;

import com.ibm.util.debug.ASMLog;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * This is a mapping of responses and their unmarshalling classes, one table per module. 
 * The common entries are shared between all modules supporting the HAWK interface.
 * 
 * Allows for a runtime change in response class if desired/needed
 */
public class ResponseTable {

	/**
	 * Keys are Byte command type ids and values are Class objects.
	 */
	protected Hashtable responseTable;
	
	/**
	 * Modules should use this constructor. 
	 */
	public ResponseTable(HashMap hawkSystem){
		responseTable = new Hashtable();
		// Common entries go in first so that module entries with the same id replace them. A null
		// key or value in either map throws NullPointerException from Hashtable.
		setResponseTable(getCommonMap());
		setResponseTable(hawkSystem);			
	}
	
	protected HashMap getCommonMap(){
		
		// Get the hashmap with whatever objects (specified by the Hawk interface specs)
		//  should be in it
		HashMap map = new HashMap ();

		// If one class is missing, the remaining puts are skipped. The entries already added stay,
		// so a partial map is returned.
		try {
			// Info Alerts
			map.put(new Byte ((byte) 0xA2), Class.forName ("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertFanInformationResponse"));
			map.put(new Byte ((byte) 0xA3), Class.forName ("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertPowerInformationResponse"));
			map.put(new Byte ((byte) 0xA4), Class.forName ("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertTemperatureResponse"));
			map.put(new Byte ((byte) 0xA5), Class.forName ("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertDASDResponse"));
			map.put(new Byte ((byte) 0xA6), Class.forName ("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageResponse"));
			map.put(new Byte ((byte) 0xAE), Class.forName ("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertSMIResponse"));
			// Problem Alerts
			map.put(new Byte ((byte) 0xA7), Class.forName ("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertVoltageFaultResponse"));
			map.put(new Byte ((byte) 0xAD), Class.forName ("com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertWatchdogResponse"));			
		}
		catch (ClassNotFoundException cnfe){
			ASMLog.error.println("ResponseTable.getCommonMap()  failed to input alert/class mappings: " + cnfe.toString());
		}
		return map;
	}
	
	/**
	 * Can be called later to add or replace mappings at runtime. Existing ids are overwritten.
	 */
	public void setResponseTable(HashMap hawkSystem){
		responseTable.putAll(hawkSystem);
	}
	
	public Class getResponseClassFromTable(byte alertByte){
		// Returns null for an id with no mapping.
		Byte alertId = new Byte(alertByte);
		return (Class) responseTable.get(alertId);
	}
	
	public String toString(){
		return (new String("ResponseTable: " + responseTable.toString()));
	}
	
}//ResponseTable
