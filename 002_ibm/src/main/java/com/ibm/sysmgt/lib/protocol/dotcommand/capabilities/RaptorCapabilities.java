package com.ibm.sysmgt.lib.protocol.dotcommand.capabilities;

import com.ibm.sysmgt.lib.comm.Capabilities;

/**
 * Skeletal implementation of a capabilities variant, usable for both main board and option card variants.
 */
public class RaptorCapabilities extends Capabilities
{
	protected boolean bIsOptionCard = false;

	public RaptorCapabilities()
	{
		// Defaults to optionCard false, the main board variant.
		this( false );
	}

	public RaptorCapabilities( Capabilities copy )
	{
		this( copy, false );
	}

	public RaptorCapabilities( boolean optionCard )
	{
		super();
		// Set after super() and before this call, so the flag is already in place when it runs.
		bIsOptionCard = optionCard;
		initExtendedCapabilities();
	}

	public RaptorCapabilities( Capabilities copy, boolean optionCard )
	{
		super( copy );
		bIsOptionCard = optionCard;
		initExtendedCapabilities();
	}

	@Override
	protected void initExtendedCapabilities()
	{
		// Adds capability 193 on top of the base or copied set.
		setCapability( (short)193 );
	}
}
