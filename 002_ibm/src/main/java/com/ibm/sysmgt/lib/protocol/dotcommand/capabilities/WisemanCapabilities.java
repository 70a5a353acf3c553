package com.ibm.sysmgt.lib.protocol.dotcommand.capabilities;

import com.ibm.sysmgt.lib.comm.Capabilities;

/**
 * Capabilities of the Wiseman adapter type, main board or option card variant: the bits it
 * reports, with no extended capability added.
 */
public class WisemanCapabilities extends Capabilities
{
	protected boolean bIsOptionCard = false;

	public WisemanCapabilities()
	{
		this( false );
	}

	public WisemanCapabilities( Capabilities copy )
	{
		this( copy, false );
	}

	public WisemanCapabilities( boolean optionCard )
	{
		super();
		bIsOptionCard = optionCard;
	}

	public WisemanCapabilities( Capabilities copy, boolean optionCard )
	{
		super( copy );
		bIsOptionCard = optionCard;
	}
}
