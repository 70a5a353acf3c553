package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CompressedFirmwareUpdate extends FirmwareUpdate {

	
	/**
	 * `initialize()` runs only after `super(_file)` has finished.
	 */
	public CompressedFirmwareUpdate( File _file ) throws FileNotFoundException, IOException, SPException {
		super(_file);
		initialize();
	} // end constructor
	
	/**
	 * @see com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate.FirmwareUpdate#sniff(byte[])
	 * 
	 * The CompressedFirmwareUpdate computes the image byte count from the flash send commands.
	*/
	protected void sniff(byte[] cmd) {
		// Other commands add nothing, so the count is the sum of flash-send data lengths. For
		// example, sends of 256 and 100 bytes give 356.
		if( CommandFormatter.sameCommand(Commands.SPC_SP_CMP_FLASH_SEND, cmd) ) {
			updateImageByteCount(CommandFormatter.getDataLength(cmd));
		}
	} // end sniff()
} // end CompressedFirmwareUpdate
