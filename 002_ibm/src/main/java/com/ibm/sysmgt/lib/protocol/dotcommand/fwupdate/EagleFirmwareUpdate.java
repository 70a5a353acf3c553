/*
 * Wraps an image for an Eagle module and, while the base class scans it once at construction,
 * picks two facts out of its dot commands: the byte count of all write-byte data and the
 * destination byte of the request-permission command. That destination is kept raw for matching
 * the module's flash-status reply. It is also mapped to one of the generic FW_TYPE values for
 * dispatching.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.debug.ASMLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class EagleFirmwareUpdate 
extends FirmwareUpdate {

	// A member used to cache the known type of the contents of the flash image(s)
	protected int targetType = 0;
	/**
	 * Stays 0xff, and targetType stays FW_TYPE_UNKNOWN, until a request-permission command is
	 * sniffed; if the image holds several, the last one wins.
	 */
	protected byte rawTargetType = (byte)0xff;


	public static final byte FLASH_DEST_SP_EAGLE 		 = (byte)0x5e;
	public static final byte FLASH_DEST_SP_EAGLE_MAIN   = (byte)0x5c;
	public static final byte FLASH_DEST_SP_EAGLE_BOOT   = (byte)0x5b;
	public static final byte FLASH_DEST_SP_EAGLE_VNC    = (byte)0x55;
	public static final byte FLASH_DEST_COMP_RGR2       = (byte)0xB0;
	public static final byte FLASH_DEST_BIOS_I32        = (byte)0xB1;
	public static final byte FLASH_DEST_BIOS_I64        = (byte)0xB2;
	public static final byte FLASH_DEST_BIOS_NUMA       = (byte)0xB3;
	public static final byte FLASH_DEST_DIAG_ORIG       = (byte)0xD0;
	public static final byte FLASH_DEST_SEC_RH          = (byte)0x40;
	public static final byte FLASH_DEST_I2C_PB          = (byte)0x10;
	public static final byte FLASH_DEST_I2C_SPI         = (byte)0x15;
	public static final byte FLASH_DEST_I2C_FP          = (byte)0x1F;
	public static final byte FLASH_DEST_LOOK_PB         = (byte)0x82;
	public static final byte FLASH_DEST_LOOK_DMC       	= (byte)0x4e;	

	public EagleFirmwareUpdate(File _file)
	throws FileNotFoundException, IOException, SPException {
		super(_file);
		// Must run after super so the stream exists. It consumes the whole image and then reopens
		// it, leaving the object ready to replay from the first packet.
		initialize();
	}


	public EagleFirmwareUpdate(byte[] _bytes)
	throws IOException, SPException {
		super(_bytes);
		initialize();
	}

	public int getTargetType() {
		return targetType;
	}


	/**
	 * Returns the raw target type byte as specified for the file/packets for in EO/Eagle.
	 * 
	 * @return the raw target type byte
	 */
	public byte getRawTargetType() {
		return rawTargetType;
	}


	/**
	 * Parse the command for commands to spy.  
	 *
	 */
	@Override
	protected void sniff(byte[] cmd) {
		String methodName = "EagleFirmwareUpdate.sniff()";
		if (CommandFormatter.sameCommand(Commands.SPC_EAGLE_FLASH_WRITE_BYTE, cmd)) {
			updateImageByteCount(CommandFormatter.getDataLength(cmd));
		}
		else if (CommandFormatter.sameCommand(Commands.SPC_EAGLE_FLASH_REQUEST_PERMISSION, cmd)) {
			// The destination is the first data byte of the command.
			rawTargetType = CommandFormatter.getData(cmd)[0];
			ASMLog.verbose.println(methodName + " Raw target type = " + rawTargetType);
			targetType = getTargetTypeFromPermissionData(rawTargetType);
		}
	}


	/**
	 * Converts the value in the "request permission" message to the ASM firmware update type for dispatching.
	 * 
	 * @param type
	 * @return the firmware update type
	 */
	public static int getTargetTypeFromPermissionData(byte type) {
		// Several destinations share a type: B1, B2 and B3 all give FW_TYPE_SYSTEM_BIOS, and
		// COMP_RGR2 gives FW_TYPE_SP_MAIN_ROM like SP_EAGLE_MAIN. FLASH_DEST_SP_EAGLE, SEC_RH,
		// I2C_SPI, the initial 0xff and any unlisted byte fall to FW_TYPE_UNKNOWN.
		int targetType = FW_TYPE_UNKNOWN;
		switch (type) {
		case FLASH_DEST_SP_EAGLE_BOOT : 
			targetType = FW_TYPE_SP_BOOT_ROM;
			break;
		case FLASH_DEST_SP_EAGLE_MAIN :	
			targetType = FW_TYPE_SP_MAIN_ROM;
			break;
		case FLASH_DEST_COMP_RGR2 :
			targetType = FW_TYPE_SP_MAIN_ROM;
			break;
		case FLASH_DEST_BIOS_I32 :
			targetType = FW_TYPE_SYSTEM_BIOS;
			break;
		case FLASH_DEST_BIOS_I64 :
			targetType = FW_TYPE_SYSTEM_BIOS;
			break;
		case FLASH_DEST_BIOS_NUMA :
			targetType = FW_TYPE_SYSTEM_BIOS;
			break;
		case FLASH_DEST_SP_EAGLE_VNC :
			targetType = FW_TYPE_VNC;
			break;
		case FLASH_DEST_I2C_FP :
			targetType = FW_TYPE_SP_FP;
			break;
		case FLASH_DEST_I2C_PB :
			targetType = FW_TYPE_SP_PB;
			break;
		case FLASH_DEST_LOOK_PB :
			targetType = FW_TYPE_SP_LOOKOUT_PB;
			break; 
		case FLASH_DEST_LOOK_DMC :
			targetType = FW_TYPE_SP_LOOKOUT_DMC;
			break; 
		case FLASH_DEST_DIAG_ORIG: 
			targetType = FW_TYPE_DIAGS; 
			break;
		default :
			break;
		}

		return targetType;
	}


}
