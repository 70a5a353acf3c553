/*
 * Decodes one fixed-layout VPD sub-block of at least 63 bytes from an EEPROM dump into block ID,
 * position ID, part and FRU numbers, serial number, manufacturer ID, slot number and 15 raw
 * device-specific bytes. A separate constructor builds a blank record whose text fields are padded
 * to their fixed widths, for filling through the setters. Setters re-pad their input to the same
 * widths. toString joins the decoded fields with commas, and equals compares a subset of them.
 */
package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;

/**
 * Parses an EEProm VPD data.
 *
 *
 */
public class EEPromVPD {

	/** Length Offset from the start of this EEPROM data */
	public static final int EEProm_LENGTH_OFF		= 0x00;
	/** Length of the length field */
	public static final int EEProm_LENGTH_LEN		= 0x02;

	/** Data format Offset from the start of this EEPROM data */
	public static final int EEProm_DATAFORMAT_OFF	= 0x02;
	/** Length of the data format field */
	public static final int EEProm_DATAFORMAT_LEN	= 0x02;

	/** Block length Offset from the start of this EEPROM data */
	public static final int EEProm_BLOCKLENGTH_OFF	= 0x04;
	/** Length of the block length field */
	public static final int EEProm_BLOCKLENGTH_LEN	= 0x02;

	/** Block ID Offset from the start of this EEPROM data */
	public static final int EEProm_BLOCKID_OFF		= 0x06;
	/** Length of the block ID field */
	public static final int EEProm_BLOCKID_LEN		= 0x01;

	/**
	 * Field data starts right after the block ID byte: part number at 7–18, FRU number at 19–30,
	 * serial at 0x1F–0x2A, manufacturer ID at 0x2B–0x2E, slot at 0x2F and device-specific bytes at
	 * 0x30–0x3E, ending inside the 63-byte minimum.
	 */
	public static final int EEProm_BLOCKDATA_OFF	= 0x07;

	public static final byte EEProm_BlockID_VPD		= (byte) 0x00;

	public static final int VPDID_COUNT = 0x19;

	public static final int VPDID_PLANAR_FAKE = 0x01;

	public static final int VPDID_MIDPLANE = 0x51;

	public static final int VPDID_PROC_BOARD = 0x10;
	public static final int VPDID_PROC_BACKPLANE = 0x11;

	public static final int VPDID_MEMORY_CARD = 0x20;

	public static final int VPDID_CACHE_CARD = 0x25;

	public static final int VPDID_CBUS_PCI_BRIDGE = 0x30;

	public static final int VPDID_PROC_MEMORY_COMBO_CARD = 0x40;

	public static final int VPDID_PLAN_PROC_MEMORY_COMBO_CARD = 0x50;
	public static final int VPDID_MIDPLANE_CARD = 0x55;

	public static final int VPDID_FRONT_PANEL = 0x60;

	public static final int VPDID_DASD_BACKPLANE = 0x70;
	/**
	 * Each ALTERNATE constant is its base ID moved into the high byte, e.g. 0x70 becomes 0x7000.
	 */
	public static final int VPDID_DASD_BACKPLANE_ALTERNATE = 0x7000;
	public static final int VPDID_CDROM_BACKPLANE = 0x71;
	public static final int VPDID_SCSI_BUFFER_CARD = 0x72;

	public static final int VPDID_POWER_SUPPLY = 0x80;
	public static final int VPDID_POWER_SUPPLY_ALTERNATE = 0x8000;
	public static final int VPDID_POWER_BACKPLANE = 0x81;
	public static final int VPDID_POWER_BACKPLANE_ALTERNATE = 0x8100;
	public static final int VPDID_BATTERY_BACKUP = 0x82;

	public static final int VPDID_IO_BACKPLANE = 0x90;
	public static final int VPDID_IO_FUNCTION = 0x91;

	public static final int VPDID_SERVICE_PROCESSOR = 0xa0;

	public static final int VPDID_SWITCH_CARD = 0xb0;
	public static final int VPDID_HAWKEYE_CONTROLLER = 0xB1;
	public static final int VPDID_DMC = 0xB5;

	public static final int VPDID_FRONT_FAN_CARD = 0xc0;

	public static final int VPDID_VRM_MODULE = 0xd0;

	public static final int VPDID_PCIX_PLANAR_CARD = 0xe0;

	public static final int VPDID_CPU = 0xf0;

	public static final int POSID_PROC_BOARD_OSCEOLA	= 0x9ff4;
	public static final int POSID_PROC_BOARD_KIOWAQUAD	= 0x9ff5;
	public static final int POSID_PROC_BOARD_COMANCHE	= 0x9ff6;
	public static final int POSID_PROC_BOARD_TETON		= 0x9ff7;
	public static final int POSID_PROC_BOARD_MOHAWK		= 0x9ff8;
	public static final int POSID_PROC_BOARD_MOHAWKLITE	= 0x9ff9;

	public static final int POSID_PROC_BACKPLANE_COMANCHE_TANNER = 0x1;
	public static final int POSID_PROC_BACKPLANE_COMANCHE_CASCADE = 0x2;

	public static final int POSID_MEMORY_CARD_OSCEOLA	= 0x4;
	public static final int POSID_MEMORY_CARD_KIOWAQUAD	= 0x5;
	public static final int POSID_MEMORY_CARD_COMANCHE	= 0x6;

	/**
	 * Starts at the 63-byte minimum, so the parsing constructor checks input against it before
	 * reading any field.
	 */
	private int vpdBlockLength = VPDSUBLOCK_MINIMUM_LEN;
	protected int blockId;
	protected int posid;
	protected String partNumber;
	protected String fruNumber;
	protected String serialNumber;
	protected String manufactureId;
	protected int slotNumber;
	protected byte[] rawDeviceSpecific;

	/**
	 * All the length fields
	 */
	public static final int VPDSUBLOCK_MINIMUM_LEN	= 63;
	public static final int PARTNUMBER_LEN			= 12;
	public static final int FRUPARTNUMBER_LEN		= 12;
	public static final int SERIALNUMBERROOT_LEN	= 6;
	public static final int SERIALNUMBERPREFIX_LEN	= 6;
	public static final int SERIALNUMBER_LEN		= 12;
	public static final int MANUFACTUREID_LEN		= 4;
	public static final int DEVICESPECIFIC_LEN		= 15;

	/**
	 * Builds an empty record: numeric fields are zero and text fields are space-padded to their
	 * widths by StringHelper, so toString and equals see fixed-width text instead of nulls.
	 */
	public EEPromVPD(int _blockId) {
 		blockId = _blockId;

 		posid = 0;
 		partNumber = StringHelper.justifiedString(PARTNUMBER_LEN, ' ');
 		fruNumber = StringHelper.justifiedString(FRUPARTNUMBER_LEN, ' ');
 		serialNumber = StringHelper.justifiedString(SERIALNUMBER_LEN, ' ');
 		manufactureId = StringHelper.justifiedString(MANUFACTUREID_LEN, ' ');
 		slotNumber = 0;
 		// A new Java byte array is all zeros, so the device-specific area starts cleared.
 		rawDeviceSpecific = new byte[DEVICESPECIFIC_LEN];
	}

	public EEPromVPD(byte[] data) throws ResultFormatException {
		this(data, 0);
	}

	public EEPromVPD(byte[] data, int offset) throws ResultFormatException {
		// Precondition: the array must hold at least 63 bytes from offset, otherwise
		// ResultFormatException reports both values in hex.
		if (data.length < offset + vpdBlockLength) {
			throw new ResultFormatException("data.length 0x"+ Integer.toHexString(data.length) + ", offset 0x" + Integer.toHexString(offset) + ".");
		} // EndIf

		// Only the single byte at the block start is read as an unsigned length (0–255). A
		// declared length under 63 is rejected even though the array itself is long enough.
		int inputVPDBlockLength = (data[offset + EEProm_LENGTH_OFF] & 0xFF);
		if (inputVPDBlockLength < vpdBlockLength) {
			throw new ResultFormatException("VPD SubBlock length 0x" + Integer.toHexString(inputVPDBlockLength) + ".");
		} // EndIf

		// Re-sets the working length to the minimum. Every later read stays within the first 63
		// bytes whatever length the block declares.
		vpdBlockLength = VPDSUBLOCK_MINIMUM_LEN;
		
		// serial number is stored as two 6-byte halves, the second half first
		byte [] tmpbytes = new byte [SERIALNUMBER_LEN];
		// The bytes at 0x25–0x2A land in the first half of tmpbytes and those at 0x1F–0x24 in the
		// second, reversing the two stored halves.
		System.arraycopy(data, offset + 0x1F + 0x06, tmpbytes, 0, 6);
		System.arraycopy(data, offset + 0x1F, tmpbytes, 6, 6);
		
		// Zero bytes become spaces, so a half-empty serial such as six data bytes then six zeros
		// is right-justified as text, not as embedded NULs.
		for(int i = 0; i < tmpbytes.length; i++) {
			if(tmpbytes[i] == 0) tmpbytes[i] = ' ';
		}

		// Block ID and position ID are two-byte unsigned reads at offsets 1 and 5, so they overlap
		// the length byte region rather than using the EEProm_*_OFF constants.
		blockId = IntelByteBuffer.ReadUSHORT(data, offset + 0x01);
		posid = IntelByteBuffer.ReadUSHORT(data, offset + 0x05);

		partNumber = StringHelper.leftJustifiedASCIIString(PARTNUMBER_LEN, ' ', data, offset + EEProm_BLOCKDATA_OFF, PARTNUMBER_LEN);
		fruNumber = StringHelper.leftJustifiedASCIIString(FRUPARTNUMBER_LEN, ' ', data, offset + EEProm_BLOCKDATA_OFF + 0x0C, FRUPARTNUMBER_LEN);
		
		serialNumber = StringHelper.rightJustifiedASCIIString(SERIALNUMBER_LEN, ' ', tmpbytes, 0, tmpbytes.length);

		manufactureId = StringHelper.rightJustifiedASCIIString(MANUFACTUREID_LEN, ' ', data, offset + EEProm_BLOCKDATA_OFF + 0x24, MANUFACTUREID_LEN);
		// Slot is one unsigned byte, range 0–255.
		slotNumber = (data[offset + EEProm_BLOCKDATA_OFF + 0x28] & 0xFF);
		rawDeviceSpecific = new byte[DEVICESPECIFIC_LEN];
		// The device-specific bytes are copied, so later changes to the caller's array do not
		// affect this record.
		System.arraycopy(data, offset + EEProm_BLOCKDATA_OFF + 0x29, rawDeviceSpecific, 0, DEVICESPECIFIC_LEN);

		

	}
	
	public int blockId() { return blockId; }
	public int posid() { return posid; }
	public String partNumber() { return partNumber; }
	public String fruNumber() { return fruNumber; }
	public String serialNumber() { return serialNumber; }
	public String manufactureId() { return manufactureId; }
	public int slotNumber() { return slotNumber; }
	public byte[] rawDeviceSpecific() { return rawDeviceSpecific; }

	/**
	 * Setters pad or trim input to fixed widths through StringHelper: part and FRU numbers are
	 * left-justified, serial and manufacturer ID right-justified, matching how the parsing
	 * constructor fills them.
	 */
	public void partNumber(String _partNumber) { partNumber = StringHelper.leftJustifiedString(PARTNUMBER_LEN, ' ', _partNumber); }
	public void fruNumber(String _fruNumber) { fruNumber = StringHelper.leftJustifiedString(FRUPARTNUMBER_LEN, ' ', _fruNumber); }
	public void serialNumber(String _serialNumber) { serialNumber = StringHelper.rightJustifiedString(SERIALNUMBER_LEN, ' ', _serialNumber); }
	public void manufactureId(String _manufactureId) { manufactureId = StringHelper.rightJustifiedString(MANUFACTUREID_LEN, ' ', _manufactureId); }
	public void rawDeviceSpecific(byte[] _rawDeviceSpecific) {
		// Keeps the 15-byte array and copies into it. A longer input is cut to its first 15 bytes,
		// and a shorter one is zero-filled at the end, e.g. 10 input bytes leave bytes 10–14 at
		// zero. A null argument throws NullPointerException on .length.
		if (_rawDeviceSpecific.length >= DEVICESPECIFIC_LEN) {
			System.arraycopy(_rawDeviceSpecific, 0, rawDeviceSpecific, 0, DEVICESPECIFIC_LEN);
		} else {
			int remainder = DEVICESPECIFIC_LEN - _rawDeviceSpecific.length;
			System.arraycopy(_rawDeviceSpecific, 0, rawDeviceSpecific, 0, _rawDeviceSpecific.length);
			System.arraycopy(new byte[remainder], 0, rawDeviceSpecific, _rawDeviceSpecific.length, remainder);
		} // EndIf
	}

	/**
	 * Device-specific bytes are left out of the text.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append(blockId);
		buf.append(",");
		buf.append(posid);
		buf.append(",");
		buf.append(partNumber);
		buf.append(",");
		buf.append(fruNumber);
		buf.append(",");
		buf.append(serialNumber);
		buf.append(",");
		buf.append(manufactureId);
		buf.append(",");
		buf.append(slotNumber);

		return buf.toString();
	}

	/**
	 * Overloads equals(EEPromVPD) and does not override equals(Object), so collections comparing
	 * with equals(Object) still use identity. Only block ID, position ID, serial, FRU number and
	 * slot are compared; part number, manufacturer ID and device-specific bytes are ignored.
	 */
	public boolean equals(EEPromVPD vpd) {
		if (null == vpd) {
			return false;
		}

		if (blockId() == vpd.blockId() &&
		 	posid() == vpd.posid() &&
		 	serialNumber().equals(vpd.serialNumber()) &&
		 	fruNumber().equals(vpd.fruNumber()) &&
		 	slotNumber == vpd.slotNumber()) {
			return true;
		}

		return false;
	}

}
