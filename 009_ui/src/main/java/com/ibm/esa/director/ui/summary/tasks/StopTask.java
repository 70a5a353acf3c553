package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.control.IControlService;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryTask;

import java.util.Locale;

/**
 * Implements the Stop operation for DirectorESA.<br>
 * This task is shown only if DirectorESA is not stopped.
 */
public class StopTask implements ISummaryTask {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Same ID as StartTask; both tasks launch the shared start/stop dialog.
     */
    final String START_STOP_TASK = "com.ibm.esa.director.ui.summary.tasks.StartStopDialogTask";

    public java.lang.String getLabel(java.util.Locale locale) {
        return EsaStringFetcher.getString("SUMMARY_STOP_MONITORING", locale);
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
        return "com.ibm.esa.director.ui.summary.tasks.StopTask";
    }

    /**
     * Each call reads the status again, so visibility tracks the live status. This mirrors
     * StartTask.isVisible.
     */
    public boolean isVisible() {
        // do not render "Stop" option if stopped
        if (isStopped()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true if the control is stopped
     */
    private boolean isStopped() {
        //  check the status of the DirectorESA control service
        IControlService controlBean = Activator.getDefault()
                .getEsaControlService();
        // If the control service is absent, this counts as not stopped, so Stop stays visible and
        // Start stays hidden. Only status 1 counts as stopped.
        if ((controlBean != null) && (controlBean.getControlStatus() == 1)) {
            return true;
        } else {
            return false;
        }
    }

}
