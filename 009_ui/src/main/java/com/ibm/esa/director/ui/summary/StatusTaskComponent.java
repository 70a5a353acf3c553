/*
 * Defines the task entry for the agent status summary page; it attaches itself to the status
 * category and returns a localized label and a fixed component ID.
 */
package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.AbstractTaskComponent;

import java.util.Locale;

/**
 * Status summary task component.
 *
 */
public class StatusTaskComponent extends AbstractTaskComponent
	{
	/**
	 * Consts.
	 */
	public static final String copyright = "Licensed Materials - Property of IBM, "
			+"5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users "
			+"restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule "
			+"Contract with IBM Corp.";

	public static final String COMPONENT_ID = "com.ibm.esa.director.ui.summary.StatusTaskComponent";

	/**
	 * Constructor.
	 */
	public StatusTaskComponent()
		{
		// This string must equal what StatusCategory.getCategoryID() returns, or the task will not
		// be tied to the status category; change both together.
		super("com.ibm.esa.director.ui.summary.StatusCategory", 200);
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.AbstractTaskComponent#getLabel(java.util.Locale)
	 */
	public String getLabel(Locale locale)
		{
		// The label text is looked up by resource key for the caller's locale.
		return EsaStringFetcher.getString("SUMMARY_STATUS_TASK_LABEL", locale);
		}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.console.summary.AbstractTaskComponent#getComponentID()
	 */
	public String getComponentID()
		{
		return COMPONENT_ID;
		}

	}
