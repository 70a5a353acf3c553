package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryCategory;

import java.util.Locale;

/**
 * The settings summary category.
 * 
 */
public class SettingsCategory implements ISummaryCategory
{
	public static final String copyright = "Licensed Materials - Property of Acme Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";
	
	/**
	 * Get the unique category id.
	 */
	public String getCategoryID()
	{
		// SettingsComponent names this id as its parent, so the two strings must stay equal.
		return "com.ibm.esa.director.ui.summary.SettingsCategory";
	}

	/**
	 * Get the category label.
	 */
	public String getLabel(Locale locale)
	{
		return EsaStringFetcher.getString("SUMMARY_HEADING_SETTINGS", locale);
	}

	/**
	 * Get the category description.
	 */
	public String getDescription(Locale locale)
	{
		// Returns a value-binding expression, not localized text, unlike getLabel.
		return "#{SummaryBean.settingsSummary}";
	}

	/**
	 * Get the sort for this category.
	 */
	public int getUISortWeight()
	{
		// Sort weight 300, compared with the weights of other summary categories.
		return 300;
	}

}
