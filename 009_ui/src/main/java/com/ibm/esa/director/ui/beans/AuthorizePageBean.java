package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.ConfigAdminWrapper;
import com.ibm.esa.director.ui.EsaConsoleConstants;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.ValidateUserAndEmail;
import com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.usmi.console.faces.model.ITabbedPanelPage;
import com.ibm.usmi.console.faces.model.PageStatus;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.List;

import javax.faces.context.FacesContext;

import org.osgi.service.cm.ConfigurationException;

/**
 * Wizard page and properties tab for a primary and an alternate ID. Each ID is a factory
 * configuration under REGISTERED_USER_SERVICE_FACTORY_PID holding "ibm.id" and a "primary.ibmid"
 * flag of "true" or "false".
 */
public final class AuthorizePageBean 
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
     * The registered user ID factory PID.
     */
	private static final String REGISTERED_USER_SERVICE_FACTORY_PID = 
		"com.ibm.esa.RegisteredUserFactory"; //$NON-NLS-1$
    
	 /**
 	 * The "authorize" ESA wizard page bean unique identifier.
	 */
	public static final String PAGE_NAME = "AuthorizePageBean"; //$NON-NLS-1$
	
    /**
     * The ESA librarry identification.
     */
    public static final String ID = "com.ibm.esa.director.ui"; //$NON-NLS-1$
    
    /**
     * The ESA logging system.
     */
    private static Log log = LogFactory.getLog("com.ibm.esa.director.ui");
    
    /**
     * The current status of the validation, db updating, etc.
     */
    private PageStatus m_status = null;
    
    /**
     * The primary IBM ID. (user ID)
     */
    private String ibmID = null;
    
    /**
     * An alternate IBM ID. (user ID)
     */
    private String altIBMID = null;
    
    /**
     * Primary IBM ID flag.
     */
	private final String PRIMARY_IBM_ID = "primary.ibmid";
	
	/**
	 * Set when the last createOrUpdateIDs call failed to store the IDs.
	 */
	private boolean m_writeFailed = false;
	
	/**
	 * Creates a new <code>AuthorizePageBean</code> and reads the saved ESA properties.
	 */
    public AuthorizePageBean()
    {
    	read();
    }
    
    /**
     * Obtains an instance of the <code>AuthorizePageBean</code>.
     * 
     * @return The active instance of the <code>AuthorizePageBean</code>.
     */
    public static AuthorizePageBean getInstance()
    {
        FacesContext fc = FacesContext.getCurrentInstance();
        // Returns the bean bound to #{authorizeBean}, so it needs a current FacesContext. Without
        // one, fc is null and this throws NullPointerException.
        return (AuthorizePageBean)fc.getApplication().createValueBinding("#{authorizeBean}").getValue(fc);
    }
    
    /**
     * Reads and defaults the authorize ESA properties.
     */
    @SuppressWarnings("unchecked")
	public void read()
    {
        try {
            List ids = ConfigAdminWrapper.getPropertiesByFactoryPID(REGISTERED_USER_SERVICE_FACTORY_PID);
            // Both fields are reset before the scan, so a repeated read() does not keep IDs whose
            // entries have since been deleted.
            ibmID = null;
            altIBMID = null;
            boolean primaryIDSet = false;
            boolean secondaryIDSet = false;
            if (ids != null && !ids.isEmpty()) {
                Dictionary id = null;
                for (int i=0; i< ids.size();i++) {
                    id = (Dictionary)ids.get(i);
                    try {
                        if (id.get(PRIMARY_IBM_ID)!= null) {
	                        // Only the first entry flagged "true" becomes the primary and only the
	                        // first flagged "false" becomes the alternate. Later duplicates, and
	                        // flags with any other value or case, are ignored. A non-String flag
	                        // throws ClassCastException, which the outer Throwable catch logs.
	                        if (((String)id.get(PRIMARY_IBM_ID)).equals("true") && !primaryIDSet) { // we found the primary ID 
	                            ibmID = (String)id.get("ibm.id"); //$NON-NLS-1$
	                            primaryIDSet = true;
	                        } else if (((String)id.get(PRIMARY_IBM_ID)).equals("false") && !secondaryIDSet){ //$NON-NLS-1$ // we found a secondary of alt ID
							altIBMID =(String)id.get("ibm.id"); //$NON-NLS-1$
	                            secondaryIDSet = true;
	                        }
						}
                    } catch (NullPointerException ne) {} // this should not happen
                    // Stops scanning once both IDs are found, so later entries are never examined.
                    if (primaryIDSet && secondaryIDSet) break;
                }
            }
        }catch(Throwable e) {
            // Silent catch; the fields are empty on the first wizard run. Just log it.
            log.debug ("Error reading Authorized IDs, continuing with empty values or partial information." + 
                    " (This is normal on the first wizard run or if fields are empty.)", e);
        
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
      
		// On a validation failure nothing is written to configuration.
		if (!validateInput(true)) { // unsuccessful
			log.debug("Exiting " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
					methodName);
			return false; 
		}
		// save/update/delete ids
		createOrUpdateIDs();   
		
		log.debug("Exiting 2 " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
				methodName);
        
		// True means the input passed validation and the IDs were stored. When createOrUpdateIDs
		// fails to store them, this returns false.
		return !m_writeFailed;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#validateInput(boolean)
     */
    public boolean validateInput(boolean displayMessages) 
    {
    	  String methodName = "validateInput"; //$NON-NLS-1$
	      log.debug("Entering " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
	                          methodName);
	      // Clears messages from an earlier pass so only this pass's messages show. Clearing is
	      // skipped when isJUNIT() is true.
	      if (!EsaConsoleConstants.isJUNIT()) {
	    	  clearDisplayMessages();
	      }
	      boolean valid = true;
	  
	      if (ibmID != null) {
	    	  // The trimmed value is written back, so the stored ID never carries surrounding
	    	  // whitespace. A null primary skips the ID checks entirely.
	    	  ibmID = ibmID.trim();
	    	  valid = validateIBMID(ibmID);
	      }
	      
	      if (altIBMID != null) {
	    	  altIBMID = altIBMID.trim();
	      }
	      
	      // These checks run only when an alternate exists. With only a primary, or with neither
	      // ID, the pair rule always passes.
	      if (altIBMID != null && !validateIBMIDIfRequired()) {
	    	  valid = false;
	      }
	    
	      // Every check runs even after an earlier failure, so all applicable messages are
	      // displayed together.
	      if (altIBMID != null && !validateIBMID(altIBMID)){
	    	  valid = false;
	      }
	      
	      log.debug("Exiting " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
	              methodName);
	      return valid;
    }
    
    /**
     * Retrieves the short summary of the entered data.
     */
    public String getSummary() 
    {
        StringBuffer summary = new StringBuffer ();

        summary.append(EsaStringFetcher.getString("GETTINGSTARTED_SUMMARY_AUTHORIZE_LABEL")); //$NON-NLS-1$
        summary.append("\n\n"); //$NON-NLS-1$
        format(summary,"GETTINGSTARTED_AUTHORIZE_IBM_ID",getIbmID()); //$NON-NLS-1$
        format(summary,"GETTINGSTARTED_AUTHORIZE_ALT_IBM_ID",getAltIBMID()); //$NON-NLS-1$
        
       return summary.toString();
    }
    
	/* (non-Javadoc)
	 * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#isIconRendered()
	 */
	public boolean isIconRendered()
	{
		// Until validate() has run, m_status is null and the icon counts as rendered. getIconImage
		// still returns null in that state.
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
  	    return EsaStringFetcher.getString ("AUTHORIZE_TITLE") ;  //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getWizardTitle()
     */
    public String getWizardTitle() 
    {
    	return EsaStringFetcher.getString ("AUTHORIZE_TITLE") ;  //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getWizardDescription()
     */
    public String getWizardDescription() 
    {
      return EsaStringFetcher.getString ("AUTHORIZE_HEADING");  //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#getPageName()
     */
    public String getPageName() 
    {
    	return PAGE_NAME;
    }

	/* (non-Javadoc)
	 * @see com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage#validate(boolean)
	 */
	public PageStatus validate(boolean displayMessages) 
	{
	  	String methodName = "validate"; //$NON-NLS-1$
		log.debug("Entering " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
				methodName);
    	if ( validateInput(displayMessages) ) {
			// The result is kept in m_status for isIconRendered and getIconImage.
			m_status = PageStatus.VALID;
		}
		else {
			m_status = PageStatus.ERROR;
		}
		log.debug("Exiting " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
				methodName);
		return m_status;
	}	


	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.faces.model.ITabbedPanelPage#getPropertiesTabTitle()
	 */
	public String getPropertiesTabTitle() 
	{
		return EsaStringFetcher.getString ("AUTHORIZE_SETTINGS_TITLE"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.faces.model.ITabbedPanelPage#getPropertiesTitle()
	 */
	public String getPropertiesTitle() 
	{
		return EsaStringFetcher.getString ("AUTHORIZE_SETTINGS_TITLE"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.faces.model.ITabbedPanelPage#getPropertiesDescription()
	 */
	public String getPropertiesDescription() 
	{
		return getWizardDescription();
	}
	
	
    /**
     * Obtains the ID for the refresh
     * panel.
     * 
     * @return The ID to use for the refresh panel.
     */
    public String getAjaxRefreshPanelID()
	{
    	return getClientID("authorize_ajaxRefreshPanel"); //$NON-NLS-1$
	}

    /**
     * Obtains the ID for the hidden button that will
     * refresh its parent panel.
     * 
     * @return The client id for the refresh button.
     */
    public String getRefreshButtonID()
    {
		return getClientID("authorize_refreshButton"); //$NON-NLS-1$
	}

    /**
     * Checks to see if the specified ID meets the length and valid character criteria.
     * 
     * @param ibmID The ID.
     * @return <code>true</code> if the ID is valid; <code>false</code> otherwise.
     */
    public boolean validateIBMID(String ibmID) 
    {
        String methodName = "validateIBMID"; //$NON-NLS-1$
        log.debug("Entering " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
                        methodName);
        // The argument must not be null. Only the local copy is trimmed.
        ibmID = ibmID.trim(); 
        boolean valid = true;
       
        /* Validate length */		
        if (ibmID.length() == 0 ? ibmID.length() >0:(ibmID.length() < 3 || ibmID.length()>80)) {
            displayMessage("AUTHORIZE_MSG_INCORRECT_LENGTH");   //$NON-NLS-1$
            valid = false;
        }

        /* Validate allowable characters */		
        if (!ValidateUserAndEmail.validateUser(ibmID)) {
            // The checks are independent, so one ID can produce several messages.
            displayMessage("AUTHORIZE_MSG_ILLEGAL_CHARACTERS");   //$NON-NLS-1$
            valid = false;
        }

        /* Check if it's an email address */
        if ((ibmID.indexOf("@") >= 0) && !ValidateUserAndEmail.validateEmailAddress(ibmID)) { //$NON-NLS-1$
            displayMessage("AUTHORIZE_MSG_EMAIL_ADDRESS");//$NON-NLS-1$
            valid = false;
        }
        
   	
		log.debug("Exiting " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
				methodName);

        return valid;
    	        
    }

    /**
     * When an alternate ID is present, a primary ID is also required.
     * 
     * @return <code>true</code> if the IDs are valid; <code>false</code> otherwise.
     */
    public boolean validateIBMIDIfRequired()
    {
        // if the there is no regular IBMID and an alternate ID then fail
        if ((ibmID == null && altIBMID != null && altIBMID.trim().length() > 0)
            || (altIBMID != null && ibmID != null && ibmID.trim().equals("") && //$NON-NLS-1$
            		altIBMID.trim().length() > 0)) {
        	// Reached when the alternate has non-blank text but the primary is null or blank after
        	// trimming.
        	displayMessage("AUTHORIZE_MSG_IBM_ID_REQ_IF_ALT"); //$NON-NLS-1$
            return false; 
        }
        
        // if both are equal then fail
        if (ibmID != null && altIBMID != null && !ibmID.equals("") && //$NON-NLS-1$
                ibmID.equals(altIBMID)) {
        	// The comparison is case-sensitive. validateInput trims both IDs first, so " a" and
        	// "a" count as equal there.
        	displayMessage("AUTHORIZE_MSG_IBM_IDS_ARE_EQUAL");//$NON-NLS-1$
            return false; 
        }
        
        // An empty alternate, or an alternate that differs from a non-blank primary, passes.
        return true;
    }

     /**
     * Obtains the IBM ID.
     * 
     * @return The IBM ID.
     */
    public String getIbmID() 
    {
  	    return ibmID;
    }
    
    /**
     * Sets the IBM ID.
     * 
     * @param ibmID The IBM ID to use.
     */
    public void setIbmID(String ibmID) 
    {
    	this.ibmID = ibmID;
    }
  
    /**
     * Obtains the alternate IBM ID.
     * 
     * @return The alternate IBM ID.
     */
    public String getAltIBMID() 
    {
  	    return altIBMID;
    }
    
    /**
     * Sets the alternative IBM ID.
     * 
     * @param altIBMID The alternative IBM ID to use.
     */
    public void setAltIBMID(String altIBMID) 
    {
	    this.altIBMID = altIBMID;
    }
    
    /**
     * Obtains the ID of the IBM input field.
     * 
     * @return The client id of the for the IBM ID input field.
     */
    public String getIBMIDFieldID()
    {
        return getClientID("authorize_ibmidField"); //$NON-NLS-1$
    }
    
   /**
    * Obtains the ID of the IBM label.
    * 
    * @return The clientid of the IBM ID label.
    */
    public String getIBMIDLabelID()
    {
        return getClientID("authorize_ibmidLabel"); //$NON-NLS-1$
    }
    
    /**
     * Obtains the client id of the input field for the alternate IBM ID.
     * 
     * @return The client id of the input field for the alternate IBM ID.
     */
    public String getAltIBMIDFieldID()
    {
        return getClientID("authorize_altibmidField"); //$NON-NLS-1$
    }
    
     /**
     * Obtains the client id of the label for the alternate IBM ID field.
     * 
     * @return The client id of the label for the alternate IBM ID field.
     */
    public String getAltIBMIDLabelID()
    {
        return getClientID("authorize_altibmidLabel"); //$NON-NLS-1$
    }
    
    /**
     * Obtains the client id of the opt-out check box.
     * 
     * @return The client id of the check box.
     */
    public String getIBMIDCheckBoxID()
    {
        return getClientID("authorize_opt_out"); //$NON-NLS-1$
    }

    
    /**
     * Write/Update the two possible user IDs to the database.
     * (ibmid and altibmid)
     */
    @SuppressWarnings("unchecked")
	private void createOrUpdateIDs()
    {

        String methodName = "createOrUpdateIDs"; //$NON-NLS-1$
	  	log.debug("Entering " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
					methodName);
	  	
        m_writeFailed = false;
        // Only ConfigurationException is caught. An earlier delete or update in this method stays
        // in effect when a later step fails.
        try {
            // get current IDs
            List ids = ConfigAdminWrapper.getPropertiesByFactoryPID(REGISTERED_USER_SERVICE_FACTORY_PID);

            // Existing entries are handled by position, not by their stored flag. Index 0 is
            // rewritten as the primary and index 1 as the alternate. Entries after index 1 are
            // left untouched.
            if (ids != null && !ids.isEmpty()) {
                Dictionary id1 = (Dictionary)ids.get(0);

                // set entered ID as primary 
             	safePut(id1, "ibm.id", ibmID); //$NON-NLS-1$
        		safePut(id1, PRIMARY_IBM_ID,"true"); //$NON-NLS-1$

                // A blank primary deletes the whole first entry by its service.pid instead of
                // storing an entry without "ibm.id".
                if (ibmID == null || ibmID.trim().length() == 0) {
                    // delete the configuration data
                    ConfigAdminWrapper.deletePropertiesByServicePid((String)id1.get("service.pid")); //$NON-NLS-1$
                } else {
                    // update configuration data
                    m_writeFailed |= !ConfigAdminWrapper.updateProperties(id1);
        			log.debug("Updating primary IBM ID."); //$NON-NLS-1$
                }

                // With a second existing entry, it is updated or deleted. With only one entry, a
                // new alternate is created through the factory, and only when it is non-blank.
                if (ids.size() > 1) {
                    // we have another ID
                    Dictionary id2 = (Dictionary)ids.get(1);

					// set entered ID as alternate ID
					safePut(id2, "ibm.id", altIBMID); //$NON-NLS-1$
					safePut(id2, PRIMARY_IBM_ID, "false"); //$NON-NLS-1$

                    if (altIBMID == null  || altIBMID.trim().length() == 0) {
                        // delete the configuration data
                        ConfigAdminWrapper.deletePropertiesByServicePid(
                                (String)id2.get("service.pid")); //$NON-NLS-1$
              			log.debug("Deleting existing secondary IBM ID upon user request."); //$NON-NLS-1$

                    } else {
                    	// update configuration data
                        m_writeFailed |= !ConfigAdminWrapper.updateProperties(id2);
            			log.debug("Updating existing secondary IBM ID upon user request."); //$NON-NLS-1$
                    }

                } else {
                    // create a new ID
                    if (altIBMID != null && altIBMID.trim().length() != 0) {
                        Dictionary id2 = new Hashtable();

						// set entered ID as Alternate ID
						safePut(id2, "ibm.id", altIBMID); //$NON-NLS-1$
						safePut(id2, PRIMARY_IBM_ID, "false"); //$NON-NLS-1$

                        ConfigAdminWrapper.createPropertiesUsingFactory(
                                id2, REGISTERED_USER_SERVICE_FACTORY_PID);
            			log.debug("Creating secondary IBM ID. (Another id existed)"); //$NON-NLS-1$
                    }
                }

            } else { // there are no existing IDs
            	
                 // When no entries exist, each non-blank ID gets its own new factory configuration
                 // and blank IDs create nothing.
                 if (ibmID != null && ibmID.trim().length() != 0) {
                     Dictionary id1 = new Hashtable();

     				// set entered ID as primary ID
     				safePut(id1, "ibm.id", ibmID); //$NON-NLS-1$
     				safePut(id1, PRIMARY_IBM_ID, "true"); //$NON-NLS-1$

                     // store new ID
                     ConfigAdminWrapper.createPropertiesUsingFactory(
                        id1, REGISTERED_USER_SERVICE_FACTORY_PID);
         			log.debug("Creating primary IBM ID."); //$NON-NLS-1$
                 }
                
                 if (altIBMID != null && altIBMID.trim().length() != 0) {
                     // create the entry first
                     Dictionary id2 = new Hashtable();

                     // set entered ID as alternate ID
					 safePut(id2, "ibm.id", altIBMID); //$NON-NLS-1$
					 safePut(id2, PRIMARY_IBM_ID, "false"); //$NON-NLS-1$
                    
                       // store new ID
                      ConfigAdminWrapper.createPropertiesUsingFactory(
                        	id2, REGISTERED_USER_SERVICE_FACTORY_PID);
                  	log.debug("Creating secondary IBM ID."); //$NON-NLS-1$
                    
                 }

            }

        } catch (ConfigurationException ce) {
            // Log the error and record the failure for write().
            log.debug("Exception while creating update " + ce,ce); //$NON-NLS-1$
            m_writeFailed = true;
        }

        
        log.debug("Exiting " + getClass().getName() + "." + //$NON-NLS-1$ //$NON-NLS-2$
                methodName);
    }

    /**
     * Performs a safe put of the Dictionary value.
     * 
     * @param d The dictionary to put.
     * @param key The key to store.
     * @param value The value to store.
     */
    private static void safePut(Dictionary d, String key, String value) 
    {
        // check for null
        if (key == null || key.equals("") || value == null || value.equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
            // A null or empty value removes the key, so a cleared ID is dropped from the
            // dictionary. Hashtable rejects null values, so null is never put.
            if (d.get(key) != null) {
                d.remove(key);
            }
        } else {
            d.put(key, value);
        }
    }
}
