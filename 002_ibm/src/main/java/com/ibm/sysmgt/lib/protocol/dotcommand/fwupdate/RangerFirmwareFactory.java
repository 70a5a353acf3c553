package com.ibm.sysmgt.lib.protocol.dotcommand.fwupdate;

import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

/**
 * Firmware updates of the oldest dot-command adapter type: compressed images, flashed like the
 * Wiseman adapters' (the compressed file format's filter and provider).
 */
public class RangerFirmwareFactory extends CompressedFirmwareFactory {

	public RangerFirmwareFactory(DCCommSession _session) {
		super(_session);
	}
}
