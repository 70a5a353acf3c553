/*
 * Base for console tasks that open a URL: it extends DefaultURLTask for launching and also
 * implements ITaskDisplayInfo itself, so getDisplayInfo returns the same object. The
 * three-argument constructor records the task ID, title and URL, and getTaskID, getTitle and
 * getURL hand those fields back. Display answers are fixed: hidden, not multi-targeted, targeting
 * value 2, launch type 2, and a constant description that ignores the locale.
 */
package com.ibm.esa.director.ui.tasks;

import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.console.utils.DefaultURLTask;
import com.ibm.usmi.services.task.ITaskDisplayInfo;
import com.ibm.usmi.services.task.IUserInterfaceActivationContext;

import java.util.Locale;

/**
 * Base class for URL tasks
 */
public class EsaURLTask extends DefaultURLTask implements ITaskDisplayInfo {
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 "
            + "(C) COPYRIGHT 2008.  All Rights Reserved. US Government Users " + "restricted Rights - "
            + "Use, Duplication or Disclosure restricted by GSA ADP Schedule "
            + "Contract with IBM Corp.";
    /**
     * Task ID.
     */
    protected String taskID;

    /**
     * Default Constructor.
     */
    public EsaURLTask() {
        super();
    }

    /**
     * @param ID task ID
     * @param title task title
     * @param url URL to open
     */
    public EsaURLTask(String ID, String title, String url) {
        // The URL is passed to the parent and also kept in this class's url field, which is what
        // getURL returns.
        super(url);
        taskID = ID;
        // The title field's initializer has already set it to "" before this body runs, so this
        // assignment replaces it. With the default constructor, the title stays "" and the ID and
        // URL stay null.
        this.title = title;
        this.url = url;
    }

    public String getContextChooserDescription(Locale locale) {
        return "Electronic Service Agent";
    }

    public String getDescription(Locale locale) {
        return "Electronic Service Agent";
    }

    public ResourceListCriteria getTargetSpec() {
        return null;
    }

    public String getTaskID() {
        return taskID;
    }

    public int getLaunchType() {
        return 2;
    }

    /* (non-Javadoc)
     * @see com.ibm.usmi.services.task.IUserInterfaceTask#execute(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
     */
    public void execute(IUserInterfaceActivationContext uiactivation) {
        super.execute(uiactivation);
    }

    /**
     * Returning this works because the class implements ITaskDisplayInfo, so the display answers
     * below come from the same object.
     */
    public ITaskDisplayInfo getDisplayInfo() {
        return this;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    /*
     * (non-Javadoc)
     * @see com.ibm.usmi.services.task.ITaskDisplayInfo#getTitle(java.util.Locale)
     */
    public String getTitle(Locale locale) {
        return this.title;
    }

    /* (non-Javadoc)
     * @see com.ibm.usmi.services.task.ITaskDisplayInfo#isHidden()
     */
    public boolean isHidden() {
    	return true;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.usmi.services.task.ITaskDisplayInfo#isMultiTargeted()
     */
    public boolean isMultiTargeted() {
    	return false;
    }

    /* (non-Javadoc)
     * @see com.ibm.usmi.services.task.ITaskDisplayInfo#isTargeted()
     */
    public int isTargeted() {
    	return 2;
    }

    private String title = "";

    /**
     * URL
     */
    protected String url;

    /* (non-Javadoc)
     * @see com.ibm.usmi.console.utils.DefaultURLTask#getURL(com.ibm.usmi.services.task.IUserInterfaceActivationContext)
     */
    protected String getURL(IUserInterfaceActivationContext uicontext) {
        return url;
    }
}
