/*
 * Stand-in for the management server's display information of a task (the host program cannot be
 * had).
 */
package com.ibm.usmi.services.task;

import java.util.Locale;

public interface ITaskDisplayInfo {
	String getTitle(Locale locale);

	String getDescription(Locale locale);

	String getContextChooserDescription(Locale locale);

	String getCategory();
}
