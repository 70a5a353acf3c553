package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/**
 * Accepts the firmware files for one target of a service processor: flash packages of the Eagle (Falcon/Raptor) adapters
 * (".PKT" files whose name holds the target key at position 4: "MN" main application, "BR" boot
 * ROM).
 */
public class EagleFilenameFilter extends FWUpdateFilenameFilter {

	public EagleFilenameFilter(DCCommSession _session, int _type) {
		super(_session, _type);
		fileExtension = "PKT";
		targetKey = (2 == _type) ? "BR" : "MN";
	}
}
