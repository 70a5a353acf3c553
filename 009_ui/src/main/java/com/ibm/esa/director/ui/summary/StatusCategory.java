package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryCategory;

import java.util.Locale;

/**
 * This is the status summary page category.  That is, it is the category for the
 * main status summary page.  Now it's true we don't have a complicated set of
 * panels here, yet it makes sense to still divide it off from the other summary
 * pages in order to contain what's contained within.
 *
 */
public class StatusCategory implements ISummaryCategory
	{
    /**
     * Consts
     */
	public static final String copyright = "Licensed Materials - Property of IBM, "
			+"5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users "
			+"restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule "
			+"Contract with IBM Corp.";

	/**
	 * Constructor.
	 */
	public StatusCategory()
		{
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryCategory#getCategoryID()
	 */
	public String getCategoryID()
		{
		// StatusComponent and StatusTaskComponent use this same string as their parent category
		// ID. Changing it here alone separates them from this category.
		return "com.ibm.esa.director.ui.summary.StatusCategory";
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryCategory#getLabel()
	 */
	public String getLabel(Locale locale)
		{
		// The label is looked up per locale from the SUMMARY_HEADING_STATUS key.
		return EsaStringFetcher.getString("SUMMARY_HEADING_STATUS", locale);
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryCategory#getDescription()
	 */
	public String getDescription(Locale locale)
		{
		// Value binding expression for the status summary text.
		return "#{SummaryBean.statusSummary}";
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.ISummaryCategory#getUISortWeight()
	 */
	public int getUISortWeight()
		{
		// Sets this category's order among the summary categories, compared with the weights of
		// the others.
		return 200;
		}

	}
