package com.ibm.sysmgt.lib.protocol.dotcommand.capabilities;

import com.ibm.sysmgt.lib.comm.Capabilities;

/**
 * Capabilities of the oldest dot-command adapter type: the bits it reports, with no extended
 * capability added.
 */
public class RangerCapabilities extends Capabilities
{
	public RangerCapabilities()
	{
		super();
	}

	public RangerCapabilities( Capabilities copy )
	{
		super( copy );
	}
}
