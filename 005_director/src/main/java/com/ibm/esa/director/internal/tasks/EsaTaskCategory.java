/*
 * Defines the top-level task category "EsaTaskCategory", the ID that
 * CheckUnknownSystemEligibilityTask and CollectDsaTask return from getCategory; its label is
 * looked up through TaskTranslator and its UI sort weight is fixed.
 */
package com.ibm.esa.director.internal.tasks;

import com.ibm.usmi.kernel.task.DefaultTaskCategory;

import java.util.Locale;

/**
 * Top level category for all ESA tasks
 */
public class EsaTaskCategory extends DefaultTaskCategory {
	public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	public static final String ESA_TASKCATEGORY_ID = "EsaTaskCategory";

	private static final int ESA_TASKWEIGHT = 300;

	private static final String TASK_TITLE = "tasks.category";

	public EsaTaskCategory() {
		super(ESA_TASKCATEGORY_ID, 0);
	}

	public int getUISortWeight() {
		return ESA_TASKWEIGHT;
	}

	public String getLabel(Locale locale) {
		return TaskTranslator.getString(locale, TASK_TITLE);
	}

	/**
	 * Returning null gives the category no parent, placing it at the top level.
	 */
	public String getParent() {
		return null;
	}

}
