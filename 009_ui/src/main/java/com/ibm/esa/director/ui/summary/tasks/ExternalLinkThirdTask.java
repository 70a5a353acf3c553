package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryTask;

import java.util.Locale;

/**
 * Summary entry that opens the service request URL task from the problems section.
 */
public class ExternalLinkThirdTask implements ISummaryTask
{
    public static final String copyright = "Licensed Materials - Property of Acme, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$
    
    /**
     * Returns the label of the task.
     */
    public String getLabel(Locale locale) {
        return EsaStringFetcher.getString("SUMMARY_THIRD_EXTERNAL_LINK", locale);
    }
    
    /**
     * Returns the parent component ID.
     */
    public String getParentComponentID() {
        return "com.ibm.esa.director.ui.summary.ProblemsTaskComponent"; //$NON-NLS-1$
    }

    /**
     * Returns the taskID of the 'Service Request' task for which
     * this is an entry point.
     */
    public String getTaskID() {
        return "com.ibm.esa.director.ui.tasks.serviceRequestURL"; //$NON-NLS-1$
    }

    /**
     * Returns an int value that defines a weight to be used in the sorting
     * algorithm used to sort the tasks in the UI.
     */
    public int getUISortWeight() {
        // Places this entry between ExternalLinkSecondTask (200) and ProblemsHistoryLinkTask (400)
        // under the same parent.
        return 300;
    }

    /**
     * Returns the ID of this task.
     */
    public String getSummaryTaskID() {
        // Equals the fully qualified class name, so it must be kept in step if the class is moved
        // or renamed.
        return "com.ibm.esa.director.ui.summary.tasks.ExternalLinkThirdTask"; //$NON-NLS-1$
    }

    /**
     * Is this entry point visible in the UI.
     */
    public boolean isVisible() {
               
        // Always shown; unlike the status entries, it does not consult the control service.
        return true;
    }
}
