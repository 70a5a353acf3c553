/*
 * Renders an object as keyword = value lines for one control file section.
 */
package com.ibm.esa.director.internal.utils;

public interface SectionWriter {

	public static final String copyright = "Licensed Materials - Property of Example Corp. (C) COPYRIGHT 2008.  All Rights Reserved.";
	
	public String toSection();
	
}
