/*
 * Capabilities subclass whose two constructors let the superclass build a fresh set or copy
 * another, then add capability codes 193 and 194.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.capabilities;

import com.ibm.sysmgt.lib.comm.Capabilities;

/**
 * Capabilities for Management modules.
 */
public class ManagementModuleCapabilities extends Capabilities
{
	public ManagementModuleCapabilities()
	{
		super();
		initExtendedCapabilities();
	}

	public ManagementModuleCapabilities( Capabilities copy )
	{
		super( copy );
		initExtendedCapabilities();
	}

	@Override
	protected void initExtendedCapabilities()
	{
		setCapability( (short)193 );
		setCapability( (short)194 );
	}
}
