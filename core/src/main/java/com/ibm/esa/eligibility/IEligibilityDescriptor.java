package com.ibm.esa.eligibility;

/**
 * What a kind of system is eligible for: a named entry of an eligibility policy with its tokens
 * (for example com.ibm.esa.problem.reporting.hardware).
 */
public interface IEligibilityDescriptor {

	public String[] getTokens();
}
