package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryTask;

import java.util.Locale;

/**
 * Status section entry that opens SendTestProblemDialogTask; it is hidden while the control
 * service reports status 1.
 */
public class SendTestProblemTask implements ISummaryTask {

    public static final String copyright = "Licensed Materials - Property of Acme, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

	/**
	 * Must equal SendTestProblemDialogTask.TASK_ID; the literal is repeated here rather than
	 * referenced.
	 */
	final String SEND_TEST_PROBLEM_DIALOG_TASK = "com.ibm.esa.director.ui.summary.tasks.SendTestProblemDialogTask"; //$NON-NLS-1$
		
	/**
     * Returns the label of the task.
	 * @param locale 
     */

	public String getLabel(Locale locale) {
		
		return EsaStringFetcher.getString("SUMMARY_SEND_TEST_PROBLEM", locale); //$NON-NLS-1$
	}

	/**
     * Returns the parent component ID.
     */
	public String getParentComponentID() {
		return "com.ibm.esa.director.ui.summary.StatusTaskComponent"; //$NON-NLS-1$
	}

	/**
	 * Returns the taskID of the 'Send Test Problem' task for which this is an
	 * entry point.
	 */
	public String getTaskID() {
		return SEND_TEST_PROBLEM_DIALOG_TASK;
	}

	/**
     * Returns an int value that defines a weight to be used in the sorting
     * algorithm used to sort the tasks in the UI.
     */
	public int getUISortWeight() {
		// Placed before OperationalTestTask (300) under the same status parent.
		return 200;
	}

	/**
     * Returns the ID of this task.
     */
	public String getSummaryTaskID() {
		return "com.ibm.esa.director.ui.summary.tasks.SendTestProblemTask"; //$NON-NLS-1$
	}

	/**
     * Is this entry point visible in the UI.
     */
	public boolean isVisible() {

		IControlService esaControlService = Activator.getDefault().getEsaControlService();  
		// With no control service available, the entry is shown.
		if( esaControlService == null ) {
			return true;
		} else { 
			// Hide while the control status is 1
			int status = esaControlService.getControlStatus();
			if( status == 1 ) {
				return false;
			} else {
				return true;
			}			
		}
	}
}
