/*
 * Produces the Eagle-specific pieces of a firmware update for one DCCommSession: a filename filter
 * per update type, and a provider that sends a chosen image file over that session.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateFactory;
import com.ibm.sysmgt.lib.fwupdate.FWUpdateProvider;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;

public class EagleFirmwareFactory 
extends FWUpdateFactory {

	protected DCCommSession session = null;

	public EagleFirmwareFactory(DCCommSession _session) {
		session = _session;
	}

	
	@Override
	public FilenameFilter getFileFilter(int type) {
		return new EagleFilenameFilter(session, type);
	}

	@Override
	public FWUpdateProvider getProvider(File file)
	throws FileNotFoundException, IOException, SPException {
		// Building the EagleFirmwareUpdate parses the whole file first, so a malformed or
		// oversized frame throws here before any provider exists.
		return new EagleFileProvider(session, new EagleFirmwareUpdate(file));
	}

}
