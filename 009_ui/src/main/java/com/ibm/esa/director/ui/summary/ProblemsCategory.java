package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryCategory;

import java.util.Locale;

/**
 * This is the summary category interface implementation for the problems summary page.
 * 
 * @see com.ibm.usmi.console.summary.ISummaryCategory
 */
public class ProblemsCategory implements ISummaryCategory
{
    /** Our standard copyright */
    public static final String copyright = "Licensed Materials - Property of Acme Ltd., 5722-SSI, 5765-E73, " + 
                                               "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US " +
                                               "Government Users restricted Rights - Use, Duplication or " +
                                               "Disclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

    
	/**
	 * This is a constructor for ProblemsCategory Object.
	 */
	public ProblemsCategory()
    {
		super();
	}

	/**
	 * This is what will be used to place this category on the summary page
	 * 
	 * @see com.ibm.usmi.console.summary.ISummaryCategory#getCategoryID()
	 */
	public String getCategoryID()
    {
		// The id is this class's name written as a literal, so renaming or moving the class does
		// not change it.
		return "com.ibm.esa.director.ui.summary.ProblemsCategory";
	}

	/**
     * Method called when constructing labels.
     * 
     * @see com.ibm.usmi.console.summary.ISummaryCategory#getLabel(java.util.Locale)
     */
	public String getLabel(Locale locale)
    {

		// The heading text comes from the SUMMARY_HEADING_PROBLEMS resource key in the caller's
		// locale.
		return EsaStringFetcher.getString("SUMMARY_HEADING_PROBLEMS", locale);
	}

	/**
     * Description for this page.
     * 
     * @see com.ibm.usmi.console.summary.ISummaryCategory#getDescription(java.util.Locale)
     */
    public String getDescription(Locale locale)
    {
        // Returns an expression string rather than text. The locale is not used, so every locale
        // gets the same expression.
        return "#{SummaryBean.problemsSummary}";
    }

    /**
	 * Sort weight of this category on the summary page.
	 * 
	 * @see com.ibm.usmi.console.summary.ISummaryCategory#getUISortWeight()
	 */
    public int getUISortWeight()
    {
        // Fixed weight of 100 that orders this category among the other summary categories.
        return 100;
    }

}
