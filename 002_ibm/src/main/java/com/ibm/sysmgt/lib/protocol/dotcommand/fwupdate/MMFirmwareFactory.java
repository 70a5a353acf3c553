package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

import java.io.FilenameFilter;

/**
 * Firmware updates of a chassis management module: its ".PKT" packages, flashed like the Eagle
 * adapters' images (the Eagle provider, with the module's own file filter).
 */
public class MMFirmwareFactory extends EagleFirmwareFactory {

	public MMFirmwareFactory(DCCommSession _session) {
		super(_session);
	}

	public FilenameFilter getFileFilter(int type) {
		return new MMFilenameFilter(session, type);
	}
}
