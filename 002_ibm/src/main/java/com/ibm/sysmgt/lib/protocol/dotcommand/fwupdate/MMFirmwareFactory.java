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
 * Firmware updates of a chassis management module: its ".PKT" packages, flashed like the Eagle
 * adapters' images.
 */
public class MMFirmwareFactory extends FWUpdateFactory {

	protected DCCommSession session = null;

	public MMFirmwareFactory(DCCommSession _session) {
		session = _session;
	}

	public FilenameFilter getFileFilter(int type) {
		return new MMFilenameFilter(session, type);
	}

	public FWUpdateProvider getProvider(File file) throws FileNotFoundException, IOException, SPException {
		return new EagleFileProvider(session, new EagleFirmwareUpdate(file));
	}
}
