/*
 * Describes the console task for the settings page by naming its task ID and navigation element
 * and fixing its sort weight, weight and targeting values.
 */
package com.ibm.esa.director.ui.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * ESA's settings user interface task.
 * @ibm-api 
 */
public class EsaSettingsUserInterfaceTask extends EsaBaseUserInterfaceTask {

    public static final String copyright =
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + "restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";
    
    public String getTaskID() {
        return "com.ibm.esa.director.ui.settings";
    }

    protected String getpageUID(IUserInterfaceActivationContext ctxt) {
        return "com.ibm.esa.director.ui.settings.navigationElement";
    }

    public int getUISortWeight() {
        return -1;
    }

    public int getUIWeight() {
        return 50;
    }

    /**
     * Replaces the base value 3 with 2, the same value the service contact, system location,
     * summary and getting-started tasks use.
     */
    public int isTargeted() {
        return 2;
    }

    public boolean isMultiTargeted() {
        return false;
    }

    public boolean isTaskMapEntry() {
        return false;
    }

    /**
     * Repeats the base class's null target specification.
     */
    public ResourceListCriteria getTargetSpec() {
        return null;
    }

	
    /**
     * Fixed text is returned for every locale because the argument is ignored, so neither this nor
     * getTitle is translated.
     */
    public String getDescription(Locale locale) {
        return "settings desc";
    }

    public String getTitle(Locale locale) {
        return "settings title";
    }

    public void setWelcomePageTitleKey(String welcomePageTitleKey) {
        m_welcomePageTitleKey = welcomePageTitleKey;
    }
    private String m_welcomePageTitleKey = null;

}
