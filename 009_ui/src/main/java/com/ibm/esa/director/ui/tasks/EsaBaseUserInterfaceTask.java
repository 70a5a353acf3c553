/*
 * Supplies default display answers for page-based console tasks, built on DefaultISCPageTask so
 * that subclasses override only what differs. Description, title, context chooser text and target
 * specification all come back null. Multi-targeting is off, and the targeting value is 3, which
 * every subclass in this package replaces with 2.
 */
package com.ibm.esa.director.ui.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultISCPageTask;

import java.util.Locale;

/**
 * Base user interface task class.
 * @ibm-api
 */
public class EsaBaseUserInterfaceTask extends DefaultISCPageTask {

	public static final String copyright = 
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
			+ "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + "restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#isTargeted()
	 */
	public int isTargeted() {
		return 3;
	}

	/*
	 * This task is not multi-targeted.
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#isMultiTargeted()
	 */
	public boolean isMultiTargeted() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getContextChooserDescription(java.util.Locale)
	 */
	public String getContextChooserDescription(Locale locale) {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getDescription(java.util.Locale)
	 */
	public String getDescription(Locale locale) {
		// Returning null leaves the description unset, so each subclass that shows one overrides
		// this, as every subclass in this package does for both description and title.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getTargetSpec()
	 */
	public ResourceListCriteria getTargetSpec() {
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getTitle(java.util.Locale)
	 */
	public String getTitle(Locale locale) {
		return null;
	}
}
