/*
 * Registers capability codes 196 and 198 through the inherited setCapability.
 */
package com.ibm.sysmgt.lib.protocol.hawk.capabilities;

public class PBladeCapabilities extends HawkCapabilities {
	@Override
	protected void initExtendedCapabilities(){
		super.setCapability((short) 196);
		super.setCapability((short) 198);
	}
}
