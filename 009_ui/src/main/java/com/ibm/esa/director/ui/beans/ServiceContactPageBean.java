package com.ibm.esa.director.ui.beans;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.EsaConsoleConstants;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.contact.ContactBean;
import com.ibm.esa.director.ui.util.CountryList;
import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.esa.director.ui.util.ValidateUserAndEmail;
import com.ibm.esa.director.ui.wizard.AbstractEsaWizardPage;
import com.ibm.usmi.console.faces.model.ITabbedPanelPage;
import com.ibm.usmi.console.faces.model.PageStatus;

import java.util.List;
import java.util.logging.Level;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

/**
 * Wizard page and properties tab for the default service contact; field values live in a
 * ContactBean that is read from and written to contact persistence under the id
 * "com.ibm.esa.DefaultContact".
 */
public final class ServiceContactPageBean extends AbstractEsaWizardPage implements ITabbedPanelPage {
	public static final String copyright ="Licensed Materials - Property of Examplesoft, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$
	
	public static final String PAGE_NAME = "ServiceContactPageBean"; //$NON-NLS-1$
	
	/**
	 * Page status set by the most recent call to validate(boolean).
	 */
	private PageStatus m_status = null;
	
	// the plugin id for this module.
	public static final String ID = "com.ibm.esa.director.ui"; //$NON-NLS-1$

	// the instance of the bean that holds setting for this page
	private ContactBean bean = null;
	
	/**
	 * Helper flag used during validation.  Set to true initially.
	 */
	protected boolean emailValid = true;
	
	// a list of country names for the current locale
	private List<SelectItem> countryList = null;
	
	// Field IDs
	private static String COMPANY_FIELD_NAME 		= "companyName_inputText"; //$NON-NLS-1$
	private static String CONTACT_FIELD_NAME 		= "contactName_inputText"; //$NON-NLS-1$
	private static String TELEPHONE_FIELD_NAME		= "telephone_inputText"; //$NON-NLS-1$
	private static String EMAIL_FIELD_NAME			= "email_inputText"; //$NON-NLS-1$
	private static String COUNTRY_FIELD_NAME		= "country_List"; //$NON-NLS-1$
	private static String ALT_EMAIL_FIELD_NAME		= "altEmail_inputText"; //$NON-NLS-1$
	private static String POSTAL_CODE_FIELD_NAME	= "postalCode_inputText"; //$NON-NLS-1$
	private static String STATE_FIELD_NAME			= "state_inputText"; //$NON-NLS-1$

	// Upon creation of this object, the data for each field is read from the back-end.
	public ServiceContactPageBean() {
		// Construction reads persistence, so every new instance starts from the stored default
		// contact or from cleared values.
		read();
	}

	public static ServiceContactPageBean getInstance(){
		FacesContext fc = FacesContext.getCurrentInstance();
		// Resolves the managed bean "#{serviceContactBean}" from the current FacesContext, so this
		// only works during a faces request.
		return (ServiceContactPageBean)fc.getApplication().createValueBinding("#{serviceContactBean}").getValue(fc); //$NON-NLS-1$
	}

	public void read() {
		// Ensure that the list of countries is available within the bean.
		if (countryList == null) {
			// The list is built once, for the locale current at the first read; later reads keep
			// it even if the locale changes.
			countryList = CountryList.getCountryList(LocaleUtility.getLocale());
		}
		
		// Always clear the field values before attempting a read.
		clear();
		
		// It's ok if the default contact is not found; the cleared values are kept then.
		if (ServiceContactPageBean.defaultContactExists()){
			// Replaces the cleared instance with the stored one; when no default contact exists
			// the cleared bean is kept, so bean is never null after read().
			bean = Activator.getDefault().getContactPersistance().readContact("com.ibm.esa.DefaultContact"); //$NON-NLS-1$
		}
    }

	/**
	 * Write out this page's information.  The input is validated first; if it is invalid
	 *  nothing is written and false is returned.
	 */
	public boolean write() {
        String methodName = "write"; //$NON-NLS-1$
        Log.logger.entering(this.getClass().getName(), methodName);
        // Writing always validates with messages displayed, and nothing is persisted on any
        // failure.
        if (!validateInput(true)) {
            if (Log.logger.isLoggable(Level.FINE)) {
            	Log.logger.logp(Level.FINE, this.getClass().getName(), methodName, "Exiting with invalid input."); //$NON-NLS-1$
            }
			return false;
		}
		createOrUpdateContact();
        Log.logger.exiting(this.getClass().getName(), methodName);
		return true;
	}

	
	/**
	 * Every check runs even after one fails, so all bad fields get flagged at once. The email
	 * checks must come before validateRequiredFields because that method resets the email flag
	 * only when emailValid is still true. Has a side effect: a non-blank state is rewritten by
	 * fixUpState.
	 */
	public boolean validateInput(boolean displayMessages) {
        // Clear all display messages before attempting to validate our input
        clearDisplayMessages();

        boolean valid = true;  // assume valid
        
        // Step through a series of validations on field content.  These methods return true if the
        //   field contents are valid, or false if they are invalid.
        this.emailValid = true;
        // A null email is skipped here and caught as blank by the required check; an empty string
        // still goes through the format check.
        if (bean.getEmail() != null && !validateEmailAddress(bean.getEmail(), EMAIL_FIELD_NAME)) {
        	valid = false;
        }
        if (valid) {
	        if (bean.getEmail() != null && !validateUser(bean.getEmail(), EMAIL_FIELD_NAME)) {
	        	valid = false;
	        	this.emailValid = false;
	        }
        } else {
        	this.emailValid = false;
	        // Uses the overload without a field so the invalid flag set by the format check is not
	        // reset to valid; only the message is added.
	        if (bean.getEmail() != null && !validateUser(bean.getEmail())) {
	        	// We do nothing as already invalid 
	        }
        }
        
        // The alternate email is optional: null or whitespace skips both checks. It follows the
        // same pattern as the primary email, so a format failure is not cleared by the character
        // check.
        setFieldValid(true, ALT_EMAIL_FIELD_NAME);
        if (bean.getAltEmail() != null && bean.getAltEmail().trim().length() != 0 && !validateEmailAddress(bean.getAltEmail(), ALT_EMAIL_FIELD_NAME)) {
        	valid = false;
	        if (bean.getAltEmail() != null && bean.getAltEmail().trim().length() != 0 && !validateUser(bean.getAltEmail())) {
	        	// We do nothing as already invalid
	        }
        } else if (bean.getAltEmail() != null && bean.getAltEmail().trim().length() != 0 && !validateUser(bean.getAltEmail(), ALT_EMAIL_FIELD_NAME)) {
        	valid = false;
        }
        // Runs after the email checks so that it sees emailValid.
        if (!validateRequiredFields(displayMessages)) {
        	valid = false;
        }
        
        setFieldValid(true, POSTAL_CODE_FIELD_NAME);
        setFieldValid(true, STATE_FIELD_NAME);
        // Checked against the country as it stands after the required check, which may have set it
        // to COUNTRY_EMPTY.
        if (bean.getPostalCode() != null && bean.getPostalCode().trim().length() != 0
        	&& !Activator.getDefault().getPostalCodeValidator().postalCodeLooksReasonable(bean.getPostalCode(), bean.getCountry())) {  // returns false if invalid
        	displayMessage(displayMessages, "MALFORMED_POSTAL_CODE_MESSAGE"); //$NON-NLS-1$
        	valid = false;
        	setFieldValid(false, POSTAL_CODE_FIELD_NAME);
        }
        
        if (bean.getState() != null && bean.getState().trim().length() != 0) {
	        if (!Activator.getDefault().getPostalCodeValidator().stateIsValid(bean.getState(), bean.getCountry())) {  // true is returned if state is valid
	        	displayMessage(displayMessages, "MALFORMED_STATE_PROVINCE_MESSAGE"); //$NON-NLS-1$
	        	valid = false;
	        	setFieldValid(false, STATE_FIELD_NAME);
	        }
	        // The state is normalized even when it failed validation, and the normalized value is
	        // what the pair check below and write() use.
	        String fixedUpState = Activator.getDefault().getPostalCodeValidator().fixUpState(bean.getState(), bean.getCountry());
	        bean.setState(fixedUpState);
        }
        
        // Only checked when both postal code and state are present; both fields are flagged
        // because either may be the wrong one.
        if (bean.getPostalCode() != null && bean.getPostalCode().trim().length() != 0
        	&& bean.getState() != null && bean.getState().trim().length() != 0
        	&& !Activator.getDefault().getPostalCodeValidator().postalCodeStatePair(bean.getPostalCode(), bean.getState(), bean.getCountry())) {
        	displayMessage(displayMessages, "INVALID_POSTAL_CODE_COMBINATION_MESSAGE"); //$NON-NLS-1$
        	valid = false;
        	setFieldValid(false, POSTAL_CODE_FIELD_NAME);
        	setFieldValid(false, STATE_FIELD_NAME);
        }
        // TODO: validate the helpDeskTelephone -- don't allow any alpha characters
    	// TODO: validate the pager -- don't allow any alpha characters
    	// TODO: how much validation can be done on FAX numbers??

        return valid;
	}
	
	
	/**
	 * Each field is first reset to valid and then re-flagged if it is null or whitespace, except
	 * email, which stays invalid when an earlier email check failed. All blanks share one message
	 * key.
	 */
	public boolean validateRequiredFields(boolean displayMessages) {
        String methodName = "validateRequiredFields()"; //$NON-NLS-1$
        if (!EsaConsoleConstants.isJUNIT()) {
	        Log.logger.entering(this.getClass().getName(), methodName);
        }
        boolean valid = true;  // assume valid
        
        // (1) Check for company name not null or whitespace
        setFieldValid(true, COMPANY_FIELD_NAME);
        if (bean.getCompany() == null 
        	|| bean.getCompany().trim().length() == 0) {
        	displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK"); //$NON-NLS-1$
        	valid = false;
        	setFieldValid(false, COMPANY_FIELD_NAME);
        }
        
        // Check contact name not null or whitespace
        setFieldValid(true, CONTACT_FIELD_NAME);
        if (bean.getContact() == null
            || bean.getContact().trim().length() == 0) {
        	displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK"); //$NON-NLS-1$
        	valid = false;
        	setFieldValid(false, CONTACT_FIELD_NAME);
        }
        
        // Check telephone number not null or whitespace
        setFieldValid(true, TELEPHONE_FIELD_NAME);
        if (bean.getTelephone() == null 
        	|| bean.getTelephone().trim().length() == 0) {
        	displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK"); //$NON-NLS-1$
        	valid = false;
        	setFieldValid(false, TELEPHONE_FIELD_NAME);
        }
        
        // Check email not null or whitespace
        if (emailValid) {
        	setFieldValid(true, EMAIL_FIELD_NAME);
        }
        if (bean.getEmail() == null 
        	|| bean.getEmail().trim().length() == 0) {
        	displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK"); //$NON-NLS-1$
        	valid = false;
        	setFieldValid(false, EMAIL_FIELD_NAME);
        }
        
        // Check country not null or whitespace
        setFieldValid(true, COUNTRY_FIELD_NAME);
        // A missing country is stored back as COUNTRY_EMPTY so that null and whitespace are all
        // shown as the list's empty entry.
        if (bean.getCountry() == null 
        	|| bean.getCountry().trim().length() == 0
        	|| bean.getCountry().equals(CountryList.COUNTRY_EMPTY)) {
            bean.setCountry(CountryList.COUNTRY_EMPTY);
        	displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK"); //$NON-NLS-1$
        	valid = false;
        	setFieldValid(false, COUNTRY_FIELD_NAME);
        }
        if (!EsaConsoleConstants.isJUNIT()) {
	        Log.logger.exiting(this.getClass().getName(), methodName);
        }
		return valid;
	}
	
	
    /**
     * Validate the email address.  Must conform to format: user@domain
     * @param email String
     * @return boolean
     */
    public boolean validateEmailAddress(String email) {
		boolean valid = true;  // assume valid
        // Flags no field, and the message is shown regardless of any displayMessages setting.
        if (!ValidateUserAndEmail.validateEmailAddress(email)) {
        	displayMessage("EMAIL_ADDRESS_MSG_DOMAIN_FORM"); //$NON-NLS-1$
        	valid = false;
        }
		return valid;
    }
	
	
    /**
     * Validate the email address.  Must conform to format: user@domain
     * @param email String
     * @param field String
     * @return boolean
     */
    public boolean validateEmailAddress(String email, String field) {
		boolean valid = true;  // assume valid
		// Resets the field to valid first, so calling this after another check on the same field
		// erases that check's invalid flag.
		setFieldValid(true, field);
        if (!ValidateUserAndEmail.validateEmailAddress(email)) {
        	displayMessage("EMAIL_ADDRESS_MSG_DOMAIN_FORM"); //$NON-NLS-1$
        	setFieldValid(false, field);
        	valid = false;
        }
		return valid;
    }

    
    /**
     * Validate the user portion of the email address.  No disallowed characters.
     * @param email String
     * @return boolean
     */
    public boolean validateUser(String email) {
		boolean valid = true;  // assume valid
        if (!ValidateUserAndEmail.validateEmailCharacters(email)) {
        	displayMessage("EMAIL_ADDRESS_MSG_CHARACTERS"); //$NON-NLS-1$
        	valid = false;
        }
		return valid;
    }


	/**
	 * Validate the user portion of the email address.  No disallowed characters.
     * The indicated field is flagged as valid or invalid.
     * @param email String
     * @param field String
     * @return boolean
     */
    public boolean validateUser(String email, String field) {
		boolean valid = true;  // assume valid
		// Resets the field to valid first, with the same effect on earlier flags as
		// validateEmailAddress(String, String).
		setFieldValid(true, field);
        if (!ValidateUserAndEmail.validateEmailCharacters(email)) {
        	displayMessage("EMAIL_ADDRESS_MSG_CHARACTERS"); //$NON-NLS-1$
        	setFieldValid(false, field);        	
        	valid = false;
        }
		return valid;
    }



	/**
	 * @return the summary text for contact information
	 */
	public String getSummary() {
		StringBuffer summary = new StringBuffer();
		summary.append(EsaStringFetcher.getString("GETTINGSTARTED_SUMMARY_SERVICE_CONTACT_LABEL")); //$NON-NLS-1$
		summary.append("\n\n"); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_COMPANY_NAME", bean.getCompany()); //$NON-NLS-1$
		
		// Service contact information
		format(summary, "GETTINGSTARTED_CONTACT_CONTACT_NAME", bean.getContact()); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_TELEPHONE", bean.getTelephone()); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_FAX", bean.getFax()); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_ALT_FAX", bean.getAltFax()); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_EMAIL", bean.getEmail()); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_ALT_EMAIL", bean.getAltEmail()); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_HELP_DESK_TELEPHONE", bean.getHelpDeskTelephone()); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_PAGER", bean.getPager()); //$NON-NLS-1$

		// Service contact address
		format(summary, "GETTINGSTARTED_CONTACT_STREET1", bean.getStreet1()); //$NON-NLS-1$
		// Street lines 2 and 3 are appended without a label, indented under street 1.
		summary.append("\t\t"); //$NON-NLS-1$
		summary.append(bean.getStreet2());
		summary.append("\n\t\t"); //$NON-NLS-1$
		summary.append(bean.getStreet3());
		summary.append("\n"); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_CITY", bean.getCity()); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_STATE", bean.getState()); //$NON-NLS-1$
		// The country is stored as a message key and is translated here for display.
		format(summary, "GETTINGSTARTED_CONTACT_COUNTRY", EsaStringFetcher.getString(bean.getCountry())); //$NON-NLS-1$
		format(summary, "GETTINGSTARTED_CONTACT_POSTAL_CODE", bean.getPostalCode()); //$NON-NLS-1$
		return summary.toString();
	}
	
	
	public boolean isIconRendered() {
		// The icon shows unless the last validation passed, including before validate() has ever
		// run.
		if (m_status != null && m_status.isValid()) {
			return false;
		}
		return true;
	}
	
	
	public String getIconImage() {
		PageStatus status = m_status;
		// A null status gives no image even though isIconRendered() returns true for it.
		if (status != null && !status.equals(PageStatus.VALID)) {
			if (status.isWarning()) {
				return "/images/tabs/status_yellow2_12.gif"; //$NON-NLS-1$
			} else {
				return "/images/tabs/status_red2_12.gif"; //$NON-NLS-1$
			}
		}
		return null;
	}

	@Override
	public String getWizardTOCTitle() {
		return EsaStringFetcher.getString("SERVICECONTACT_TITLE"); //$NON-NLS-1$
	}

	@Override
	public String getWizardTitle() {
		return EsaStringFetcher.getString("SERVICECONTACT_TITLE"); //$NON-NLS-1$
	}

	@Override
	public String getWizardDescription() {
		return EsaStringFetcher.getString("SERVICECONTACT_HEADING"); //$NON-NLS-1$
	}

	@Override
	public String getPageName() {
		return PAGE_NAME;
	}

	/**
	 * Validates the input and records the resulting page status.
	 * @param displayMessages boolean
	 * @return PageStatus
	 */
	@Override
	public PageStatus validate(boolean displayMessages) {
		// Only VALID or ERROR is ever stored in m_status.
		if (validateInput(displayMessages)) {
			m_status = PageStatus.VALID;
		} else {
			m_status = PageStatus.ERROR;
		}
		return m_status; 
	}

	public String getPropertiesTabTitle() {
		return getWizardTOCTitle();  // TODO: is this correct?
	}

	public String getPropertiesTitle() {
		return getWizardTitle();  // TODO: is this correct?
	}

	public String getPropertiesDescription() {
		return getWizardDescription();  // TODO: is this correct?
	}

	public String geCompanyNameFieldID() {
		// The field names must match the component ids on the page, since both getClientID and
		// setFieldValid look fields up by them.
		return getClientID(COMPANY_FIELD_NAME);
	}
	
	public String getContactNameFieldID() {
		return getClientID(CONTACT_FIELD_NAME);
	}

	public String getTelephoneFieldID() {
		return getClientID(TELEPHONE_FIELD_NAME);
	}

	public String getEmailFieldID() {
		return getClientID(EMAIL_FIELD_NAME);
	}
	
	public String getAjaxRefreshPanelID() {
		return getClientID("contactDetails_ajaxRefreshPanel"); //$NON-NLS-1$
	}
	
	public String getRefreshButtonID() {
		return getClientID("contactDetails_refreshButton"); //$NON-NLS-1$
	}
	
	public ContactBean getBean() {
		return bean;
	}
	
	public void setBean(ContactBean bean) {
		this.bean = bean;
	}

	public List<SelectItem> getCountryList() {
		return countryList;
	}

	// ----- Utility methods --------------------------

	public void createOrUpdateContact() {
		// Always the same id that read() looks up, so a write overwrites the one default contact.
		bean.setId("com.ibm.esa.DefaultContact"); //$NON-NLS-1$
		Activator.getDefault().getContactPersistance().updateContact(bean);
	}

	/**
	 * Returns true if the default contact exists, false otherwise.
	 * @return boolean
	 */
	private static boolean defaultContactExists(){
		// Search for the default contact.
		if (Activator.getDefault().getContactPersistance().readContact("com.ibm.esa.DefaultContact") == null){ //$NON-NLS-1$
			return false;
		}
		return true;
	}


	/**
	 * Clear only the bean values
	 */
	public void clear() {
		// The existing instance is kept and emptied, so references obtained through getBean() stay
		// attached to this page.
		if (bean == null) {
			bean = new ContactBean();
		}
		bean.clear();
	}

}
