/*
 * Describes the getting-started console task by mapping a fixed task ID to its navigation page and
 * reading its title and description from the EsaConsoleResources bundle for the caller's locale.
 * Calling setWelcomePageTitleKey before the title is read swaps in a different title key. Until
 * then, or after it is set back to null, the default title key is used. Sort weight, weight and
 * targeting are fixed constants, and the task shares its category with the summary task.
 */
package com.ibm.esa.director.ui.tasks;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * User interface task for the getting started task.
 * @ibm-api
 */
public class EsaGettingStartedUserInterfaceTask extends EsaBaseUserInterfaceTask {

    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 " + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + "restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";

    /*
     * (non-Javadoc)
     * @see com.ibm.usmi.services.task.IUserInterfaceTask#getTaskID()
     */
    public String getTaskID() {
        return "com.ibm.esa.director.ui.wizard";
    }

    protected String getpageUID(IUserInterfaceActivationContext ctxt) {
        return "com.ibm.esa.director.ui.navigationElement";
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.usmi.services.task.IUserInterfaceTask#getUISortWeight()
     */
    public int getUISortWeight() {
        return -1;
    }

    public int getUIWeight() {
        return 50;
    }

    public int isTargeted() {
        return 2;
    }

    public boolean isMultiTargeted() {
        return false;
    }

    public ResourceListCriteria getTargetSpec() {
        return null;
    }

    public String getDescription(Locale locale) {
        return EsaStringFetcher.getString("TASK_GETTING_STARTED_DESCRIPTION", "com.ibm.esa.director.ui.mri.EsaConsoleResources", null, locale);
    }

    public String getTitle(Locale locale) {
        // A non-null key chosen through setWelcomePageTitleKey wins: after setting "X", the title
        // is the bundle's text for "X" rather than for TASK_GETTING_STARTED_TITLE.
        if (welcomePageTitleKey != null) {
            return EsaStringFetcher.getString(welcomePageTitleKey, "com.ibm.esa.director.ui.mri.EsaConsoleResources", null, locale);
        }
        return EsaStringFetcher.getString("TASK_GETTING_STARTED_TITLE", "com.ibm.esa.director.ui.mri.EsaConsoleResources", null, locale);
    }

    public String getCategory() {
        return "EsaTaskCategory";
    }

    public void setWelcomePageTitleKey(String welcomePageTitleKey) {
        this.welcomePageTitleKey = welcomePageTitleKey;
    }
    /**
     * Null until set, which makes getTitle fall back to the default title key.
     */
    private String welcomePageTitleKey = null;

}
