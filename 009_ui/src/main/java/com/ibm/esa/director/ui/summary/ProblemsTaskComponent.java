package com.ibm.esa.director.ui.summary;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.AbstractTaskComponent;

import java.util.Locale;

/**
 * This class implements the ISummaryTaskComponent interface. It provides the
 * UI for the "see all open problems" task.
 * 
 */
public class ProblemsTaskComponent extends AbstractTaskComponent
{
	public static final String copyright = "Licensed Materials - Property of Acme Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Vendor.";

	public static final String COMPONENT_ID = "com.ibm.esa.director.ui.summary.ProblemsTaskComponent";
	
	// Constructor sets the parent category id and sort weight.
	public ProblemsTaskComponent()
	{
		// Same parent category as ProblemsComponent; weight 200 places this task after that
		// component (100).
		super("com.ibm.esa.director.ui.summary.ProblemsCategory", 200);
	}

	// Indicate the label to be used by the task component.
	public String getLabel(Locale locale)
	{
		// The label is resolved on each call for the caller's locale.
		return EsaStringFetcher.getString("SUMMARY_PROBLEMS_TASK_LABEL", locale);
	}

	public String getComponentID() {
		return COMPONENT_ID;
	}

}
