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
 * Each `getProvider` call builds a fresh update and provider for the given file.
 */
public class CompressedFirmwareFactory extends FWUpdateFactory {

/**
 * 
 * This factory handles the "Compressed File Format".  This is a file format that only contains
 * well-formed dot commands, one after the other.
*/

	protected DCCommSession session = null;
	
	public CompressedFirmwareFactory(DCCommSession _session) {
		session = _session;
	}
	
	/**
	 * @see com.ibm.sysmgt.lib.fwupdate.FWUpdateFactory#getFileFilter(int)
	*/
	public FilenameFilter getFileFilter(int type) {
		return new CompressedFilenameFilter(session, type);
	} 
	
	
	public FWUpdateProvider getProvider(File file)
	  														throws FileNotFoundException, IOException, SPException {
		// Building the update can already throw file and SP exceptions, before any provider
		// exists.
		return new CompressedFileProvider(session, new CompressedFirmwareUpdate(file));
	} // end getProvider()
}
