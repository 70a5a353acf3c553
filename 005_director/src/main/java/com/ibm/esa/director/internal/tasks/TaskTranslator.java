package com.ibm.esa.director.internal.tasks;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Helper class to translate labels for task related items.
 * 
 * 
 */
public class TaskTranslator {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
    
	private static final String TASK_BUNDLE_NAME = "com.ibm.esa.director.internal.tasks.labels"; //$NON-NLS-1$

	/**
	 * Get the translation of the given property for the given locale
	 * 
	 * @param locale
	 * @param propertyID
	 * @return The translation of the given property for the given locale or the property
	 *         name if the translation can't be found.
	 */
	public static final String getString(Locale locale, String propertyID) {
		// A missing bundle or key returns propertyID itself, so callers get the key as the label.
		// TaskSchedulerHelper then uses that same string as the job title when matching existing
		// jobs.
		try {
		    return ResourceBundle.getBundle(TASK_BUNDLE_NAME, locale).getString(propertyID);
		} catch (Exception ex) {
			return propertyID;
		}
	}
}
