package com.ibm.esa.director.ui.summary.tasks;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.usmi.console.summary.ISummaryTask;

import java.util.Locale;

/**
 * Summary entry that opens the electronic service URL task from the problems section.
 */
public class ExternalLinkSecondTask implements ISummaryTask
{
    public static final String copyright = "Licensed Materials - Property of Acme, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Inc."; //$NON-NLS-1$
    
    /**
     * Returns the label of the task.
     */
    public String getLabel(Locale locale) {
        return EsaStringFetcher.getString("SUMMARY_FIRST_EXTERNAL_LINK", locale);
    }
    
    /**
     * Returns the parent component ID.
     */
    public String getParentComponentID() {
        // Must match the id of the summary component this entry is listed under;
        // ExternalLinkThirdTask and both problems link tasks use the same parent.
        return "com.ibm.esa.director.ui.summary.ProblemsTaskComponent"; //$NON-NLS-1$
    }

    /**
     * Returns the taskID of the 'Electronic Service' task for which
     * this is an entry point.
     */
    public String getTaskID() {
        return "com.ibm.esa.director.ui.tasks.electronicServiceURL"; //$NON-NLS-1$
    }

    /**
     * Returns an int value that defines a weight to be used in the sorting
     * algorithm used to sort the tasks in the UI.
     */
    public int getUISortWeight() {
        // Places this entry between ProblemsLinkTask (100) and ExternalLinkThirdTask (300) among
        // entries of the same parent.
        return 200;
    }

    /**
     * Returns the ID of this task.
     */
    public String getSummaryTaskID() {
        return "com.ibm.esa.director.ui.summary.tasks.ExternalLinkSecondTask"; //$NON-NLS-1$
    }

    /**
     * Is this entry point visible in the UI.
     */
    public boolean isVisible() {
               
        return true;
    }
}
