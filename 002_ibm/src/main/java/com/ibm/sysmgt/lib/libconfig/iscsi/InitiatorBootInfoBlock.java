/*
 * Builds and parses a fixed-size byte block that holds a version byte, a checksum byte and four
 * boot initiator entries, one per boot attempt of a blade. createVPDBlock reads each attempt's
 * initiator and port from the blade. When capabilities version 2 data is given, it maps the port
 * to a PCI slot and a packed bus/device/function. It hands out consecutive parameter block indices
 * through the shared parameterBlockNum counter, then copies the four entries into the array and
 * stores a checksum. parseVPDBlock goes the other way and slices the entries out of given bytes.
 * The getters return whatever the most recent create or parse left in the fields.
 */
package com.ibm.sysmgt.lib.libconfig.iscsi;

import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

public class InitiatorBootInfoBlock
{

	// VPD block size
    private static int INITIATOR_BOOT_INFO_BLOCK_SIZE = 0x16; // 22 bytes

    // Offsets used in building the Initiator Boot Info Block byte array
    private static int OFFSET_VERSION = 0x00;
    /**
     * The only version ever written; each BootInitiatorBlock is then built with the byte read back
     * from offset 0 rather than with this constant directly.
     */
    private static byte VERSION_1 = 0x01;

    private static int OFFSET_CHECKSUM = 0x01;
    private static int OFFSET_BOOT_INITIATORS = 0x02;

    // Static constants used
    public static final int MAX_NUM_BOOT_INITIATORS = 4;

    // Boot Initiator Blocks
    private BootInitiatorBlock[] bootInitiators;

    // VPD block representation in byte array format
    private byte[] arrayVPDBytes;
    
    // parameter block index
    private int parameterBlockNum = 0;

    public static int getInitiatorBootInfoBlockSize()
    {
        return INITIATOR_BOOT_INFO_BLOCK_SIZE;
    }

    /**
     * Builds an Initiator Boot Info Block without capabilities info
     * 
     * @param blade
     *                An instance of the Blade class representing the blade for
     *                which to boot
     * @return True if function succeeded, and false if there was an error
     */
    public boolean createVPDBlock(Blade blade)
    {
    	return createVPDBlock(blade, null);
    }

    /**
     * Null capabilities or version 1 makes entries identify the initiator by port number; version
     * 2 makes them identify it by slot/PFA found in the capabilities. Any other version returns
     * false before arrayVPDBytes is replaced. Otherwise the method returns true, even when some or
     * all attempts are skipped and left as disabled entries.
     */
    public boolean createVPDBlock(Blade blade, CapabilitiesInfo capabilitiesInfo)
    {
    	String logPrefix = "InitiatorBootInfoBlock.createVPDBlock() ";
        parameterBlockNum = 0;
        // 0 = identify by port, 1 = identify by slot/PFA
        int idMethod = 0;
        
        if(capabilitiesInfo != null) {
	        if(capabilitiesInfo.getVersion() == 1) {
	        	idMethod = 0;
	        } else if(capabilitiesInfo.getVersion() == 2) {
	        	idMethod = 1;
	        } else {
	        	ASMLog.error.println("unsupport capability version : " + capabilitiesInfo.getVersion());
	        	return false;
	        }
        }
        
        // create array that will represent the VPD
        arrayVPDBytes = new byte[getInitiatorBootInfoBlockSize()];

        // ****** Version ******
        arrayVPDBytes[OFFSET_VERSION] = VERSION_1;

        // ****** Checksum ******
        arrayVPDBytes[OFFSET_CHECKSUM] = 0;

        // create Boot Initiator Blocks
        bootInitiators = new BootInitiatorBlock[MAX_NUM_BOOT_INITIATORS];

        // get attempt 1 info
        boolean bSkipAttempt = false;
        Initiator initiator = null;
        String portStr = null;
        int portNum = -1;
        int blockCount = 0;
        bSkipAttempt = false;

        // Each entry is created disabled up front, so a skipped attempt still leaves a non-null,
        // disabled entry for the copy loop at the end.
        bootInitiators[0] = new BootInitiatorBlock(arrayVPDBytes[OFFSET_VERSION]);
        bootInitiators[0].setEnabled(false);

        initiator = blade.getAttempt1Initiator();
        if (initiator == null) {
            ASMLog.info.println("no attempt 1 initiator");
            bSkipAttempt = true;
        } else {
            portStr = blade.getAttempt1PortNumber();
            portNum = -1;

            try
            {
                // A null or non-numeric port string throws NumberFormatException here, which
                // leaves portNum at -1 and marks the attempt as skipped.
                portNum = (new Integer(portStr)).intValue();
            }
            catch (NumberFormatException nfx)
            {
                ASMLog.error.println("invalid port number for attempt 1: "
                                + portStr);
                bSkipAttempt = true;
            }
        }

        byte[] slotpfa = new byte[0];
        // calculate corresponding slot PFA value
        if(capabilitiesInfo != null && capabilitiesInfo.getVersion() == 2 && initiator != null) {
        	// Runs only for version 2. An empty result means no local device matched this port and
        	// device type, which fails the length-3 check and skips the attempt.
        	slotpfa = findSlotPFA(capabilitiesInfo, portNum, initiator.isHwInitiator());
        	if((slotpfa == null) || (slotpfa != null && slotpfa.length != 3)) {
        		bSkipAttempt = true;
        		ASMLog.error.println(logPrefix + " invalid slot pfa :" + StringHelper.fromByteArray(slotpfa));
        	}
        }

        if (!bSkipAttempt) {

            // idMethod was fixed at the top from the capabilities version, so every configured
            // entry in one call uses the same identification scheme.
            bootInitiators[0].setIdMethod(idMethod);
            if(capabilitiesInfo != null) {
	            if(capabilitiesInfo.getVersion() == 1) {
		            bootInitiators[0].setPortNum(portNum);
	            } else if(capabilitiesInfo.getVersion() == 2) {
	            	bootInitiators[0].setSlotNumber(slotpfa[0]);
	            	bootInitiators[0].setPFA(new byte[] { slotpfa[1], slotpfa[2] });
	            }
            } else {
            	bootInitiators[0].setPortNum(portNum);
            }
            bootInitiators[0].setUsesParmBlocks(true);
            // Hardware initiators are written as boot device type 1 and software initiators as
            // type 0; the same mapping is repeated for every attempt.
            if (initiator.isHwInitiator()) {
                bootInitiators[0].setBootDeviceType((byte) 1);
            } else {
                bootInitiators[0].setBootDeviceType((byte) 0);
            }
            // The enabled flag only matters for attempts that passed validation; an attempt that
            // is configured but not enabled still reserves parameter blocks below.
            if (blade.isAttempt1Enabled()) {
                bootInitiators[0].setEnabled(true);
                ASMLog.verbose.println("attempt 1 is enabled");
            } else {
                ASMLog.verbose.println("attempt 1 is disabled");
            }
            // Reserves this initiator's blocks starting at the current counter. For example, with
            // the counter at 0 and 2 blocks needed, the entry gets indices 0 and 1 and the next
            // attempt starts at 2.
            blockCount = ParameterBlock.getParameterBlockNum(initiator, capabilitiesInfo);
            setParameterBlockInfo(initiator, 0, parameterBlockNum, blockCount);
            parameterBlockNum += blockCount;
        }

        // get attempt 2 info
        bSkipAttempt = false;
        bootInitiators[1] = new BootInitiatorBlock(arrayVPDBytes[OFFSET_VERSION]);
        bootInitiators[1].setEnabled(false);

        initiator = blade.getAttempt2Initiator();
        if (initiator == null) {
            ASMLog.info.println("no attempt 2 initiator");
            bSkipAttempt = true;
        } else {

            portStr = blade.getAttempt2PortNumber();
            portNum = -1;

            try
            {
                portNum = (new Integer(portStr)).intValue();
            }
            catch (NumberFormatException nfx)
            {
                ASMLog.error.println("invalid port number for attempt 2: "
                                + portStr);
                bSkipAttempt = true;
            }
        }

        byte[] slotpfa2 = new byte[0];
        // calculate corresponding slot PFA value
        if(capabilitiesInfo != null && capabilitiesInfo.getVersion() == 2 && initiator != null) {
        	slotpfa2 = findSlotPFA(capabilitiesInfo, portNum, initiator.isHwInitiator());
        	if((slotpfa2 == null) || (slotpfa2 != null && slotpfa2.length != 3)) {
        		bSkipAttempt = true;
        		ASMLog.error.println(logPrefix + " invalid slot pfa :" + StringHelper.fromByteArray(slotpfa2));
        	}
        }

        if (!bSkipAttempt) {

            bootInitiators[1].setIdMethod(idMethod);
            if(capabilitiesInfo != null) {
	            if(capabilitiesInfo.getVersion() == 1) {
		            bootInitiators[1].setPortNum(portNum);
	            } else if(capabilitiesInfo.getVersion() == 2) {
	            	bootInitiators[1].setSlotNumber(slotpfa2[0]);
	            	bootInitiators[1].setPFA(new byte[] { slotpfa2[1], slotpfa2[2] });
	            }
            } else {
            	bootInitiators[1].setPortNum(portNum);
            }
            bootInitiators[1].setUsesParmBlocks(true);
            if (initiator.isHwInitiator()) {
                bootInitiators[1].setBootDeviceType((byte) 1);
            } else {
                bootInitiators[1].setBootDeviceType((byte) 0);
            }
            if (blade.isAttempt2Enabled()) {
                bootInitiators[1].setEnabled(true);
                ASMLog.verbose.println("attempt 2 is enabled");
            } else {
                ASMLog.verbose.println("attempt 2 is disabled");
            }

            // Attempt 2 reserves from wherever attempt 1 left the counter, or from 0 if attempt 1
            // was skipped.
            blockCount = ParameterBlock.getParameterBlockNum(initiator, capabilitiesInfo);
            setParameterBlockInfo(initiator, 1, parameterBlockNum, blockCount);
            parameterBlockNum += blockCount;
        }

        // get attempt 3 info
        bSkipAttempt = false;
        bootInitiators[2] = new BootInitiatorBlock(arrayVPDBytes[OFFSET_VERSION]);
        bootInitiators[2].setEnabled(false);

        initiator = blade.getAttempt3Initiator();
        if (initiator == null) {
            ASMLog.info.println("no attempt 3 initiator");
            bSkipAttempt = true;
        } else {
            portStr = blade.getAttempt3PortNumber();
            portNum = -1;
        	// Unlike attempts 1 and 2, the block count is computed before parsing the port and
        	// checked against the limit of four. With the counter at 3, a 2-block initiator gives
        	// 3 + 2 = 5 > 4, so the attempt is skipped and its entry stays disabled.
        	blockCount = ParameterBlock.getParameterBlockNum(initiator, capabilitiesInfo);

        	if(parameterBlockNum + blockCount > MAX_NUM_BOOT_INITIATORS) {
            	ASMLog.error.println("no enough parameter space for attempt 3: "
                        + portStr);
                bSkipAttempt = true;        		
        	}

            try
            {
                portNum = (new Integer(portStr)).intValue();
            }
            catch (NumberFormatException nfx)
            {
                ASMLog.error.println("invalid port number for attempt 3: "
                                + portStr);
                bSkipAttempt = true;
            }
        }

        byte[] slotpfa3 = new byte[0];
        // calculate corresponding slot PFA value
        if(capabilitiesInfo != null && capabilitiesInfo.getVersion() == 2 && initiator != null) {
        	slotpfa3 = findSlotPFA(capabilitiesInfo, portNum, initiator.isHwInitiator());
        	if((slotpfa3 == null) || (slotpfa3 != null && slotpfa3.length != 3)) {
        		bSkipAttempt = true;
        		ASMLog.error.println(logPrefix + " invalid slot pfa :" + StringHelper.fromByteArray(slotpfa3));
        	}
        }

        if (!bSkipAttempt) {

            bootInitiators[2].setIdMethod(idMethod);
            if(capabilitiesInfo != null) {
	            if(capabilitiesInfo.getVersion() == 1) {
		            bootInitiators[2].setPortNum(portNum);
	            } else if(capabilitiesInfo.getVersion() == 2) {
	            	bootInitiators[2].setSlotNumber(slotpfa3[0]);
	            	bootInitiators[2].setPFA(new byte[] { slotpfa3[1], slotpfa3[2] });
	            }
            } else {
            	bootInitiators[2].setPortNum(portNum);
            }

            bootInitiators[2].setUsesParmBlocks(true);
            if (initiator.isHwInitiator()) {
                bootInitiators[2].setBootDeviceType((byte) 1);
            } else {
                bootInitiators[2].setBootDeviceType((byte) 0);
            }
            if (blade.isAttempt3Enabled()) {
                bootInitiators[2].setEnabled(true);
                ASMLog.verbose.println("attempt 3 is enabled");
            } else {
                ASMLog.verbose.println("attempt 3 is disabled");
            }
            
            // Uses the blockCount computed before the limit check, so the amount reserved here is
            // exactly what that check approved.
            setParameterBlockInfo(initiator, 2, parameterBlockNum, blockCount);
            parameterBlockNum += blockCount;
        }

        // get attempt 4 info
        bSkipAttempt = false;
        bootInitiators[3] = new BootInitiatorBlock(arrayVPDBytes[OFFSET_VERSION]);
        bootInitiators[3].setEnabled(false);

        initiator = blade.getAttempt4Initiator();
        if (initiator == null) {
            ASMLog.info.println("no attempt 4 initiator");
            bSkipAttempt = true;
        } else {

            portStr = blade.getAttempt4PortNumber();
            portNum = -1;
        	blockCount = ParameterBlock.getParameterBlockNum(initiator, capabilitiesInfo);
        	// Same space check as attempt 3, applied to whatever indices attempts 1 to 3 have
        	// already taken.
        	if(parameterBlockNum + blockCount > MAX_NUM_BOOT_INITIATORS) {
            	ASMLog.error.println("no enough parameter space for attempt 4: "
                        + portStr);
                bSkipAttempt = true;        		
        	}

            try
            {
                portNum = (new Integer(portStr)).intValue();
            }
            catch (NumberFormatException nfx)
            {
                ASMLog.error.println("invalid port number for attempt 4: "
                                + portStr);
                bSkipAttempt = true;
            }
        }

        byte[] slotpfa4 = new byte[0];
        // calculate corresponding slot PFA value
        if(capabilitiesInfo != null && capabilitiesInfo.getVersion() == 2 && initiator != null) {
        	slotpfa4 = findSlotPFA(capabilitiesInfo, portNum, initiator.isHwInitiator());
        	if((slotpfa4 == null) || (slotpfa4 != null && slotpfa4.length != 3)) {
        		bSkipAttempt = true;
        		ASMLog.error.println(logPrefix + " invalid slot pfa :" + StringHelper.fromByteArray(slotpfa4));
        	}
        }

        if (!bSkipAttempt) {

            bootInitiators[3].setIdMethod(idMethod);
            if(capabilitiesInfo != null) {
	            if(capabilitiesInfo.getVersion() == 1) {
		            bootInitiators[3].setPortNum(portNum);
	            } else if(capabilitiesInfo.getVersion() == 2) {
	            	bootInitiators[3].setSlotNumber(slotpfa4[0]);
	            	bootInitiators[3].setPFA(new byte[] { slotpfa4[1], slotpfa4[2] });
	            }
            } else {
            	bootInitiators[3].setPortNum(portNum);
            }

            bootInitiators[3].setUsesParmBlocks(true);
            if (initiator.isHwInitiator()) {
                bootInitiators[3].setBootDeviceType((byte) 1);
            } else {
                bootInitiators[3].setBootDeviceType((byte) 0);
            }
            if (blade.isAttempt4Enabled()) {
                bootInitiators[3].setEnabled(true);
                ASMLog.info.println("attempt 4 is enabled");
            } else {
                ASMLog.info.println("attempt 4 is disabled");
            }
            setParameterBlockInfo(initiator, 3, parameterBlockNum, blockCount);
            parameterBlockNum += blockCount;
        }

        // place the Boot Initiator Blocks in the VPD header byte array
        int bootInitiatorOffset = OFFSET_BOOT_INITIATORS;
        // Copies the entries in attempt order to offsets 2, 2 + size, 2 + 2 × size and so on. The
        // checksum byte is still 0 during this copy, so the checksum computed afterwards covers
        // the final contents.
        for (int i = 0; i < MAX_NUM_BOOT_INITIATORS; i++)
        {
            System.arraycopy(bootInitiators[i].getByteArray(), 0, 
                            arrayVPDBytes, bootInitiatorOffset, 
                            BootInitiatorBlock.getBootInitiatorBlockSize());
            bootInitiatorOffset += BootInitiatorBlock.getBootInitiatorBlockSize();
        }

        // ****** Checksum ******

        arrayVPDBytes[OFFSET_CHECKSUM] = calculateChecksum(arrayVPDBytes, 
                        getInitiatorBootInfoBlockSize());

        return true;
    }

    /**
     * Parses an initiator boot info block, creating the array of boot
     * initiator blocks
     * 
     * @param headerBytes
     *                The initiator boot info block as an array of bytes
     */
    public void parseVPDBlock(byte[] headerBytes)
    {
        // Rebuilds only bootInitiators; arrayVPDBytes is left as it was, and neither the version
        // nor the checksum is checked. headerBytes must hold at least 2 plus four entry sizes, or
        // arraycopy throws IndexOutOfBoundsException.
        bootInitiators = new BootInitiatorBlock[MAX_NUM_BOOT_INITIATORS];
        for (int i = 0; i < bootInitiators.length; i++)
        {
            byte[] bootInitiatorBytes = 
                            new byte[BootInitiatorBlock.getBootInitiatorBlockSize()];
            System.arraycopy(headerBytes, 
                            OFFSET_BOOT_INITIATORS + 
                            (i * bootInitiatorBytes.length), 
                            bootInitiatorBytes, 0, bootInitiatorBytes.length);
            // Each entry is built with the version byte from offset 0 of the given bytes,
            // mirroring how createVPDBlock builds its entries.
            bootInitiators[i] = new BootInitiatorBlock(headerBytes[OFFSET_VERSION], 
                            bootInitiatorBytes);
        }
    }

    /**
     * Finds the slot PFA values for a given port given the Capabilities Version2 data
     * 
     * @param capabilitiesInfo A Capabilities Version 2 block
     * @param portNumber The port number of the device
     * @param isHWdeviceType Is it HW initiator or SW initiator
     * 
     * @return A byte array containing the slot PFA values
     */
    private byte[] findSlotPFA(CapabilitiesInfo capabilitiesInfo, int portNumber, boolean isHWdeviceType) {
    	// Stays empty unless a matching device is found, and callers treat any length other than 3
    	// as failure.
    	byte[] bytes = new byte[0];
    	String logPreFix = "InitiatorBootInfoBlock.findSlotPFA() ";

    	if(capabilitiesInfo.getVersion() == 2) {
    		CapabilitiesInfo.Device[] devices = capabilitiesInfo.getDevicesByDeviceType(isHWdeviceType);
    		for(int i=0; i<devices.length; i++) {
    			// Only devices whose blade slot is 0 are considered, so a matching port on another
    			// slot is ignored.
    			if (devices[i].getBladeSlot() == 0) { // local slot devices
    				if (devices[i].getBladePort() == portNumber) {
			        	// The loop has no break, so if several local devices share the port, the
			        	// last one in the array wins.
			        	bytes = new byte[3];
			            bytes[0] = (byte) devices[i].getPCISlot();
			            bytes[1] = (byte) devices[i].getPCIBus();
			            // Packs the device number into the top five bits and the function into the
			            // low three. For example, device 3 and function 1 give 0x18 + 0x01 = 0x19.
			            bytes[2] = (byte) ((((devices[i].getPCIDevice())<<3) & 0xf8) + (devices[i].getPCIFunction() & 0x7));
    				}    			
    			}
    		}
    		if(bytes.length == 0) {
    			ASMLog.error.println(logPreFix + "Can not find corresponding slot/PFA in Capability version2 using port number=" + portNumber + ", deviceType(is haredware)=" + isHWdeviceType);
    		}
    	} else {
    		ASMLog.error.println(logPreFix + "Can not find corresponding slot/PFA, because the version Capability is not 2 but " + capabilitiesInfo.getVersion());
    	}
    	
    	return bytes;
    }
    
    /**
     * Returns the generated VPD block as a byte array
     * 
     * @return The VPD block
     */
    public byte[] getVPDBlock()
    {
        return arrayVPDBytes;
    }

    /**
     * Returns an InitiatorBootBlock array of the boot initiators. If the
     * InitiatorBootInfoBlock was neither parsed nor created previously, this
     * function will return null
     * 
     * @return An array of the blade boot initiator blocks
     */
    public BootInitiatorBlock[] getBootInitiators()
    {
        return bootInitiators;
    }

    /**
     * Calculates the checksum for the data stored in an array of bytes
     * 
     * @param arrayBytes
     *                The array of bytes to calculate the checksum on
     * @param length
     *                The length of the array
     * @return The 2's complement checksum of the given array of bytes
     */
    private byte calculateChecksum(byte[] arrayBytes, int length)
    {
        // Byte addition wraps modulo 256, so the sum never overflows into a larger type.
        byte sum = 0;

        for (int i = 0; i < length; i++)
        {
            sum += arrayBytes[i];
        }
        // Negating the sum makes all bytes, the checksum included, add up to 0 modulo 256. For
        // example, if the other bytes sum to 0x11, the checksum is 0xEF, and 0x11 + 0xEF = 0x100
        // wraps to 0. This only holds because the checksum byte is 0 when the sum is taken.
        byte checksum = (byte) (0 - sum);
        return checksum;
    }

    /**
     * Sets the parameter block usage, extra parameter block count, etc for the 
     * boot initiator specified
     * 
     * @param initiator The initiator to get parameter block info for
     * @param initiatorNum The number of the boot initiator
     * @param startBlockNum Starting parameter block index
     * @param blockCount how many blocks are used
     */
    private void setParameterBlockInfo(Initiator initiator, int initiatorNum, int startBlockNum, 
    		int blockCount) {
   
        // The count excludes the first block, so an initiator needing 1 block reports 0 extra
        // blocks.
        bootInitiators[initiatorNum].setExtraParmBlockCount(blockCount - 1);
        
        int[] blockUsages;
        // At most two indices are recorded. For example, start 3 with count 2 gives {3, 4}, and
        // count 1 gives {3}.
        if(blockCount > 1) {
        	blockUsages = new int[] {startBlockNum, startBlockNum + 1};
        } else {
        	blockUsages = new int[] {startBlockNum};
        }
        bootInitiators[initiatorNum].setParameterBlockUsage(blockUsages);
    }

}
