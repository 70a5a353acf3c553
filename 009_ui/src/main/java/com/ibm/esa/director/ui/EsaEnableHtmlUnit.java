package com.ibm.esa.director.ui;

/**
 * To utilize the HtmlUnit testing mechanism, go into this file and turn it on
 */
public class EsaEnableHtmlUnit
{
	/** Copyright notice */
	public static final String copyright =
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  " +
		"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or " +
		"Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Returns if HtmlUnit should be enabled.
	 * @return boolean
	 */
	public static boolean isEnabled() {
		// The value is fixed at false. No property or setting changes it.
		return false;
	}
}
