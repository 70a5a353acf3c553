package com.ibm.sysmgt.lib.libconfig.iscsi;

/**
 * The Boot Initiator Block is used for platform and blade network 
 * adapters.<br><br>
 * 
 * The following fields from bootInitiatorBlock are supported:<br><br>
 * 
 * 		extraParmBlockCount<br>
 * 		idMethod<br>
 * 		usesParmBlocks<br>
 * 		bootDeviceType<br>
 * 		enabled<br>
 * 		parameterBlockUsage<br>
 * 		(PortNum or SlotNum with Bus, Device, and Function)<br><br>
 * 
 * The following are reserved:<br><br>
 * 
 *      reserved<br>
 */
public class BootInitiatorBlock {

	/** Specifies that the Port Number method is used as an identifier. */
	public static final int ID_METHOD_INDEX = 0;
	/** Specifies that the PFA method is used as an identifier. */
	public static final int ID_METHOD_SLOT_PFA = 1;

	/** Specifies that an iSCSI software initiator device is booting. */
	public static final byte DEVICE_TYPE_ISCSI_SW_INIT = 0;
	/** Specifies that an iSCSI hardware initiator device is booting. */
	public static final byte DEVICE_TYPE_ISCSI_HW_INIT = 1;

	/**
	 * The block is five bytes: the layout byte at 0, parameter block usage at 1, then
	 * identification at 2 to 4 (port or slot at 2, bus at 3, device and function at 4).
	 */
	private static int BOOT_INITIATOR_BLOCK_SIZE = 5;

	/** Array offsets for Boot Initiator Block settings */
	private static int OFFSET_LAYOUT = 0;
	private static int OFFSET_PARM_BLOCK_USAGE = 1;
	private static int OFFSET_IDENTIFICATION = 2;

	private byte[] arrayVPDBytes;
	private int version;

	public static int getBootInitiatorBlockSize() {
		return BOOT_INITIATOR_BLOCK_SIZE;
	}

	public BootInitiatorBlock(int version) {
		this.version = version;
		// A new block is all zeros: disabled, uses a parameter block (bit 4 clear), no extra
		// blocks, id method 0 and software device type.
		arrayVPDBytes = new byte[getBootInitiatorBlockSize()];
	}

	/**
	 * Construct a new block from an existing VPD.
	 * 
	 * @param version
	 *            Version of the Boot Initiator Block
	 * @param bytes
	 *            Data for this block
	 */
	public BootInitiatorBlock(int version, byte[] bytes) {
		this.version = version;
		// The input is copied, so later writes to bytes do not reach this block. Its length is
		// kept as given; with fewer than five bytes, the accessors past the end throw
		// ArrayIndexOutOfBoundsException.
		arrayVPDBytes = new byte[bytes.length];
		System.arraycopy(bytes, 0, arrayVPDBytes, 0, bytes.length);
	}

	/**
	 * Specify the total number of additional parameter blocks to be used.<br>
	 * Total parameter blocks used: This value plus (1 or 0). <br><br>
	 * 
	 * Note: Only 2 bits are used, so a maximum of 3 extra
	 * parameter blocks is possible.
	 * 
	 * @param count
	 *            Valid range: 0..3
	 */
	public void setExtraParmBlockCount(int count) {
		// Layout byte bits: 0-1 extra count, 2-3 id method, 4 no-parameter-block flag, 5-6 device
		// type, 7 enabled. These setters only OR bits in, so a second call merges with the first.
		// For example, count 1 then 2 reads back as 3.
		arrayVPDBytes[OFFSET_LAYOUT] |= (count & 0x03);
	}

	/**
	 * Checks the total number of additional parameter blocks set.
	 * 
	 * @return int with the number of additional parameter blocks to be used.
	 */
	public int getExtraParmBlockCount() {
		return (arrayVPDBytes[OFFSET_LAYOUT] & 0x03);
	}

	/**
	 * Specify the identification method.<br><br>
	 * 
	 * Values:<br><br>
	 * 
	 * 		ID_METHOD_INDEX<br>
	 *  	ID_METHOD_SLOT_PFA<br><br>
	 * 
	 * Note: Only 2 bits are used.
	 * 
	 * @param method
	 *            Identification method value
	 */
	public void setIdMethod(int method) {
		arrayVPDBytes[OFFSET_LAYOUT] |= ((method << 2) & 0x0C);
	}

	/**
	 * Checks the identification method for this block.
	 * 
	 * @return int with the BI Block identification method.
	 *         ID_METHOD_INDEX or ID_METHOD_SLOT_PFA.
	 */
	public int getIdMethod() {
		return ((arrayVPDBytes[OFFSET_LAYOUT] & 0x0C) >>> 2);
	}

	/**
	 * Specify whether the device uses a parameter block.  By specifying
	 * false here, you must have a number of parameter blocks set in
	 * the call to setExtraParmBlockCount.
	 * 
	 * @param useParmBlocks
	 *            True if device uses a parameter block, else false.
	 */
	public void setUsesParmBlocks(boolean useParmBlocks) {
		if (useParmBlocks) {
			// Bit 4 is inverted: a clear bit means the device uses a parameter block.
			arrayVPDBytes[OFFSET_LAYOUT] &= 0xEF;
		} else {
			arrayVPDBytes[OFFSET_LAYOUT] |= 0x10;
		}
	}

	/**
	 * Checks if this device uses a parameter block.
	 * 
	 * @return True if device uses a parameter block, else false.
	 */
	public boolean usesParmBlocks() {
		return ((arrayVPDBytes[OFFSET_LAYOUT] & 0x10) == 0x00 ? true : false);
	}

	/**
	 * Specify the boot device type.<br><br>
	 * 
	 * Note: Only 2 bits are used, setting the value incorrectly
	 * will alter other settings in the block.
	 * 
	 * @param type
	 *            DEVICE_TYPE_ISCSI_SW_INIT or DEVICE_TYPE_ISCSI_HW_INIT
	 */
	public void setBootDeviceType(byte type) {
		// For example, DEVICE_TYPE_ISCSI_HW_INIT (1) sets 0x20.
		arrayVPDBytes[OFFSET_LAYOUT] |= (type << 5);
	}

	/**
	 * Checks the boot device type set for this block.
	 * 
	 * @return Boot device type: DEVICE_TYPE_ISCSI_SW_INIT if iSCSI
	 *         software initiator, or DEVICE_TYPE_ISCSI_HW_INIT if
	 *         iSCSI hardware initiator.
	 */
	public byte getBootDeviceType() {
		return (byte) ((arrayVPDBytes[OFFSET_LAYOUT] & 0x60) >> 5);
	}

	/**
	 * Enable or disable the boot settings in this block.
	 * 
	 * @param enable
	 *            True specifies boot settings are enabled, false specifies
	 *            disabled.
	 */
	public void setEnabled(boolean enable) {
		if (enable) {
			arrayVPDBytes[OFFSET_LAYOUT] |= 0x80;
		} else {
			arrayVPDBytes[OFFSET_LAYOUT] &= 0x7F;
		}
	}

	/**
	 * Check if the boot settings for this block are enabled or disabled.
	 * 
	 * @return True if the boot settings specified in this block are enabled
	 *         else false. 
	 */
	public boolean isEnabled() {
		// Bit 7 is the byte's sign bit, so the test is != 0 and not > 0.
		return ((arrayVPDBytes[OFFSET_LAYOUT] & 0x80) != 0 ? true : false);
	}

	/**
	 * Sets the usage value of each parameter block, two bits per block.
	 * 
	 * @param blocks
	 *            Usage values, one per parameter block
	 */
	public void setParameterBlockUsage(int[] blocks) {
		for (int i = 0; i < blocks.length; i++) {
			// The values are added, not ORed, two bits per block from the low end. For example,
			// {1, 2} gives 1 + (2 << 2) = 0x09. Only four blocks fit in the byte.
			arrayVPDBytes[OFFSET_PARM_BLOCK_USAGE] += (byte) (blocks[i] << 2 * i);
		}
	}

	public int[] getParameterBlockUsage() {
		// The entry count comes from the layout byte. For example, a used parameter block with
		// extra count 2 gives 3 entries, read from bits 0-1, 2-3 and 4-5.
		int numParmBlocks = usesParmBlocks() ? 1 : 0;
		numParmBlocks += getExtraParmBlockCount();

		int[] usage = new int[numParmBlocks];
		for (int i = 0; i < usage.length; i++) {
			usage[i] = (arrayVPDBytes[OFFSET_PARM_BLOCK_USAGE] & (3 << (2 * i))) >> (2 * i);
		}

		return usage;
	}

	public void setPortNum(int portNum) {
		// Port number and slot number share this byte; the id method tells which one it holds.
		arrayVPDBytes[OFFSET_IDENTIFICATION] = (byte) portNum;
	}

	public int getPortNum() {
		// The byte is sign-extended, so values from 128 to 255 come back negative. For example,
		// 200 reads back as -56.
		return arrayVPDBytes[OFFSET_IDENTIFICATION];
	}

	public int getSlotNumber() {
		return arrayVPDBytes[OFFSET_IDENTIFICATION];
	}

	public void setSlotNumber(int slotNumber) {
		arrayVPDBytes[OFFSET_IDENTIFICATION] = (byte) slotNumber;
	}

	public int getBusNumber() {
		return arrayVPDBytes[OFFSET_IDENTIFICATION + 1];
	}

	public void setBusNumber(int busNumber) {
		arrayVPDBytes[OFFSET_IDENTIFICATION + 1] = (byte) busNumber;
	}

	public int getDeviceNumber() {
		// The device number is bits 3-7 of the last byte and the function is bits 0-2. For
		// example, device 2 and function 1 give 0x11.
		return ((arrayVPDBytes[OFFSET_IDENTIFICATION + 2] & 0xF8) >>> 3);
	}

	public void setDeviceNumber(int deviceNumber) {
		arrayVPDBytes[OFFSET_IDENTIFICATION + 2] |= ((deviceNumber << 3) & 0xF8);
	}

	public int getFunctionNumber() {
		return (arrayVPDBytes[OFFSET_IDENTIFICATION + 2] & 0x07);
	}

	public void setFunctionNumber(int functionNumber) {
		arrayVPDBytes[OFFSET_IDENTIFICATION + 2] |= (functionNumber & 0x07);
	}

	public void setPFA(byte[] pfaBytes) {
		// pfaBytes needs at least two bytes, and only the first two are used.
		arrayVPDBytes[OFFSET_IDENTIFICATION + 1] = pfaBytes[0];
		arrayVPDBytes[OFFSET_IDENTIFICATION + 2] = pfaBytes[1];
	}

	public byte[] getPFA() {
		byte[] bytes = new byte[2];
		System.arraycopy(arrayVPDBytes, OFFSET_IDENTIFICATION + 1, bytes, 0, bytes.length);
		return bytes;
	}

	public byte[] getByteArray() {
		// This returns the live array, so writes to it change this block.
		return arrayVPDBytes;
	}

}
