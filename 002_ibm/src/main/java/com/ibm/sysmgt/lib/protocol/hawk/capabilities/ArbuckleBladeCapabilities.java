/*
 * Registers capability codes 197 and 198 through the inherited setCapability.
 */
package com.ibm.sysmgt.lib.protocol.hawk.capabilities;

public class ArbuckleBladeCapabilities extends HawkCapabilities {
	@Override
	protected void initExtendedCapabilities(){
		super.setCapability((short) 197);
		super.setCapability((short) 198);
	}
}
