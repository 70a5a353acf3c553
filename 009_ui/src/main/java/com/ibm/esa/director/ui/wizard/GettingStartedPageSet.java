package com.ibm.esa.director.ui.wizard;

import com.ibm.esa.director.ui.beans.AuthorizePageBean;
import com.ibm.esa.director.ui.beans.AutomaticMonitoringPageBean;
import com.ibm.esa.director.ui.beans.GettingStartedSummaryPageBean;
import com.ibm.esa.director.ui.beans.GettingStartedWelcomePageBean;
import com.ibm.esa.director.ui.beans.ServiceContactPageBean;
import com.ibm.esa.director.ui.beans.SystemLocationPageBean;
import com.ibm.usmi.console.faces.model.AbstractWizardPageSet;
import com.ibm.usmi.console.faces.model.IWizardDynamicPage;

import java.util.ArrayList;

 /**
  * Wizard pageset for the Getting Started wizard
  *
  */
public final class GettingStartedPageSet extends AbstractWizardPageSet {

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 "
		+ "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - "
		+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * constructor
	 * 
	 * @param dynamicPages
	 *            extension point pages placed between the location and
	 *            authorize pages
	 */
	public GettingStartedPageSet(ArrayList<IWizardDynamicPage> dynamicPages) {

		// Add the welcome page
		addBean(GettingStartedWelcomePageBean.getInstance());

		// Service Contact
		addBean(ServiceContactPageBean.getInstance());

		// System Location
		addBean(SystemLocationPageBean.getInstance());

		// Dynamic set of extension point pages
		for (IWizardDynamicPage dynamicPage : dynamicPages) {
			// Dynamic pages are added in list order between System Location and Authorize. An
			// empty list adds no pages, and a null list fails in the loop.
			addBean(dynamicPage);
		}

		// Authorize
		addBean(AuthorizePageBean.getInstance());

		// AutomaticMonitoringPageBean
		addBean(AutomaticMonitoringPageBean.getInstance());
		
		// Add the summary page
		addBean( GettingStartedSummaryPageBean.getBean() );
	}
}
