package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/** Hawk Command Layer - MsgIOVoltageListResponse.java
 * <P><B>Class Dependencies:</B></P>
 * 	HawkCmd.java
 */
public class MsgIOVoltageListResponse extends MsgVoltageListResponse {


	/** The starting index of the standby voltages */
	public static final int STANDBY_VOLTAGES_START_INDEX = 7;
	
//=================================================================================================
//	CONSTRUCTORS
//=================================================================================================	
	/** Constructor
	 * @param cmdBytes bytes containing the command for this object
	 * @exception CmdInvalidException if attempting to create this
		 object from an invalid command.
	 */
	public MsgIOVoltageListResponse(byte[] cmdBytes) throws CmdInvalidException {
		super(cmdBytes);
	}

//=================================================================================================
//	GENERAL METHODS
//=================================================================================================
	/**
	* Takes byte[] and converts it to a command.
	* @param cmdBytes byte[] - bytes containing command to be used for conversion
	*/
	@Override
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

		// assign command length/type
		try {
			// Nothing here checks for null, type or length. Any failure is logged and swallowed,
			// so a bad array leaves the fields partly set and no exception is thrown.
			setCmdLength( cmdBytes[ 0 ] );
			setCmdType( cmdBytes[ 1 ] );
		
			// the number of voltages is taken from the command length;
			// each voltage is 2 bytes long
			maxNumVoltages = (_cmd_length-2) / 2;
		
			ASMLog.verbose.println("MsgIOVoltageListResponse-> Max num voltages (from cmd length = " + _cmd_length +
							 ") = " + maxNumVoltages);
		
			// Byte 2 holds the CPU monitor count. It is stored as read and does not change the
			// voltage count.
			numCpuMonitors = cmdBytes[ 2 ];
						
			voltageList = new double[maxNumVoltages];
		
			// Voltage i uses bytes 3 + 2i and 4 + 2i. Example: length 14 gives (14 - 2) / 2 = 6
			// voltages in bytes 3 to 14, and a raw value of 1200 becomes 12.0.
			for (int i=0; i < maxNumVoltages ; i++) {
				// voltages start after the length, type and CPU monitor count bytes
				// and are given in hundredths of a volt
				voltageList[i] = ((double) UtilityFormatter.convertBytesToShort( cmdBytes[ 3 + (i*2) ], 
														   cmdBytes[ 3 + (i*2) + 1] )) / 100;
			}
		
		} catch (Exception e) {
			ASMLog.error.println ("MsgIOVoltageListResponse: getCmdFromBytes() caught exception " + e);
		}
	}
}
