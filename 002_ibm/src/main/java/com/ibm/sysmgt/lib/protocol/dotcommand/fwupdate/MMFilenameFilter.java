package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/**
 * Accepts the firmware files for one target of a chassis management module (".PKT" files whose
 * name holds the target key at position 4: "MN" main application, "BR" boot ROM); fileFamily
 * tells the family of the target's file names.
 */
public class MMFilenameFilter extends FWUpdateFilenameFilter {

	protected byte fileFamily = 0;

	public MMFilenameFilter(DCCommSession _session, int _type) {
		super(_session, _type);
		fileExtension = "PKT";
		targetKey = (2 == _type) ? "BR" : "MN";
		fileFamily = 1;
	}
}
