package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/**
 * Accepts the firmware files for one target of a service processor: compressed images of the Wiseman adapters
 * (".CMP" files whose name holds the target key at position 4: "MN" main application, "BR" boot
 * ROM).
 */
public class CompressedFilenameFilter extends FWUpdateFilenameFilter {

	public CompressedFilenameFilter(DCCommSession _session, int _type) {
		super(_session, _type);
		fileExtension = "CMP";
		targetKey = (2 == _type) ? "BR" : "MN";
	}
}
