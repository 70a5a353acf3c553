package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * Hawk Command Layer - MsgBladeDescriptorResponse.java
 * <P><B>Class Dependencies:</B></P>
 * 	HawkCmd.java
 */
public class MsgBladeDescriptorResponse extends HawkCmd {

	
	/**  This variables hold blade system identifiers */
	protected byte[] uuid;
	/**  This variables hold blade system identifiers */
	protected byte[] fru;
	/**  This variables hold blade system identifiers */
	protected byte[] serialNumber;
	/**  This variables hold blade system identifiers */
	protected byte[] manufacturerId;
	/**
	 * Each single-byte field below is read from a fixed offset. The offsets only hold while the
	 * earlier fields keep the sizes given by the MAX_* constants.
	 */
	protected byte slotNumber;
	protected byte bladeRevision;
	protected byte bladeWidth;
	protected byte powerPermission;
	protected String systemName;
	protected byte[] capabilities;
	protected byte powerState;
	protected byte spare1;
	
	// class constants
	/**  Max length of the UUID field */
	public static final int MAX_UUID_LENGTH = 16;
	/**  Max length of the FRU field */
	public static final int MAX_FRU_LENGTH = 12;
	/**  Max length of the Serial Number field */
	public static final int MAX_SERIAL_NUMBER_LENGTH = 12;
	/**  Max length of the Manufacturer ID field */
	public static final int MAX_MANUFACTURER_ID_LENGTH = 4;
	/**  Max length of the System Name field */
	public static final int MAX_SYSTEM_NAME_LENGTH = 16;
	/**  Max length of the Capabilities field */
	public static final int MAX_CAPABILITIES_LENGTH = 8;
	/**  MsgBladeDescriptorResponse length constant for validation.
	 * <P>75 = 1 (Command Type) + 16 (UUID) + 12 (FRU) + 12 (Serial #)
	 * + 4 (Manufacturer ID) + 1 (Slot Number) + 1 (Blade Revision)
	 * + 1 (Blade Width) + 1 (Power Permission) + 16 (Max System Name Length)
	 * + 8 (Capabilities) + 1 (Power State) + 1 (Spare 1)
	 */
	public static final int TOTAL_EXPECTED_CMD_LENGTH = 75;
	
	// Constants for using power state
	/**  power state when blade is turned off */
	public static final byte POWER_STATE_OFF = (byte) 0x00;
	/**  power state when blade is turned on */
	public static final byte POWER_STATE_ON = (byte) 0x01;

	
	//constructors
	/** Constructor
	 * @param cmdBytes bytes containing the command for this object
	 * @exception CmdInvalidException if attempting to create this
		 object from an invalid command.
	 */
	public MsgBladeDescriptorResponse(byte[] cmdBytes) throws CmdInvalidException {

		// Parsing runs before setResponseType, so an invalid array throws here and no object is
		// created.
		getCmdFromBytes(cmdBytes);
		setResponseType((byte) 0);
	}

	// general methods
	/**
	* Takes byte[] and converts it to a command.
	* @param cmdBytes byte[] - bytes containing command to be used for conversion
	* @exception CmdInvalidException is byte array is null or empty.
	*/
	@Override
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {

		try {
			// This check catches only null or empty input. A one-byte array passes it and then
			// fails at cmdBytes[1], which the handler below turns into a CmdInvalidException.
			if ((cmdBytes == null) || (cmdBytes.length == 0)) {
				throw new CmdInvalidException(
					"MsgBladeDescriptorResponse:getCmdFromBytes()  Byte Array is null or empty.");
			}

			// Byte 1 must be 84, the type this class parses. Any other type is rejected before any
			// field is read.
			if (84 != cmdBytes[1]) {
				throw new CmdInvalidException(
					"MsgBladeDescriptorResponse:getCmdFromBytes()  "
						+ "Invalid Hawk Command Type");
			}

			// Byte 0 must be 75 or 76. 75 counts the type byte plus every field, so a full message
			// is 76 bytes including the length byte.
			if ((MsgBladeDescriptorResponse.TOTAL_EXPECTED_CMD_LENGTH != cmdBytes[0])
					&& (MsgBladeDescriptorResponse.TOTAL_EXPECTED_CMD_LENGTH + 1
						!= cmdBytes[0])) {
				throw new CmdInvalidException(
					"MsgBladeDescriptorResponse:getCmdFromBytes()  "
						+ "Invalid Hawk Command Length");
			}

			// Length and type are stored only after both checks pass.
			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);

			// fields follow the length byte (0) and the command type byte (1)
			uuid = new byte[MsgBladeDescriptorResponse.MAX_UUID_LENGTH];
			// The UUID takes bytes 2 to 17.
			System.arraycopy(
				cmdBytes,
				(1 + 1),
				uuid,
				0,
				MsgBladeDescriptorResponse.MAX_UUID_LENGTH);

			fru = new byte[MsgBladeDescriptorResponse.MAX_FRU_LENGTH];
			// The FRU takes bytes 18 to 29 (2 + 16).
			System.arraycopy(
				cmdBytes,
				(1 + 1 + MsgBladeDescriptorResponse.MAX_UUID_LENGTH),
				fru,
				0,
				MsgBladeDescriptorResponse.MAX_FRU_LENGTH);

			serialNumber =
				new byte[MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH];
			// The serial number takes bytes 30 to 41 (2 + 16 + 12).
			System.arraycopy(
				cmdBytes,
				(1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH),
				serialNumber,
				0,
				MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH);
			manufacturerId =
				new byte[MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH];
			// The manufacturer ID takes bytes 42 to 45.
			System.arraycopy(
				cmdBytes,
				(1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
					+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH),
				manufacturerId,
				0,
				MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH);
			// The slot number is byte 46. Revision, width and power permission follow in bytes 47,
			// 48 and 49.
			slotNumber =
				cmdBytes[1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
					+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH
					+ MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH];
			bladeRevision =
				cmdBytes[1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
					+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH
					+ MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH + 1];
			bladeWidth =
				cmdBytes[1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
					+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH
					+ MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH + 1 + 1];
			powerPermission =
				cmdBytes[1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
					+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH
					+ MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH + 1 + 1
					+ 1];

			// The system name starts at byte 50 and is given 16 bytes. The capabilities offset
			// always skips all 16, whatever the string length turns out to be.
			systemName =
				IntelByteBuffer.ReadASCIIZ(
					cmdBytes,
					1 + 1
						+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
						+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
						+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH
						+ MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH
						+ 1 + 1 + 1 + 1,
					MsgBladeDescriptorResponse.MAX_SYSTEM_NAME_LENGTH);

			// Capabilities take bytes 66 to 73 (50 + 16).
			capabilities = new byte[MsgBladeDescriptorResponse.MAX_CAPABILITIES_LENGTH];
			System.arraycopy(
				cmdBytes,
				(1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
					+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH
					+ MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH + 1 + 1
					+ 1 + 1 + MsgBladeDescriptorResponse.MAX_SYSTEM_NAME_LENGTH),
				capabilities,
				0,
				MsgBladeDescriptorResponse.MAX_CAPABILITIES_LENGTH);

			// Power state is byte 74 and spare 1 is byte 75. The array therefore needs at least 76
			// bytes, even when the length byte passed the check.
			powerState =
				cmdBytes[1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
					+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH
					+ MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH + 1 + 1
					+ 1 + 1 + MsgBladeDescriptorResponse.MAX_SYSTEM_NAME_LENGTH
					+ MsgBladeDescriptorResponse.MAX_CAPABILITIES_LENGTH];

			spare1 =
				cmdBytes[1 + 1
					+ MsgBladeDescriptorResponse.MAX_UUID_LENGTH
					+ MsgBladeDescriptorResponse.MAX_FRU_LENGTH
					+ MsgBladeDescriptorResponse.MAX_SERIAL_NUMBER_LENGTH
					+ MsgBladeDescriptorResponse.MAX_MANUFACTURER_ID_LENGTH + 1 + 1
					+ 1 + 1 + MsgBladeDescriptorResponse.MAX_SYSTEM_NAME_LENGTH
					+ MsgBladeDescriptorResponse.MAX_CAPABILITIES_LENGTH + 1];
		}
		catch (ArrayIndexOutOfBoundsException oobe) {
			// An array shorter than the offsets above ends here, as a CmdInvalidException with no
			// message.
			throw new CmdInvalidException();
		}
		catch (CmdInvalidException cie) {
			throw cie;
		}

		return;
	}

	/**
	* printCmd()
	* Prints the contents of the command with print syntax to ASMLog.verbose
	*/
	@Override
	public void printCmd() {
		ASMLog.verbose.println("Cmd Length:       " + getCmdLength());
		ASMLog.verbose.println("Cmd Type ID:      " + getCmdType());
		ASMLog.verbose.println("UUID:             " + getSystemUUID());
		ASMLog.verbose.println("FRU:              " + getFRU());
		ASMLog.verbose.println("Serial Number:    " + getSerialNumber());
		ASMLog.verbose.println("Manufacturer ID:  " + getManufacturerID());
		ASMLog.verbose.println("Slot Number:      " + getBladeSlotNumber());
		ASMLog.verbose.println("Blade Revision:   " + getBladeRevision());
		ASMLog.verbose.println("Blade Width:      " + getBladeWidth());
		ASMLog.verbose.println("Power Permission: " + getPowerPermission());
		ASMLog.verbose.println("System Name:      " + getSystemName());
		ASMLog.verbose.println("Capabilities:     " + getCapabilites());
		ASMLog.verbose.println("Power State:      " + getPowerState());
		ASMLog.verbose.println("Spare 1:          " + getSpare1());

		return;
	}

	// accessor methods
	/**
	 *  This method returns the system UUID byte array
	 */
	public byte[] getSystemUUID() {
		// The getters return the internal arrays themselves. A caller that writes into one changes
		// this object's data.
		return uuid;
	}

	/**
	 *  This method returns the FRU byte array
	 */
	public byte[] getFRU() {
		return fru;
	}

	/**
	 *  This method returns the Serial Number byte array
	 */
	public byte[] getSerialNumber() {
		return serialNumber;
	}

	/**
	 *  This method returns the manufacturer ID byte array
	 */
	public byte[] getManufacturerID() {
		return manufacturerId;
	}

	/**
	 *  This method returns the blade's slot number as a byte
	 */
	public byte getBladeSlotNumber() {
		return slotNumber;
	}

	/**
	 *  This method returns the blade revision number as a byte
	 */
	public byte getBladeRevision() {
		return bladeRevision;
	}

	/**
	 *  This method returns the blade width in slots as a byte
	 */
	public byte getBladeWidth() {
		return bladeWidth;
	}

	/**
	 *  This method returns the system name
	 */
	public String getSystemName() {
		return systemName;
	}

	/**
	 *  This method returns the capabilities byte array
	 */
	public byte[] getCapabilites() {
		return capabilities;
	}

	/**
	 *  This method returns the blade's power permission
	 */
	public byte getPowerPermission() {
		return powerPermission;
	}

	/**
	 *  This method returns the power state of the blade (ON or OFF)
	 */
	public byte getPowerState() {
		// Compare the result with POWER_STATE_OFF and POWER_STATE_ON.
		return powerState;
	}

	/**
	 *  This method returns the spare 1 byte field
	 */
	public byte getSpare1() {
		return spare1;
	}
}
