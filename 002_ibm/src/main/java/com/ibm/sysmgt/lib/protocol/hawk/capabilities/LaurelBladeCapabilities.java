/*
 * Registers capability codes 197, 196 and 198, in that order, through the inherited setCapability.
 */
package com.ibm.sysmgt.lib.protocol.hawk.capabilities;

public class LaurelBladeCapabilities extends HawkCapabilities {
	@Override
	protected void initExtendedCapabilities(){
		super.setCapability((short) 197);
		super.setCapability((short) 196);
		super.setCapability((short) 198);
	}
}
