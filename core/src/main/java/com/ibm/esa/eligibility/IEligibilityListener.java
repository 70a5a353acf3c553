package com.ibm.esa.eligibility;

/**
 * Told when the eligibility policy changes.
 */
public interface IEligibilityListener {

	public void descriptorChanged(EligibilityEvent event);
}
