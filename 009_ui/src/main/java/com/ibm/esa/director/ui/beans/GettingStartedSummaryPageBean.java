/*
 * Backs the summary step of a getting-started wizard by resolving five other page beans (service
 * contact, system location, connection settings, authorize, automatic monitoring) through JSF
 * value-binding names. validateSummary asks each to validate and records the outcome in the
 * invalidError and unknownError flags. getSummary concatenates each bean's summary text into one
 * string. Both methods look the beans up afresh on every call, so they need a current FacesContext
 * with those beans registered.
 */
package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage;
import com.ibm.usmi.console.faces.model.IPage;
import com.ibm.usmi.console.faces.model.PageStatus;
import com.ibm.usmi.console.updates.fragments.ConnectionSettingsPageBean;

import javax.faces.context.FacesContext;

/**
 * This class is used by the Summary Page component on the Getting Started dialog.  Data contained on the other
 * dialog components is summarized and displayed.
 */
public class GettingStartedSummaryPageBean extends AbstractEsaWizardPage {
	public static final String copyright = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    /**
     * Page name.
     */
    public static final String PAGE_NAME = "GettingStartedSummaryPage";
	
	/** Invalid flag */
	private boolean invalidError = false;
    
    /**
     * Set when any lookup or validation throws; checked after invalidError, so the invalid-input
     * message wins when both are set.
     */
    private boolean unknownError = false;
    
    /**
     * Passed as the first argument to displayMessage on every failure path; starts true and
     * changes only through the setter.
     */
    private boolean displayMessages = true;
    
    /**
     * Returns an instance of the bean.
     *
     * @return An instance of the bean.
     */
    public static IPage getInstance() 
    {
    	FacesContext fc = FacesContext.getCurrentInstance();
        return (IPage)fc.getApplication().createValueBinding("#{gettingStartedSummaryPageBean}").getValue(fc);
    }
    
    /**
     * Same lookup as getInstance, but typed as the concrete class so callers can reach the flags,
     * setters and getSummary.
     */
    public static GettingStartedSummaryPageBean getBean() 
    {
    	FacesContext fc = FacesContext.getCurrentInstance();
        return (GettingStartedSummaryPageBean)fc.getApplication().createValueBinding("#{gettingStartedSummaryPageBean}").getValue(fc);
    }
    
    /**
     * Check to ensure all the page contents are valid.  The page contents will be fetched which will
     * validate them.
     */
    public boolean validateSummary() 
    {        
        // Any exception in this block becomes an unknown error instead of propagating to the
        // caller. That includes a ClassCastException, or a NullPointerException when a binding
        // resolves to null.
        try {       
			FacesContext context = FacesContext.getCurrentInstance();
			ServiceContactPageBean serviceContactBean = (ServiceContactPageBean)context.getApplication().createValueBinding("#{serviceContactBean}").getValue(context);			
			SystemLocationPageBean systemLocationBean = (SystemLocationPageBean)context.getApplication().createValueBinding("#{systemLocationBean}").getValue(context);
			ConnectionSettingsPageBean connectionSettingsBean = (ConnectionSettingsPageBean)context.getApplication().createValueBinding("#{connectionSettingsBean}").getValue(context);
			AuthorizePageBean authorizeBean = (AuthorizePageBean)context.getApplication().createValueBinding("#{authorizeBean}").getValue(context);
			AutomaticMonitoringPageBean automaticMonitoringBean = (AutomaticMonitoringPageBean)context.getApplication().createValueBinding("#{automaticMonitoringBean}").getValue(context);

			
			// The || chain short-circuits: once one page returns ERROR, the pages after it are not
			// validated at all.
			if (serviceContactBean.validate(false).equals(PageStatus.ERROR) ||
				systemLocationBean.validate(false).equals(PageStatus.ERROR) ||
		    	connectionSettingsBean.validate(false).equals(PageStatus.ERROR) ||
				authorizeBean.validate(false).equals(PageStatus.ERROR) ||
				automaticMonitoringBean.validate(false).equals(PageStatus.ERROR)) 
	    	{
				// Nothing in this method resets either flag to false. Once a flag is set, every
				// later call returns false until a caller clears it through the setters.
				setInvalidError(true);
			}
		} catch (Exception e) {
			setUnknownError(true);			
		}
		
		// Both flags can be true together, for example one set by an earlier call and one by this
		// call. Only the invalid-input message is shown then.
		if(isInvalidError())
		{
            displayMessage(isDisplayMessages(), "GETTINGSTARTED_SUMMARY_FAILURE_INVALID_INPUT_MSG");
			return false;
		}
		
		if(isUnknownError()) 
		{
			displayMessage(isDisplayMessages(), "GETTINGSTARTED_SUMMARY_FAILURE_UNKNOWN_ERROR_MSG");
			return false;
		}
		
		return true;
    }
    
    public void validateError() {
    	
    }
    
    /**
     * Get the description that will be added to the wizard header.
     */
    @Override
    public String getWizardDescription() {
    	return EsaStringFetcher.getString("GETTINGSTARTED_SUMMARY_HEADING");
    }
    
    /**
     * Get the title that will be added to the wizard header.
     */
    @Override
    public String getWizardTitle() {
    	return EsaStringFetcher.getString("GETTINGSTARTED_SUMMARY_TITLE");    	
    }
    
    /**
     * Get the title that will be added to the wizard table of contents.
     */
    @Override
    public String getWizardTOCTitle() {
    	// The table of contents reuses the header title text rather than a separate key.
    	return getWizardTitle();
    }    
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getPageName()
	 */
	@Override
	public String getPageName() {
		return PAGE_NAME;
	}    
	
	public void setInvalidError(boolean isError) {
		this.invalidError = isError;
	}
	
	public boolean isInvalidError() {
		return invalidError;
	}
    
    public void setUnknownError(boolean unknownError) {
        this.unknownError = unknownError;
    }
    
    public boolean isUnknownError() {
        return unknownError;
    }
    
    public boolean isDisplayMessages() {
        return displayMessages;
    }

    public void setDisplayMessages(boolean displayMessages) {
        this.displayMessages = displayMessages;
    }


	/**
	 * Builds the text in the same bean order as validateSummary, with each section separated by a
	 * blank line (two newlines). Only the connection settings section gets a label heading added
	 * here, and its text goes through format under a type key. The other beans supply their
	 * section text whole. Unlike validateSummary, there is no exception handling here, so a failed
	 * lookup or cast propagates to the caller.
	 */
	public String getSummary() 
	{
		StringBuffer summary = new StringBuffer();
		FacesContext context = FacesContext.getCurrentInstance();
		ServiceContactPageBean serviceContactBean = (ServiceContactPageBean)context.getApplication().createValueBinding("#{serviceContactBean}").getValue(context);			
		summary.append(serviceContactBean.getSummary());
		summary.append("\n");
		summary.append("\n");		
		SystemLocationPageBean systemLocationBean = (SystemLocationPageBean)context.getApplication().createValueBinding("#{systemLocationBean}").getValue(context);
		summary.append(systemLocationBean.getSummary());	
		summary.append("\n");
		summary.append("\n");		
		ConnectionSettingsPageBean connectionSettingsBean = (ConnectionSettingsPageBean)context.getApplication().createValueBinding("#{connectionSettingsBean}").getValue(context);
		summary.append(EsaStringFetcher.getString("GETTINGSTARTED_CONNECTION_LABEL"));
		summary.append("\n\n");
		format(summary, "GETTINGSTARTED_CONNECTION_TYPE", connectionSettingsBean.getSummary());
		summary.append("\n");
		summary.append("\n");
		AuthorizePageBean authorizeBean = (AuthorizePageBean)context.getApplication().createValueBinding("#{authorizeBean}").getValue(context);
		summary.append(authorizeBean.getSummary());
		summary.append("\n");
		summary.append("\n");
		AutomaticMonitoringPageBean automaticMonitoringBean = (AutomaticMonitoringPageBean)context.getApplication().createValueBinding("#{automaticMonitoringBean}").getValue(context);
		summary.append(automaticMonitoringBean.getSummary());				
		return summary.toString();
	}
}
