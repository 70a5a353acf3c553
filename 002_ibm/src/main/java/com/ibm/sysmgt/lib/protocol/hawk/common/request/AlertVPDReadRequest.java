package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;

/**
 * VPD read request.
 */

public class AlertVPDReadRequest extends HawkCmd {

	public static final int MAX_LENGTH_READ = 32;
	public static final int RS485_RETRY_DELAY = 2000;
	
	// At least TMM should use these as the device IDs, no one else. 
	public static final byte DEVICE_ID_POWER_BACKPLANE 		= 0x00;
	/**
	 * Several ids share a value. The power backplane and both supplies are 0x00, and BSE equals
	 * DASD_BACKPLANE_1 at 0x05. The id alone cannot tell them apart.
	 */
	public static final byte DEVICE_ID_POWER_SUPPLY_1       = 0x00;

	public static final byte DEVICE_ID_POWER_SUPPLY_2		= 0x00;
	public static final byte DEVICE_ID_DASD_BACKPLANE_1		= 0x05;
	public static final byte DEVICE_ID_DASD_BACKPLANE_2		= 0x06;
	public static final byte DEVICE_ID_CPU_1				= 0x07;
	public static final byte DEVICE_ID_CPU_2				= 0x08;
	
	// Device id is CPU Base + cpu_id
	public static final byte DEVICE_ID_CPU_3				= 0x09;
	/**
	 * CPU_1 to CPU_4 run consecutively from 0x07 to 0x0A.
	 */
	public static final byte DEVICE_ID_CPU_4				= 0x0A;
	public static final byte DEVICE_ID_SCRATCHPAD 			= 0x10;
	public static final byte DEVICE_ID_DAUGHTERCARD_1 		= 0x11;
	public static final byte DEVICE_ID_DAUGHTERCARD_2		= 0x12;
	public static final byte DEVICE_ID_IO_BOARD			= 0x13;
	public static final byte DEVICE_ID_BSE					= 0x05;

	// but really, don't use these unless you know what you are doing.
	
	protected byte deviceId;
	protected byte readLength;
	protected int offset;

	/**
	 * For subclasses only. All fields stay zero until set.
	 */
	protected AlertVPDReadRequest()
	{
	}
	
	/**
	 * Attempt to read some VPD.
	 * @param deviceId ID of the device you're talking to.
	 * @param offset location within flash of the device to read from
	 * @param readLength number of bytes to be read (and returned)
	 */
	public AlertVPDReadRequest(byte deviceId, int offset, byte readLength) {
			
		// The device id, two offset bytes, the read length and the type byte make 5.
		setCmdLength((byte)0x05);
		setCmdType((byte) 0xA8);				
		setResponseType((byte)0x04);		
		setDeviceID(deviceId);
		setVPDOffset(offset);
		setReadLength(readLength);
		setIsReadFlag(false);			
	}	
	

	
	public byte[] flattenCommandData(){
		// cmd data = DeviceId + 2Byte Offset + ReadLength
		_cmd_data = new byte [4];
		_cmd_data[0] =   deviceId;
		
		// Offset as a 2byte quantity. 
		byte[] offset = UtilityFormatter.convertShortToBytes(this.offset);
		_cmd_data[1] = offset[0];
		_cmd_data[2] = offset[1];
		_cmd_data[3] =  readLength;
		
		// Provide Command Data
		return _cmd_data;		
	}	
	
	//  Getters and setters for the protected member variables 
	//  setters protected, getters public
	
	public byte getDeviceID(){
		return deviceId;		
	}
	
	protected void setDeviceID(byte device_id){
		deviceId = device_id;
	}
		
	public int getVPDOffset(){
		return offset;
	}
	
	protected void setVPDOffset(int offset){
		this.offset = offset;
	}
	
	protected void setVPDOffset(byte high, byte low){
		offset = UtilityFormatter.convertBytesToShort(high, low);	
	}
	
	public byte getReadLength(){
		return readLength;
	}
	
	protected void setReadLength(byte read_length){		
			readLength = read_length;
	}
	
	
}
