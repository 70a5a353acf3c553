package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateFactory;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * Firmware updates of the oldest dot-command adapter type: compressed images, flashed like the
 * Wiseman adapters'.
 */
public class RangerFirmwareFactory extends FWUpdateFactory {

	protected DCCommSession session = null;

	public RangerFirmwareFactory(DCCommSession _session) {
		session = _session;
	}

	public FilenameFilter getFileFilter(int type) {
		return new CompressedFilenameFilter(session, type);
	}

	public FWUpdateProvider getProvider(File file) throws FileNotFoundException, IOException, SPException {
		return new CompressedFileProvider(session, new CompressedFirmwareUpdate(file));
	}
}
