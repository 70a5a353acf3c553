/*
 * Describes the summary console task by giving its task ID, navigation element, sort weight,
 * weight and targeting value, and places it in the same task category as the getting-started task.
 * Title and description are looked up through EsaStringFetcher by key and locale alone. This
 * two-argument form passes no bundle name, unlike the getting-started task.
 */
package com.ibm.esa.director.ui.tasks;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * ESA's Summary task.
 * @ibm-api
 */
public class EsaSummaryUserInterfaceTask extends EsaBaseUserInterfaceTask {

	public static final String copyright = 
		"Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
			+ "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + "restricted Rights - "
			+ "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
			+ "Contract with IBM Corp.";
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.task.IUserInterfaceTask#getTaskID()
	 */
	public String getTaskID() {
		return "com.ibm.esa.director.ui.summary";
	}
	
	protected String getpageUID(IUserInterfaceActivationContext ctxt) {
		return "com.ibm.esa.director.ui.summary.navigationElement";
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.usmi.services.task.IUserInterfaceTask#getUISortWeight()
	 */
	public int getUISortWeight() {
		return -1;
	}
	
	public int getUIWeight() {
		return 50;
	}

	public int isTargeted() {
		return 2;
	}
	
	public boolean isMultiTargeted() {
		return false;
	}
	
	public ResourceListCriteria getTargetSpec() {
		return null;
	}
	
	public String getDescription(Locale locale) {
	    return EsaStringFetcher.getString("SUMMARY_TASK_DESC", locale);
	}
	
	/**
	 * Shares this category string with the getting-started task, so both are grouped under it.
	 */
	public String getCategory() {
		return "EsaTaskCategory";
	}
	
	public String getTitle(Locale locale) {
	    return EsaStringFetcher.getString("SUMMARY_TASK_TITLE", locale);
	}
}
