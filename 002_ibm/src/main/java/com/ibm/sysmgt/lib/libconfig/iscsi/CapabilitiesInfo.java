/*
 * Parses a version 1 or version 2 capabilities block, held as raw bytes, into Device records that
 * describe PCI adapters and the iSCSI and address-reassignment features each one supports. Callers
 * pass bytes to setBytes; while only the header is held, getBlockSizeBasedOnBytesAlreadyRead
 * reports the full block length declared in it, and once setBytes receives exactly that many
 * bytes, parseDevices builds the device array. The header getters read fixed offsets that differ
 * by version. getDevicesByDeviceType filters the parsed devices by initiator type and sorts them
 * with one of two comparators.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

import com.ibm.sysmgt.lib.exception.UnknownVersionException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CapabilitiesInfo {

	/**
	 * Length reported before any bytes are set; three bytes cover the version byte plus the
	 * two-byte byte count that version 2 keeps at offset 1.
	 */
	private static int INITIAL_READ_SIZE = 3;
	
	public static final int VERSION_1 = 1;
	public static final int VERSION_2 = 2;
	
	public static final int ADDR_REASSIGN_VERSION_UNSUPPORTED = 0x00;
	public static final int ISCSI_VERSION_UNKNOWN = -1;
	public static final int ISCSI_VERSION_UNSUPPORTED = 0x0000;

	/**
	 * Blade slot and port share one byte as two nibbles, so 0x0F is the largest value each can
	 * hold; version 1 devices keep these defaults because their records carry no blade field.
	 */
	public static final int BLADE_SLOT_UNKNOWN = 0x0F;
	public static final int BLADE_PORT_UNKNOWN = 0x0F;

	/**
	 * PCI defaults are -1, below any value a parsed record sets for device or function, which are
	 * masked to 0..31 and 0..7.
	 */
	public static final int PCI_SLOT_UNKNOWN = -1;
	public static final int PCI_BUS_UNKNOWN = -1;
	public static final int PCI_DEVICE_UNKNOWN = -1;
	public static final int PCI_FUNCTION_UNKNOWN = -1;
	
	
	// offsets for information common to all versions of the structure
	private static final int OFFSET_VERSION = 0;
	private static final int OFFSET_BYTE_COUNT = 1;
	
	// offsets for information related only to one version of the structure
	private static final int V1_OFFSET_CHECKSUM = 2;
	/**
	 * Version 1 header: checksum, storage version, a two-byte max block size, then a layout byte
	 * and a count for software initiators and for hardware initiators, with device records
	 * starting at byte 10.
	 */
	private static final int V1_OFFSET_PARM_STORAGE_VERSION = 3;
	private static final int V1_OFFSET_MAX_PARM_BLOCK_SIZE = 4;
	private static final int V1_OFFSET_SW_INITIATOR_LAYOUT = 6;
	private static final int V1_OFFSET_SW_INITIATOR_COUNT = 7;
	private static final int V1_OFFSET_HW_INITIATOR_LAYOUT = 8;
	private static final int V1_OFFSET_HW_INITIATOR_COUNT = 9;
	private static final int V1_OFFSET_DEVICES = 10;
	
	public static final byte V1_ID_METHOD_SLOT_PFA = (byte) 0x00;
	public static final byte V1_ID_METHOD_SLOT_PFA_MAC = (byte) 0x01;
	
	// offsets for v1 device
	private static final int V1_DEVICE_OFFSET_PCI_SLOT = 0;
	private static final int V1_DEVICE_OFFSET_PCI_PFA = 1;
	private static final int V1_DEVICE_OFFSET_MAC = 4;

	// offsets for information related only to one version of the structure
	private static final int V2_OFFSET_CHECKSUM = 3;
	private static final int V2_OFFSET_PARM_STORAGE_VERSION = 4;
	private static final int V2_OFFSET_MAX_PARM_BLOCK_SIZE = 5;
	private static final int V2_OFFSET_BOFM_VERSION = 7;
	private static final int V2_OFFSET_SW_ISCSI_VERSION = 8;
	private static final int V2_OFFSET_DEVICE_COUNT = 9;
	private static final int V2_OFFSET_DEVICES = 10;

	// offsets for v2 device
	private static final int V2_DEVICE_LENGTH = 7;
	private static final int V2_DEVICE_OFFSET_BLADE_SLOT_PORT = 0;
	private static final int V2_DEVICE_OFFSET_PCI_SLOT = 1;
	private static final int V2_DEVICE_OFFSET_PCI_PFA = 2;
	/**
	 * Support byte flags; bit 0x10 is not read by this class.
	 */
	private static final int V2_DEVICE_OFFSET_SUPPORT = 4;
	private static final int V2_DEVICE_SUPPORT_MASK_SW_ISCSI = 0x01;
	private static final int V2_DEVICE_SUPPORT_MASK_HW_ISCSI = 0x02;
	private static final int V2_DEVICE_SUPPORT_MASK_MAC_REASSIGN = 0x04;
	private static final int V2_DEVICE_SUPPORT_MASK_PXE_ROM_EXEC = 0x08;
	private static final int V2_DEVICE_SUPPORT_MASK_FC_WWN_REASSIGN = 0x20;
	private static final int V2_DEVICE_SUPPORT_MASK_SAS_WWN_REASSIGN = 0x40;
	private static final int V2_DEVICE_SUPPORT_MASK_MAC_HERE = 0x80;
	private static final int V2_DEVICE_OFFSET_ISCSI_VERSION = 5;
	private static final int V2_DEVICE_OFFSET_ADDR_REASSIGN_VERSION = 6;
	
	private static final int MAC_ADDR_LENGTH = 6;
	
	/**
	 * A version 1 device record is three bytes: PCI slot, then the packed device/function byte,
	 * then the bus.
	 */
	public static final int SLOT_PFA_LENGTH = 3;
	
	/**
	 * Private copy of the last block passed to setBytes; null until the first call, which
	 * getBlockSizeBasedOnBytesAlreadyRead uses to report the initial read size.
	 */
	private byte[] arrayVPDBytes;
	/**
	 * Stays null until a block whose length equals its declared byte count has been set.
	 */
	private CapabilitiesInfo.Device[] devices;

	public CapabilitiesInfo() {
	}

	/**
	 * Rejects anything but version 1 or 2 from byte 0 before storing, so the version-dependent
	 * getters never see another value; an empty array throws ArrayIndexOutOfBoundsException
	 * instead.
	 */
	public void setBytes(byte[] vpdBytes) throws UnknownVersionException {
		int version = vpdBytes[0] & 0xFF;
		if(!(version == VERSION_1 || version == VERSION_2)) {
			throw new UnknownVersionException(version);
		}
		this.arrayVPDBytes = new byte[vpdBytes.length];
		System.arraycopy(vpdBytes, 0, this.arrayVPDBytes, 0, vpdBytes.length);
		// A short, header-only block is stored without parsing; for example a 3-byte prefix
		// declaring 40 bytes is kept, and a later 40-byte call parses the devices.
		if(this.arrayVPDBytes.length == getBlockSizeBasedOnBytesAlreadyRead()) {
			parseDevices();
		}
	}
	
	public int getVersion() {
		return this.arrayVPDBytes[OFFSET_VERSION] & 0xFF;
	}
	
	/**
	 * Before any bytes are set this returns 3; afterwards it returns the byte count declared in
	 * the header, one byte for version 1 and a two-byte value for version 2.
	 */
	public int getBlockSizeBasedOnBytesAlreadyRead() {
		if(this.arrayVPDBytes == null) {
			return INITIAL_READ_SIZE;
		}
		if(this.getVersion() == VERSION_1) {
			return this.arrayVPDBytes[OFFSET_BYTE_COUNT] & 0xFF;
		}
		else {
			return IntelByteBuffer.ReadUSHORT(this.arrayVPDBytes, OFFSET_BYTE_COUNT);
		}
	}

	public int getParmStorageAreaVersion() {
		int offset = V1_OFFSET_PARM_STORAGE_VERSION;
		if (this.getVersion() == VERSION_2) {
			offset = V2_OFFSET_PARM_STORAGE_VERSION;
		}
		return (this.arrayVPDBytes[offset] & 0xFF);
	}
	
	/**
	 * Two-byte value stored low byte first: bytes 0x00 then 0x02 give 0 + (2 << 8) = 512.
	 */
	public int getMaxParmBlockSize() {
		int offset = V1_OFFSET_MAX_PARM_BLOCK_SIZE;
		if (this.getVersion() == VERSION_2) {
			offset = V2_OFFSET_MAX_PARM_BLOCK_SIZE;
		}
		return ((this.arrayVPDBytes[offset] & 0xFF) + 
				((this.arrayVPDBytes[offset + 1] & 0xFF) << 8));
	}
	
	/**
	 * Version 1 blocks have no such field, so 0 is returned for them.
	 */
	public int getBOFMVersion() {
		int version = 0;
		if (this.getVersion() == VERSION_2) {
			version = this.arrayVPDBytes[V2_OFFSET_BOFM_VERSION] & 0xFF;
		}
		return version;
	}

	/**
	 * Version 1 blocks have no such field, so ISCSI_VERSION_UNKNOWN (-1) is returned for them.
	 */
	public int getSWiSCSIVersion() {
		int version = ISCSI_VERSION_UNKNOWN;
		if (this.getVersion() == VERSION_2) {
			version = this.arrayVPDBytes[V2_OFFSET_SW_ISCSI_VERSION] & 0xFF;
		}
		return version;
	}
	
	/**
	 * Reads the device records that follow the header and replaces the devices field with the
	 * result; it must run only on a full block, since it indexes well past the three header bytes.
	 */
	private void parseDevices() {
		CapabilitiesInfo.Device[] devs = null;
		if(this.getVersion() == VERSION_1) {
			int swCount = this.arrayVPDBytes[V1_OFFSET_SW_INITIATOR_COUNT];
			int hwCount = this.arrayVPDBytes[V1_OFFSET_HW_INITIATOR_COUNT];
			// Bits 5 and 6 of the hardware layout byte select whether each hardware record is
			// followed by a six-byte MAC address.
			int hwIdMethod = (this.arrayVPDBytes[V1_OFFSET_HW_INITIATOR_LAYOUT] & 0x60) >>> 5;
			// Sized for the worst case where no hardware entry merges with a software entry; it is
			// trimmed below once merges are known.
			devs = new CapabilitiesInfo.Device[swCount + hwCount];
			int offset = V1_OFFSET_DEVICES;
			int i;
			for(i=0;i<swCount;++i) {
				devs[i] = new Device();
				devs[i].setPCISlot(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_SLOT]);
				devs[i].setPCIBus(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA+1]);
				// The packed byte holds the PCI device in its top five bits and the function in
				// its low three: 0x1A (00011 010) gives device 3, function 2.
				devs[i].setPCIDevice((this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA] & 0xF8) >>> 3);
				devs[i].setPCIFunction((this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA] & 0x07));
				devs[i].setSupportsSWiSCSI(true);
				offset += SLOT_PFA_LENGTH;
			}
			// a hardware initiator with the same slot/PFA as a software
			// initiator entry is merged into that entry; otherwise it is
			// appended as a new device.
			for(int j=0;j<hwCount;++j) {
				Device dev = new Device();
				dev.setPCISlot(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_SLOT]);
				dev.setPCIBus(this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA+1]);
				dev.setPCIDevice((this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA] & 0xF8) >>> 3);
				dev.setPCIFunction((this.arrayVPDBytes[offset + V1_DEVICE_OFFSET_PCI_PFA] & 0x07));
				// Only the first swCount entries are searched, so two hardware records with the
				// same slot/PFA are not merged with each other.
				int index = -1;
				for(int k = 0; k < swCount; ++k) {
					if(devSlotPFAComparator.compare(devs[k], dev) == 0) {
						index = k;
						break;
					}
				}
				if(index == -1) {
					// i continues from the last software entry, so appended hardware devices fill
					// the array in order after them.
					index = i;
					devs[index] = dev;
					++i;
				}
				devs[index].setSupportsHWiSCSI(true);
				offset += SLOT_PFA_LENGTH;
				// The MAC is read only in the MAC layout, and offset advances past it so the next
				// hardware record starts right after; without this step every later record would
				// be misread.
				if (hwIdMethod == V1_ID_METHOD_SLOT_PFA_MAC) {
					byte[] mac = new byte[MAC_ADDR_LENGTH];
					System.arraycopy(this.arrayVPDBytes, offset, mac, 0, mac.length);
					devs[index].setMACAddress(mac);
					offset += MAC_ADDR_LENGTH;
				}
			}
			// Example: 2 software and 2 hardware entries where one hardware entry matches a
			// software one give an array of 4, i ends at 3, and the result holds 3 devices.
			if(i < devs.length) {
				// we have duplicates, so shrink the array
				Device[] devs2 = new Device[i];
				System.arraycopy(devs, 0, devs2, 0, devs2.length);
				devs = devs2;
			}
		}
		else {
			devs = new CapabilitiesInfo.Device[this.arrayVPDBytes[V2_OFFSET_DEVICE_COUNT]];
			int offset = V2_OFFSET_DEVICES;
			// MAC addresses follow all device records: with 2 devices, records occupy bytes 10 to
			// 23 and the first MAC starts at byte 24.
			int macOffset = offset + (devs.length * V2_DEVICE_LENGTH);
			for(int i=0;i<devs.length;++i) {
				devs[i] = new Device();
				// The low nibble is the blade slot and the high nibble the port; for 0x21 the slot
				// is 1 and the port 2.
				devs[i].setBladeSlot(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_BLADE_SLOT_PORT] & 0x0F);
				devs[i].setBladePort((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_BLADE_SLOT_PORT] & 0xF0) >>> 4);
				devs[i].setPCISlot(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_PCI_SLOT]);
				devs[i].setPCIBus(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_PCI_PFA+1]);
				devs[i].setPCIDevice((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_PCI_PFA] & 0xF8) >>> 3);
				devs[i].setPCIFunction((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_PCI_PFA] & 0x07));
				devs[i].setSupportsSWiSCSI((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_SW_ISCSI) != 0);
				devs[i].setSupportsHWiSCSI((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_HW_ISCSI) != 0);
				devs[i].setSupportsMACReassign((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_MAC_REASSIGN) != 0);
				devs[i].setPXEROMExecEnabled((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_PXE_ROM_EXEC) != 0);
				devs[i].setSupportsFCWWNReassign((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_FC_WWN_REASSIGN) != 0);
				devs[i].setSupportsSASWWNReassign((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_SAS_WWN_REASSIGN) != 0);
				devs[i].setISCSIVersion(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_ISCSI_VERSION]);
				devs[i].setAddrReassignVersion(this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_ADDR_REASSIGN_VERSION]);
				// Only devices with this flag consume a MAC from the packed area, so the nth MAC
				// belongs to the nth flagged device, not the nth device.
				if((this.arrayVPDBytes[offset + V2_DEVICE_OFFSET_SUPPORT] & V2_DEVICE_SUPPORT_MASK_MAC_HERE) > 0) {
					byte[] mac = new byte[MAC_ADDR_LENGTH];
					System.arraycopy(this.arrayVPDBytes, macOffset, mac, 0, mac.length);
					devs[i].setMACAddress(mac);
					macOffset += MAC_ADDR_LENGTH;
				}
				offset += V2_DEVICE_LENGTH;
			}
		}
		this.devices = devs;
	}

	/**
	 * Returns the internal array itself, null if no full block has been parsed.
	 */
	public CapabilitiesInfo.Device[] getDevices() {
		return this.devices;
	}
	
	/**
	 * Returns the devices supporting the requested iSCSI initiator type,
	 * sorted by slot/PFA for v1 and by blade slot/port for v2.
	 * 
	 * @param isHwType true for hardware initiators, false for software initiators
	 * @return the matching devices
	 */
	public CapabilitiesInfo.Device[] getDevicesByDeviceType(boolean isHwType) {
		// Requires a parsed block; with devices still null, reading its length throws
		// NullPointerException.
		CapabilitiesInfo.Device[] allDevices = getDevices();
		List devices = new ArrayList();
		for(int i=0;i<allDevices.length;++i) {
			if(isHwType) {
				if(allDevices[i].supportsHWiSCSI()) {
					devices.add(allDevices[i]);
				}
			}
			else {
				if(allDevices[i].supportsSWiSCSI()) {
					devices.add(allDevices[i]);
				}
			}
		}
		// Version 1 devices have no blade position, so they are ordered by PCI slot, bus, device
		// and function; version 2 devices are ordered by blade slot then port.
		if(this.getVersion() == VERSION_1) {
			Collections.sort(devices, devSlotPFAComparator);
		}
		if(this.getVersion() == VERSION_2) {
			Collections.sort(devices, bladeSlotPortComparator);
		}
		CapabilitiesInfo.Device[] deviceArray = new CapabilitiesInfo.Device[devices.size()];
		System.arraycopy(devices.toArray(), 0, deviceArray, 0, deviceArray.length);
		return deviceArray;
	}
	
	/**
	 * Also used by parseDevices to decide when a hardware record matches a software one, so a
	 * change to its keys changes which entries merge.
	 */
	private Comparator devSlotPFAComparator = new Comparator() {
		public int compare(Object deviceArg1, Object deviceArg2)
		{
			if(deviceArg1 == deviceArg2) {
				return 0;
			}
			if(deviceArg1==null && deviceArg2!=null) {
			    return -1;
			}
			if(deviceArg1!=null && deviceArg2==null) {
				return 1;
			}
			CapabilitiesInfo.Device device1 = (CapabilitiesInfo.Device)deviceArg1;
			CapabilitiesInfo.Device device2 = (CapabilitiesInfo.Device)deviceArg2;
			// Keys are compared in order slot, bus, device, function; each value comes from a byte
			// or a masked bit field, so subtraction cannot overflow.
			int slotCompRs = device1.getPCISlot() - device2.getPCISlot();
			if (slotCompRs == 0) { 
				int busNumCompRs = device1.getPCIBus() - device2.getPCIBus();
				if (busNumCompRs == 0) {
					int deviceNumCompRS = device1.getPCIDevice() - device2.getPCIDevice();
					if (deviceNumCompRS == 0) {	
						return (device1.getPCIFunction() - device2.getPCIFunction());
					}
					else {
						return deviceNumCompRS;
					}
				}
				else {
					return busNumCompRs;
				}
			}
			else {
				return slotCompRs;
			}
		}
	};

	/**
	 * Null sorts before any device; ties on blade slot fall back to the port nibble.
	 */
	private Comparator bladeSlotPortComparator = new Comparator() {
		public int compare(Object deviceArg1, Object deviceArg2)
		{
			if(deviceArg1 == deviceArg2) {
				return 0;
			}
			if(deviceArg1==null && deviceArg2!=null) {
			    return -1;
			}
			if(deviceArg1!=null && deviceArg2==null) {
				return 1;
			}
			CapabilitiesInfo.Device device1 = (CapabilitiesInfo.Device)deviceArg1;
			CapabilitiesInfo.Device device2 = (CapabilitiesInfo.Device)deviceArg2;
			int slotCompRs = device1.getBladeSlot() - device2.getBladeSlot();
			if (slotCompRs == 0) { 
				return (device1.getBladePort() - device2.getBladePort());
			} else {
				return slotCompRs;
			}
		}
	};
	
	
	/**
	 * Writes the header values and then each device; it needs a parsed block, as it iterates
	 * getDevices().
	 */
	public void printOn(PrintStream out) {
		out.println("CapabilitiesInfo:");
		out.println("	version: " + getVersion());
		out.println("	PSA version: " + getParmStorageAreaVersion());
		out.println("	max parm block size: " + getMaxParmBlockSize());
		out.println("	The version of the BOFM MACWWN structure that the BIOS supports: " + getBOFMVersion());
		out.println("	sw iSCSI version: " + getSWiSCSIVersion());
		CapabilitiesInfo.Device[] devs = this.getDevices();
		for(int i=0;i<devs.length;++i) {
			devs[i].printOn(out);
		}
	}
	

	/**
	 * Inner, non-static class whose setters are private, so its values are filled in only by the
	 * parsing code of the enclosing class.
	 */
	public class Device {
		private int bladeSlot = BLADE_SLOT_UNKNOWN;
		private int bladePort = BLADE_PORT_UNKNOWN;
		private int pciSlot = PCI_SLOT_UNKNOWN;
		private int pciBus = PCI_BUS_UNKNOWN;
		private int pciDevice = PCI_DEVICE_UNKNOWN;
		private int pciFunction = PCI_FUNCTION_UNKNOWN;
		private boolean supportsSWiSCSI = false;
		private boolean supportsHWiSCSI = false;
		private boolean supportsMACReassign = false;
		private boolean isPXEROMExecEnabled = false;
		private boolean supportsFCWWNReassign = false;
		private boolean supportsSASWWNReassign = false;
		private int iSCSIVersion = ISCSI_VERSION_UNSUPPORTED;
		private int addrReassignVersion = ADDR_REASSIGN_VERSION_UNSUPPORTED;
		/**
		 * Stays null for a device whose record carried no MAC address; printOn prints "null" for
		 * it.
		 */
		private byte[] macAddress = null;
		
		public Device() {
		}

		public int getBladeSlot() {
			return bladeSlot;
		}

		private void setBladeSlot(int bladeSlot) {
			this.bladeSlot = bladeSlot;
		}

		public int getBladePort() {
			return bladePort;
		}

		private void setBladePort(int bladePort) {
			this.bladePort = bladePort;
		}

		public int getPCISlot() {
			return pciSlot;
		}

		private void setPCISlot(int pciSlot) {
			this.pciSlot = pciSlot;
		}

		public int getPCIBus() {
			return pciBus;
		}

		private void setPCIBus(int pciBus) {
			this.pciBus = pciBus;
		}

		public int getPCIDevice() {
			return pciDevice;
		}

		private void setPCIDevice(int pciDevice) {
			this.pciDevice = pciDevice;
		}

		public int getPCIFunction() {
			return pciFunction;
		}

		private void setPCIFunction(int pciFunction) {
			this.pciFunction = pciFunction;
		}

		public boolean supportsSWiSCSI() {
			return supportsSWiSCSI;
		}

		private void setSupportsSWiSCSI(boolean supportsSWiSCSI) {
			this.supportsSWiSCSI = supportsSWiSCSI;
		}

		public boolean supportsHWiSCSI() {
			return supportsHWiSCSI;
		}

		private void setSupportsHWiSCSI(boolean supportsHWiSCSI) {
			this.supportsHWiSCSI = supportsHWiSCSI;
		}

		public boolean supportsMACReassign() {
			return supportsMACReassign;
		}

		private void setSupportsMACReassign(boolean supportsMACReassign) {
			this.supportsMACReassign = supportsMACReassign;
		}

		public boolean isPXEROMExecEnabled() {
			return isPXEROMExecEnabled;
		}

		private void setPXEROMExecEnabled(boolean isPXEROMExecEnabled) {
			this.isPXEROMExecEnabled = isPXEROMExecEnabled;
		}

		public boolean supportsFCWWNReassign() {
			return supportsFCWWNReassign;
		}

		private void setSupportsFCWWNReassign(boolean supportsFCWWNReassign) {
			this.supportsFCWWNReassign = supportsFCWWNReassign;
		}

		public boolean supportsSASWWNReassign() {
			return supportsSASWWNReassign;
		}

		private void setSupportsSASWWNReassign(boolean supportsSASWWNReassign) {
			this.supportsSASWWNReassign = supportsSASWWNReassign;
		}

		public int getISCSIVersion() {
			return iSCSIVersion;
		}

		private void setISCSIVersion(int version) {
			iSCSIVersion = version;
		}

		public int getAddrReassignVersion() {
			return addrReassignVersion;
		}

		private void setAddrReassignVersion(int addrReassignVersion) {
			this.addrReassignVersion = addrReassignVersion;
		}

		public byte[] getMACAddress() {
			return macAddress;
		}

		private void setMACAddress(byte[] macAddress) {
			this.macAddress = macAddress;
		}
		
		public void printOn(PrintStream out) {
			out.println("Device:");
			out.println("	blade slot: " + bladeSlot);
			out.println("	blade port: " + bladePort);
			out.println("	pci slot: "  + pciSlot);
			out.println("	pci bus: " + pciBus);
			out.println("	pci device: " + pciDevice);
			out.println("	pci function: " + pciFunction);
			out.println("	supports SW iSCSI: " + supportsSWiSCSI);
			out.println("	supports HW iSCSI: " + supportsHWiSCSI);
			out.println("	supports MAC reassignment: " + supportsMACReassign);
			out.println("	PXE ROM exec is enabled: " + isPXEROMExecEnabled);
			out.println("	supports FC WWN reassignment: " + supportsFCWWNReassign);
			out.println("	supports SAS WWN reassignment: " + supportsSASWWNReassign);
			out.println("	iSCSI version: " + iSCSIVersion);
			out.println("	address reassignment version: " + addrReassignVersion);
			out.println("	MAC address: " + (macAddress == null ? "null" : StringHelper.fromByteArray(macAddress)));
		}
	}
}
