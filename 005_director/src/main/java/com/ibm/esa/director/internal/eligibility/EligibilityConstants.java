package com.ibm.esa.director.internal.eligibility;

/**
 * EligibilityManager matches these tokens by substring, so a new token must never be contained in
 * an existing one.
 */
public interface EligibilityConstants {
	public final static String copyright = "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
	
	// Eligibility token for enabling hardware problem
	public static final String HARDWARE_PROBLEM_TOKEN = "com.ibm.esa.problem.reporting.hardware";
	
	// Eligibility token for enabling hardware inventory
	public static final String HARDWARE_INVENTORY_TOKEN = "com.ibm.esa.inventory.reporting.hardware";
	
	// Eligibility token for enabling software inventory
	public static final String SOFTWARE_INVENTORY_TOKEN = "com.ibm.esa.inventory.reporting.software";
	
}
