package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.ConfigAdminWrapper;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.usmi.console.faces.model.ITabbedPanelPage;
import com.ibm.usmi.console.faces.model.PageStatus;

import java.util.Dictionary;
import java.util.Hashtable;

import javax.faces.context.FacesContext;

/**
 * This class is the <code>Automatic Monitoring</code> wizard page bean.
 */
public final class AutomaticMonitoringPageBean 
  extends AbstractEsaWizardPage
  implements ITabbedPanelPage
{
 
	/**
	 * This represents the copyright notice for the package.
	 */
    public static final String copyright="Licensed Materials - Property of IBM, " + //$NON-NLS-1$
    									 "5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
    									 "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
    									 "US Government Users restricted Rights - Use, Duplication or Disclosure" + 	 			 //$NON-NLS-1$
    									 " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
       
	 /**
	 * The "Automatic Monitoring" ESA wizard page bean unique identifier.
	 */
    public static final String PAGE_NAME = "AutomaticMonitoringPageBean"; //$NON-NLS-1$
	
    /**
     * The ESA librarry identification.
     */
    public static final String ID = "com.ibm.esa.director.ui"; //$NON-NLS-1$
    
    /**
     * The ESA logging system.
     */
    private static Log log = LogFactory.getLog(ID);
    
    /**
     * The current status of the validation, db updating, etc.
     */
    private PageStatus m_status = null;

    /**
     * True if automatic monitoring is enabled. false otherwise.
     */
    private boolean report = true;

    
    /**
     * Creates a new <code>AutomaticMonitoringPageBean</code> and reads the saved ESA properties.
     */	
    public AutomaticMonitoringPageBean()
    {
       // The stored setting is loaded when the bean is created. setReport changes only the bean
       // until write() runs.
       read();
    }
    
    /**
     * Obtains an instance of the <code>AutomaticMonitoringPageBean</code>.
     * 
     * @return The active instance of the <code>AutomaticMonitoringPageBean</code>.
     */
    public static AutomaticMonitoringPageBean getInstance()
    {
        FacesContext fc = FacesContext.getCurrentInstance();
        return (AutomaticMonitoringPageBean)fc.getApplication().createValueBinding(
        															"#{automaticMonitoringBean}").getValue(fc);
    }
    

    /**
     * Reads and defaults the automatic monitoring ESA properties.
     */	
    public void read()
    {
        // Only a stored "false" turns reporting off. A missing configuration, a missing key or any
        // other value leaves report true.
        if (automaticMonitoringExists()) {
            Dictionary d = ConfigAdminWrapper.getPropertiesByServicePid("com.ibm.esa.director.AutomaticEnable"); //$NON-NLS-1$
            if (d.get("automatic.enable") != null) { //$NON-NLS-1$
                // The comparison uses equals on the stored object, so only the exact String "true"
                // or "false" matches. "TRUE" falls to the default of true.
                if (d.get("automatic.enable").equals("true")) { //$NON-NLS-1$ //$NON-NLS-2$
                    log.debug("Automatic Enable set to true. Setting bean value to true."); //$NON-NLS-1$
                    report = true;
                } else if (d.get("automatic.enable").equals("false")) { //$NON-NLS-1$ //$NON-NLS-2$                   
                    log.debug("Automatic Enable set to false. Setting bean value to false."); //$NON-NLS-1$
                    report = false;
                } else { // default to true
                    log.debug("Automatic Enable not correctly set. Setting bean value to true."); //$NON-NLS-1$
                    report = true;
                }
            } else { // default to true
                log.debug("Automatic Enable not set. Setting bean value to true."); //$NON-NLS-1$
                report = true;
            }
        } else { // default to true
            log.debug("Automatic Enable not stored previously. Setting bean value to true."); //$NON-NLS-1$
            report = true;
        }
    }

    /**
     * Writes the user input to the database.
     */
    public boolean write() 
    {
		String methodName = "write"; //$NON-NLS-1$
		log.debug("Entering " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
				methodName);
				
		// validateInput here always returns true, so write always proceeds to the update.
		if (!validateInput(true)) {
			log.debug("Exiting 1 " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
						methodName);
				
		    return false; // unsuccessful
		}

        Dictionary d = new Hashtable();
        
        // set the persistent ID
        String pid = "com.ibm.esa.director.AutomaticEnable"; //$NON-NLS-1$
        // This is the same service.pid that read() and isAutomaticMonitoringEnabled load. Changing
        // it separates what is written from what is read.
        d.put("service.pid", pid); //$NON-NLS-1$

        try {
			// Both values are non-empty, so safePut always stores the key.
			if (report) {
				safePut(d, "automatic.enable", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				safePut(d, "automatic.enable", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			}
        } catch (Exception e) {
        	log.debug("caught exception while writing to dictionary: " + e ,e);  //$NON-NLS-1$
        }
        
        // update the data into the DB
        try {
            // update configuration data
            if (!ConfigAdminWrapper.updateProperties(d)) {
                return false; // unsuccessful
            }
        } catch (Exception e) {
            // Log the error and report that the setting was not saved.
            log.debug("Exception while creating update " + e,e); //$NON-NLS-1$
            return false; // unsuccessful
        }
        
		log.debug("Exiting 2 " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
					methodName);
        
        // Returns true only when updateProperties succeeds.
        return true;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#validateInput(boolean)
     */
    public boolean validateInput(boolean displayMessages) 
    {
    	// Messages are always cleared here, with no isJUNIT() check.
    	clearDisplayMessages();
    	boolean valid = true;
    	/* Always valid for these radio buttons */

      return valid;
    }

    
    /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getSummary()
     */
     public String getSummary() 
     {
        StringBuffer summary = new StringBuffer ();
        
        summary.append(EsaStringFetcher.getString("GETTINGSTARTED_SUMMARY_AUTOMATIC_MONITORING_LABEL")); //$NON-NLS-1$
        summary.append("\n\n"); //$NON-NLS-1$
        
        if( isReport())
        {
           format(summary,"GETTINGSTARTED_SUMMARY_AUTOMATIC_MONITORING_YES"); //$NON-NLS-1$
        }    
        else 
        {
           format(summary,"GETTINGSTARTED_SUMMARY_AUTOMATIC_MONITORING_NO"); //$NON-NLS-1$
        }
       
        return summary.toString();
     }
    
	/* (non-Javadoc)
	 * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#isIconRendered()
	 */
	public boolean isIconRendered()
	{
		if ( m_status != null && m_status.isValid() ) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getIconImage()
	 */
	public String getIconImage()
	{
		PageStatus status = m_status;

		// no status?
		if ( status != null && !status.equals(PageStatus.VALID) ) {
			if ( status.isWarning() ) {
				return "/images/tabs/status_yellow2_12.gif"; // warning
			}
			else {
				return "/images/tabs/status_red2_12.gif"; // error
			}
		}

		return null;
	}

     /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getWizardTOCTitle()
     */
    public String getWizardTOCTitle() 
    {
        return EsaStringFetcher.getString ("AUTOMATICMONITORING_TITLE") ; 	 //$NON-NLS-1$
    }

     /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getWizardTitle()
     */
    public String getWizardTitle() 
    {
      return EsaStringFetcher.getString ("AUTOMATICMONITORING_TITLE") ; 		 //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getWizardDescription()
     */
    public String getWizardDescription() 
    {
        return EsaStringFetcher.getString ("AUTOMATICMONITORING_HEADING"); 	 //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getPageName()
     */
    public String getPageName() 
    {
      return PAGE_NAME ;
    }

	/* (non-Javadoc)
	 * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#validate(boolean)
	 */
	public PageStatus validate(boolean displayMessages) 
	{
    	if ( validateInput(displayMessages) ) {
			m_status = PageStatus.VALID;
		}
		else {
			m_status = PageStatus.ERROR;
		}
		
		return m_status;
	}	


	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.faces.model.ITabbedPanelPage#getPropertiesTabTitle()
	 */
	public String getPropertiesTabTitle() 
	{
		return getWizardTOCTitle();
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.faces.model.ITabbedPanelPage#getPropertiesTitle()
	 */
	public String getPropertiesTitle() 
	{
		return getWizardTitle();
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.faces.model.ITabbedPanelPage#getPropertiesDescription()
	 */
	public String getPropertiesDescription() 
	{
		return getWizardDescription();
	}
	

     /**
     * Check to see if automatic monitoring is enabled.
     * 
     * @return true if automatic monitoring is enabled; false otherwise. 
     */
     public boolean isReport() 
	{
		return report;
	}

	public void setReport(boolean report) 
	{
		this.report = report;
	}
        
	public String getAjaxRefreshPanelID()
	{
		return getClientID("autoEnrollment_ajaxRefreshPanel"); //$NON-NLS-1$
	}

	public String getRefreshButtonID()
	{
		return getClientID("autoEnrollment_refreshButton"); //$NON-NLS-1$
	}
	
	/*
     * DB Query methods
     */
	
    private static void safePut(Dictionary d, String key, String value) 
    {
        // An empty value is ignored and any existing key is kept. AuthorizePageBean.safePut
        // removes the key instead.
        if (key == null || key.equals("") || value == null || value.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
			//no operation		
        } else {
            d.put(key, value);
        }
    }
    
    /**
     * Configuration exists whenever getPropertiesByServicePid returns non-null, even if it has no
     * "automatic.enable" key.
     */
    private static boolean automaticMonitoringExists()
    {
        Dictionary d = ConfigAdminWrapper.getPropertiesByServicePid("com.ibm.esa.director.AutomaticEnable"); //$NON-NLS-1$
        if (d == null) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Defaults differ from read(). Here a missing configuration, a missing key (parseBoolean(null)
     * is false) or a value like "yes" gives false, while read() gives true. "TRUE" gives true in
     * both.
     */
    public static boolean isAutomaticMonitoringEnabled() 
    {
        boolean report = false;
        if (AutomaticMonitoringPageBean.automaticMonitoringExists()) {
            Dictionary d = ConfigAdminWrapper.getPropertiesByServicePid("com.ibm.esa.director.AutomaticEnable"); //$NON-NLS-1$
            // A non-String stored value throws ClassCastException here.
            report = java.lang.Boolean.parseBoolean((String)d.get("automatic.enable")); //$NON-NLS-1$
        }
        return report;
    }    
}
