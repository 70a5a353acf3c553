/*
 * Supplies a summary-panel task for starting monitoring, and shows it only while the control
 * service reports a stopped status. It returns the same task ID as the stop task.
 */
package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryTask;

import java.util.Locale;

/**
 * Implements the Start operation for DirectorESA.<br>
 * This task is shown only if DirectorESA is stopped.
 */
public class StartTask implements ISummaryTask {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Holds the task ID that this class and the stop task both return, so either summary entry
     * leads to the same task.
     */
    final String START_STOP_TASK = "com.ibm.esa.director.ui.summary.tasks.StartStopDialogTask";
    
    public String getLabel(Locale locale) {
        return EsaStringFetcher.getString("SUMMARY_START_MONITORING", locale);
    }

    public String getParentComponentID() {
        return "com.ibm.esa.director.ui.summary.StatusTaskComponent";
    }

    public String getTaskID() {
        return START_STOP_TASK;
    }

    public int getUISortWeight() {
        return 100;
    }

    public String getSummaryTaskID() {
        return "com.ibm.esa.director.ui.summary.tasks.StartTask";
    }

    public boolean isVisible() {
        // Visibility is exactly the result of isStopped, so this entry and the stop entry are
        // never shown together.
        if (isStopped()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true if the control is stopped.
     */
    private boolean isStopped() {
        //  check the status of the DirectorESA control service
        IControlService controlBean = Activator.getDefault()
                .getEsaControlService();
        // Only a status of exactly 1 counts as stopped here. A missing control service counts as
        // not stopped, so the Start entry stays hidden when the service is unavailable.
        if ((controlBean != null) && (controlBean.getControlStatus() == 1)) {
            return true;
        } else {
            return false;
        }
    }

}
