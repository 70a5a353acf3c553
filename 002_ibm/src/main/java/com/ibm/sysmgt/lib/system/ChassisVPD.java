/*
 * Holds a chassis machine model and serial number as two mutable strings, read and set through
 * same-named overloaded accessors, and joins them as "model,serial" for display.
 */
package com.ibm.sysmgt.lib.system;

/**
 * Chassis machine model and serial number.
 */
public class ChassisVPD extends Object {

	protected String machineModel ;
	protected String serialNumber ;
	

	public ChassisVPD(String _machineModel, String _serialNumber) {

		machineModel = _machineModel;
		serialNumber = _serialNumber;
	}

	public ChassisVPD() {

		machineModel = null;
		serialNumber = null;

	}

	public String machineModel() {

		return machineModel;
	}

	public String serialNumber() {

		return serialNumber;
	}

	public void machineModel(String _machineModel) {

		machineModel = _machineModel;
	}

	public void serialNumber(String _serialNumber) {

		serialNumber= _serialNumber;
	}

	
	public String toString() {

		StringBuffer sbuf = new StringBuffer();

		// A null field is appended as the text "null", so a record with only model "X" set prints
		// "X,null".
		sbuf.append(machineModel +"," );
		sbuf.append(serialNumber );

		return sbuf.toString();

	}

}
