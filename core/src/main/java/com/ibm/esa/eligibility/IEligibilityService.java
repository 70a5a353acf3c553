package com.ibm.esa.eligibility;

import java.util.Dictionary;

/**
 * Decides from the eligibility policy what a system is eligible for.
 */
public interface IEligibilityService {

	/**
	 * @param system the system's properties (system.ibm.machine.type, system.ibm.machine.model, system.os, ...)
	 * @return the descriptor of the first policy entry the system matches, or null
	 */
	public IEligibilityDescriptor getDescriptorFor(Dictionary system);

	/**
	 * @return the descriptor of that name (the model it stands for), or null
	 */
	public IEligibilityDescriptor getDescriptor(String name);

	public IEligibilityDescriptor[] getDescriptors();
}
