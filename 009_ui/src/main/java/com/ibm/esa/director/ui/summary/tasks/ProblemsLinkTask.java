package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryTask;

import java.util.Locale;

/**
 * Problems section entry for the problems list task; ProblemsHistoryLinkTask targets the same task
 * id.
 */
public class ProblemsLinkTask implements ISummaryTask
	{
	
	public static final String copyright = "Licensed Materials - Property of Acme, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$
		
		/**
		 * Returns the label of the task.
		 */
		public String getLabel(Locale locale) {
			return EsaStringFetcher.getString("SUMMARY_PROBLEM_TASK_LINK", locale);
		}
		
		/**
		 * Returns the parent component ID.
		 */
		public String getParentComponentID() {
			return "com.ibm.esa.director.ui.summary.ProblemsTaskComponent"; //$NON-NLS-1$
		}
	
		/**
		 * Returns the taskID of the 'Problems list' task for which
		 * this is an entry point.
		 */
		public String getTaskID() {
			return "com.ibm.usmi.console.activeAlerts.ProblemsUITask"; //$NON-NLS-1$
		}
	
		/**
		 * Returns an int value that defines a weight to be used in the sorting
		 * algorithm used to sort the tasks in the UI.
		 */
		public int getUISortWeight() {
			// Lowest weight among the problems section entries here, below 200, 300 and 400.
			return 100;
		}
	
		/**
		 * Returns the ID of this task.
		 */
		public String getSummaryTaskID() {
			// Equals the fully qualified class name; update it if the class is moved or renamed.
			return "com.ibm.esa.director.ui.summary.tasks.ProblemsLinkTask"; //$NON-NLS-1$
		}
	
		/**
		 * Is this entry point visible in the UI.
		 */
		public boolean isVisible() {
			
			return true;
		}
	}
