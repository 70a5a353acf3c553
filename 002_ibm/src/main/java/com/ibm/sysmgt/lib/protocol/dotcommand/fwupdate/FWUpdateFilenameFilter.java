/*
 * Accepts a filename when the two characters at positions 4 and 5 equal targetKey and the name
 * ends with fileExtension, with both tests ignoring case.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

import java.io.File;
import java.io.FilenameFilter;

/**
 * System 'x' specific filename filter that validates names such as System x 
 * firmware packages.
 * 
 */
public abstract class FWUpdateFilenameFilter 
implements FilenameFilter {

	protected DCCommSession session = null;
	protected int type = 0;
	protected String fileExtension = null;
	protected String targetKey = null;


	public FWUpdateFilenameFilter(DCCommSession _session, int _type) {
		session = _session;
		type    = _type;
	}

	
	/**
	 * targetKey and fileExtension start null and must be set before this is called. With key "yz"
	 * and extension ".upd", "ab12YZ.upd" passes, while any name shorter than six characters fails
	 * the region test.
	 */
	public boolean accept(File directory, String filename) {
		ASMLog.verbose.println("FWUpdateFilenameFilter.accept() filename = \"" + filename + "\"");
		boolean bMatches = filename.regionMatches(true, 4, targetKey, 0, 2)
				&& filename.toUpperCase().endsWith(fileExtension.toUpperCase());
		return bMatches;
	}
	

}
