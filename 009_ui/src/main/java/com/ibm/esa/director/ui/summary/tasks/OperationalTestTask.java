package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryTask;

import java.util.Locale;

/**
 * Status section entry that opens OperationalTestDialogTask; it is hidden while the control
 * service reports status 1.
 */
public class OperationalTestTask implements ISummaryTask {

    public static final String copyright = "Licensed Materials - Property of Acme, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$

	/**
	 * Must equal OperationalTestDialogTask.TASK_ID; the literal is repeated here, not referenced.
	 */
	final String OPERATIONAL_TEST_DIALOG_TASK = "com.ibm.esa.director.ui.summary.tasks.OperationalTestDialogTask"; //$NON-NLS-1$
	
	/**
     * Returns the label of the task.
     */
	public String getLabel(Locale locale) {
		return EsaStringFetcher.getString("SUMMARY_OPERATIONAL_TEST", locale); //$NON-NLS-1$
	}

	/**
     * Returns the parent component ID.
     */
	public String getParentComponentID() {
		return "com.ibm.esa.director.ui.summary.StatusTaskComponent"; //$NON-NLS-1$
	}

	/**
	 * Returns the taskID of the 'Operational Test' dialog task for which this is an
	 * entry point.
	 */
	public String getTaskID() {
		return OPERATIONAL_TEST_DIALOG_TASK;
	}

	/**
     * Returns an int value that defines a weight to be used in the sorting
     * algorithm used to sort the tasks in the UI.
     */
	public int getUISortWeight() {
		// Follows SendTestProblemTask (200) under the same status parent.
		return 300;
	}

	/**
     * Returns the ID of this task.
     */
	public String getSummaryTaskID() {
		return "com.ibm.esa.director.ui.summary.tasks.OperationalTestTask"; //$NON-NLS-1$
	}

	/**
     * Is this entry point visible in the UI.
     */
	public boolean isVisible() {
		
		IControlService esaControlService = Activator.getDefault().getEsaControlService();      
		// Without a control service, the entry stays visible.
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
