package com.ibm.esa.director.ui.beans;

import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

/**
 * This bean facilitates with the task launch user interface 
 * component.
 */
public class EsaTaskLaunchBean extends PageCodeBase {
	public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/**
	 * Session attribute name whose value marks a completed task launch.
	 */
	private static String TASK_LAUNCHED = "taskLaunchComplete";
    
    /**
     * Returns an instance of the bean.
     *
     * @return An instance of the bean.
     */
    public static EsaTaskLaunchBean getInstance() {
        FacesContext fc = FacesContext.getCurrentInstance();
        return (EsaTaskLaunchBean)fc.getApplication().createValueBinding("#{taskLaunchBean}").getValue(fc);
    }
    
    /**
     * Called when the page is shown.
     * @param event Event object.
     */
    public void onShow(ActionEvent event) {
    }
    
    /**
     * Close page.
     * @param event Event object.
     */
    public void onClose(ActionEvent event) {
        closePage();
    }
	
	/**
	 * Determine if a task has been launched.
	 */
	public boolean isLaunched() {
		// Only the exact, case-sensitive String "true" counts as launched. A missing attribute
		// gives false, and a non-String value under this key would fail the cast.
		String launched = (String)getSessionAttribute(TASK_LAUNCHED);
		
		return launched != null && launched.equals("true");		
	}
}
