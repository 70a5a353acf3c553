package com.ibm.sysmgt.lib.protocol.ipmi.capabilities;

import com.ibm.sysmgt.lib.comm.Capabilities;

/**
 * Capabilities of an IPMI BMC. A standalone BMC has none of the extended capability bits;
 * IPMICommSession sets the blade ones it finds in the blade descriptor.
 */
public class IPMICapabilities extends Capabilities
{
	public IPMICapabilities()
	{
		super();
	}

	public IPMICapabilities( Capabilities copy )
	{
		super( copy );
	}
}
