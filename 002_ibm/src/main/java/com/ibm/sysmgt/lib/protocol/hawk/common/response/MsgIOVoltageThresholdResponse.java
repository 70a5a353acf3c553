package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.sysmgt.lib.system.health.VoltageThresholds;
import com.ibm.util.debug.ASMLog;

/** 	Hawk Command Layer - MsgIOVoltageThresholdResponse.java
 * <P><B>Class Dependencies:</B></P>
 * 	HawkCmd.java
 */
public class MsgIOVoltageThresholdResponse extends MsgVoltageThresholdResponse {
	
	public MsgIOVoltageThresholdResponse(byte[] cmdBytes) throws CmdInvalidException {
		super(cmdBytes);
	}

	/**
	* Takes byte[] and converts it to a command.
	* @param cmdBytes byte[] - bytes containing command to be used for conversion
	*/
        @Override
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException{
		
		// assign command length/type
		try {
			// Nothing here checks for null, type or length. Any exception is caught below and only
			// logged.
			setCmdLength( cmdBytes[ 0 ] );
			setCmdType( cmdBytes[ 1 ] );
		
			// the number of voltages is calculated by subtracting 1 byte for the cmd type
			// then dividing the remaining command bytes by 4 because each voltage's thresholds are 4 bytes long
			maxNumVoltages = (_cmd_length-1) / 4;
		
			ASMLog.verbose.println("MsgIOVoltageThresholdResponse-> Max num voltages (from cmd length = " + _cmd_length +
							 ") = " + maxNumVoltages);
		
			// Example: length 25 gives (25 - 1) / 4 = 6 voltages, which occupy bytes 2 to 25.
			voltageThresholds = new VoltageThresholds[maxNumVoltages];
			ASMLog.verbose.println("Setting IO voltage threshold array to length = " + maxNumVoltages);
		
			for (int i=0; i<maxNumVoltages ; i++) {
				voltageThresholds[i] = new VoltageThresholds();

				// thresholds start after the length and type bytes: high value, then low value,
				// each in hundredths of a volt
				 int tempHighInt = UtilityFormatter.convertBytesToShort( cmdBytes[ 2 + (i*4) ],cmdBytes[ 2 + (i*4) + 1] );
				 // The high value of entry i is at bytes 2 + 4i and 3 + 4i, and the low value at 4
				 // + 4i and 5 + 4i. A raw value of 330 becomes 3.3.
				 int tempLowInt = UtilityFormatter.convertBytesToShort( cmdBytes[ 2 + (i*4) + 2 ], cmdBytes[ 2 + (i*4) + 2 + 1] );
				

				voltageThresholds[i].highWarning( ((double) tempHighInt / 100) );
				voltageThresholds[i].lowWarning( ((double) tempLowInt / 100) );
			}
		} catch (Exception e) {
			// If the array runs out partway, the array keeps the entries already set and the
			// remaining slots stay null.
			ASMLog.error.println ("MsgIOVoltageThresholdResponse: getCmdFromBytes() caught exception " + e);
		}
	}
}
