package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.UtilityFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * Class to represent an Alert from H8 to AMP for self test result status.
 */
public class AlertSelftestResponse extends HawkCmd {

	protected int selfTestByte;
	protected int failedBitsOn=0;

	public static final int SELF_TEST_STATUS_FLASH_ERROR = 0;
	public static final int SELF_TEST_STATUS_ROM_ERROR = 1;
	public static final int SELF_TEST_STATUS_RAM_ERROR = 2;
	public static final int SELF_TEST_REASON_WATCHDOG = 3;
	public static final int SELF_TEST_REASON_SOFTWARE_REBOOT = 4;
	public static final int SELF_TEST_REASON_SOFTWARE_SELFTEST = 5;
	public static final int SELF_TEST_FLASH_BYPASS_LOW = 6;
	public static final int SELF_TEST_FLASH_BYPASS_HIGH = 7;

	/**
	 *  Initialize this object with specific Hawk type / bytes.
	 *  @param byte[] b Hawk cmd data.
	 */
	public AlertSelftestResponse (byte[] b) throws CmdInvalidException{
		getCmdFromBytes(b);
		setResponseType((byte) 0);
	}

	/**
	 *  Initializes this object with the command byte array.
	 *  Goes through each field and ...
	 *  1. Validate what we're getting.
	 *  2. Input what we got into the variable.
	 *  @param byte[] cmdBytes - new byte[] array to represent the command.
	 *  @throws CmdInvalidException - if command is not valid.
	 */
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException{
		try{

			if(cmdBytes == null || cmdBytes.length == 0)
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Byte Array is null or empty.");

			// Bytes are signed, so 0xA0 arrives as -96 and must be cast to match.
			if((byte) 0xA0 != cmdBytes[1])
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Type");

			// Length must be 2 or 3. Byte 2 is read regardless, and a shorter array becomes
			// CmdInvalidException below.
			if (2 != cmdBytes[0] && 3 != cmdBytes[0])
				throw new CmdInvalidException(this.toString() + ":getCmdFromBytes()  Invalid Hawk Command Length");

			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);

			// Masking keeps the status unsigned: 0x83 would be -125 as a byte but is stored as
			// 131.
			selfTestByte = 0x000000FF & (int)cmdBytes[2];

			// Count the number of failed tests. Bits 1 and 0 in cmdBytes[2]
			// indicate success or failure.
			// Bit == 1 indicates failure.
			failedBitsOn = UtilityFormatter.getNumSetBits((byte)(cmdBytes[2] & 0x03));

		}
		catch(ArrayIndexOutOfBoundsException oobe){
			throw new CmdInvalidException();
		}
		catch(CmdInvalidException cie){
			throw cie;
		}
		catch(NullPointerException npe) {
			ASMLog.error.println("AlertSelftestResponse: getCmdFromBytes() caught exception " + npe);
			throw new CmdInvalidException();
		}

	}

	/**
	 * Returns the whole status byte, 0 to 255, including bits that do not count as failures.
	 */
	public int getSelfTestStatus()
	 {
		return selfTestByte;
	 }
	
	/**
	 * Only bits 0 and 1 count. A status of 0x03 gives two failed bits, while 0xFC gives none.
	 */
	public boolean failedSelfTest() {
		if(0 < failedBitsOn) {
			return true;
		}
		return false;
	}

	/**
	 * Logs all information retrieved from the class for testing.
	 *
	 */
	public void printCmd(){
		ASMLog.verbose.println("Cmd Length:  " + Integer.toHexString(this.getCmdLength()));
		ASMLog.verbose.println("Cmd Type ID: " + Integer.toHexString(this.getCmdType()));

		ASMLog.verbose.println("AlertSelftestResponse::selfTestByte=" + Integer.toHexString(getSelfTestStatus()));

	}

}
