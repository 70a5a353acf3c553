/*
 * Capabilities subclass that keeps an option-card flag and, on every construction path, adds
 * capability code 193 to what the superclass built or copied.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.capabilities;

import com.ibm.sysmgt.lib.comm.Capabilities;

/**
 * Skeletal implementation of a capabilities variant.
 */
public class FalconCapabilities extends Capabilities
{
	protected boolean bIsOptionCard = false;

	public FalconCapabilities()
	{
		// The no-argument and copy constructors both pass false, so defaults are not option cards.
		this( false );
	}

	public FalconCapabilities( Capabilities copy )
	{
		this( copy, false );
	}

	public FalconCapabilities( boolean optionCard )
	{
		super();
		bIsOptionCard = optionCard;
		initExtendedCapabilities();
	}

	public FalconCapabilities( Capabilities copy, boolean optionCard )
	{
		super( copy );
		bIsOptionCard = optionCard;
		initExtendedCapabilities();
	}

	@Override
	protected void initExtendedCapabilities()
	{
		setCapability( (short)193 );
	}
}
