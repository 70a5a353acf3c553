package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.EsaConsoleConstants;
import com.ibm.esa.director.ui.beans.PageCodeBase;
import com.ibm.esa.director.ui.util.CountryList;
import com.ibm.esa.director.ui.util.ValidateUserAndEmail;
import com.ibm.sysmgmt.utils.ThreadContextService;
import com.ibm.usmi.console.faces.model.PageStatus;
import com.ibm.usmi.console.navigator.model.INavGuiService;
import com.ibm.usmi.console.navigator.model.ext.UsmiMeNode;

import java.util.ArrayList;
import java.util.List;

import javax.faces.application.Application;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;

/**
 * Backing bean for the New Contact dialog. It holds the ContactBean being edited, validates it
 * field by field, marks the matching input components, and persists it when OK is clicked.
 */
public class NewContactPageJSPBean extends PageCodeBase {
	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	private List<UsmiMeNode> chooserValue = new ArrayList<UsmiMeNode>();

	private ContactCollectionByContact collectionByContact = null;
	
	private PageStatus m_status = null;
	
	protected boolean emailValid = true; 
	
	private ContactBean bean = null;

    /**
     * Default constructor
     */
    public NewContactPageJSPBean()
    {
    	// Always true here because the field starts as null. The bean is created once per page
    	// instance, and getBean never returns null.
    	if (this.bean == null)
    	{
    		this.bean = new ContactBean();
    	}
    }

    /**
     * Reset the fields in preparation for creating another New Contact.
     */
    public void clear()
    {
    	chooserValue = new ArrayList<UsmiMeNode>();
    	
    	// Guards against a null bean before clear is called on it. The same ContactBean instance
    	// is reused rather than replaced.
    	if (this.bean == null)
    	{
    		this.bean = new ContactBean();
    	}
    	bean.clear();
    }

    /**
     * @return ContactBean corresponding to the edit window of the page.
     */
    public ContactBean getBean()
    {
        return bean;
    }

    /**
     * Does nothing; the ContactBean is owned by this page.
     * @param bean instance of ContactBean.
     */
    public void setBean(ContactBean bean)
    {
    }

    /**
     * Method used to reference the backing bean of this page
     * @return the instance of NewContactPageBean
     */
    public static NewContactPageJSPBean getInstance()
    {
		 // Returns null outside a Faces request, so callers must handle a missing instance.
		 FacesContext facesContext = FacesContext.getCurrentInstance();
	        if (facesContext == null) {
	        	
	            return null;
	        }
	        // Get the value binding for the page bean
	        Application application = facesContext.getApplication();
	        if (application == null) {
	        	
	            return null;
	        }
	        // The EL name must match the managed-bean name. NewContactTabbedPanelHandler and
	        // NewContactSystemsTab resolve this same name.
	        ValueBinding vb = application.createValueBinding("#{newContactBean}");
	        if (vb == null) {
	        	
	            return null;
	        }
	        Object o = vb.getValue(facesContext);
	        if (vb == null) {
	        	
	            return null;
	        }
	        // The cast throws ClassCastException if the name is bound to another type.
	        return (NewContactPageJSPBean)o;    }

	public String okClicked() {
		// The contact is saved before the dialog is hidden. The list refresh happens afterwards,
		// so it sees the new contact.
		createNewContact();
		INavGuiService gui = (INavGuiService) ThreadContextService
				.getCurrent().getAttribute(INavGuiService.class.getName());
		gui.hideDialog();
		// The collection is optional. Without it, the contact is saved but no list is refreshed.
		if( collectionByContact != null ){
			collectionByContact.refreshContactInformation();
		}
		// Navigation outcome. Cancel returns the same one.
		return "ServiceContactMenu";
	}
	public String cancelClicked(FacesContext facesContext) {
		INavGuiService gui = (INavGuiService) ThreadContextService
				.getCurrent().getAttribute(INavGuiService.class.getName());
		gui.hideDialog();
		return "ServiceContactMenu";
	}
	
	public void createNewContact(){
		String methodName = "createNewContact";
		 // Persists the bean as it stands, with no validation of its own.
		 Activator.getDefault().getContactPersistance().createContact(bean);
	}
	
	public List<UsmiMeNode> getChooserValue() {
		return chooserValue;
	}

	public void setChooserValue(List<UsmiMeNode> chooserValue) {
		this.chooserValue = chooserValue;
	}

	public ContactCollectionByContact getCollectionByContact() {
		return collectionByContact;
	}

	public void setCollectionByContact(ContactCollectionByContact collectionByContact) {
		this.collectionByContact = collectionByContact;
	}

	/**
	 * Validates the contact.
	 * 
	 * @return status of the page.
	 */
	public PageStatus validate(boolean displayMessages) {
		if (validateInput(displayMessages)) {
			m_status = PageStatus.VALID;
		} else {
			m_status = PageStatus.ERROR;
		}
		return m_status;
	}

	/**
	 * Validates that the input fields are valid.
	 * 
	 * @param displayMessages
	 *            whether to display warnings to the user
	 * @return true if valid, else false
	 */
	public boolean validateInput(boolean displayMessages) {
		boolean valid = true;

		// Reset on every pass. validateRequiredFields reads this flag, so the email checks must
		// run before it.
		emailValid = true;
		
		String email = bean.getEmail();
		String altEmail = bean.getAltEmail();
		if (email != null) {
			if (!validateEmailAddress(displayMessages, email, "email_inputText")) {
				valid = false;
			}
		}

		// The character check only marks the field once the format has passed. This keeps one
		// error marker per problem.
		if (valid) { // Validate email user only if valid mail format
			if(email != null && !validateUser(displayMessages, email, "email_inputText")) {
				valid = false;
				emailValid = false; 
			}
		} else {
			emailValid = false; 
			// Called only for the character warning it may display. The result is not needed
			// because valid is already false.
			if(email != null && !validateUser(displayMessages, email)) {
				
			}
		}
		// The alternate email is optional: null or blank skips all of its checks.
		setFieldValid(true, "altEmail_inputText");
		if (altEmail != null && altEmail.trim().length() != 0) {
			if (!validateEmailAddress(displayMessages, altEmail, "altEmail_inputText")) {
				valid = false;
				// Run only for its warning. The field is already marked invalid by the format
				// check.
				if (altEmail != null && altEmail.trim().length() != 0 && !validateUser(displayMessages, altEmail)) {
				}
			} else if (altEmail != null && altEmail.trim().length() != 0 && !validateUser(displayMessages, altEmail, "altEmail_inputText")) {
				valid = false;
			}
		}

		// Checks if required fields are valid.
		if (!validateRequiredFields(displayMessages))
		{
			valid = false;
		}

		boolean postalCodeLooksOK;
		
		// Check to see if the postal code looks right for this country.
		if (bean.getPostalCode() != null && bean.getPostalCode().trim().length() != 0) {
			  // The required-field check above has already replaced a blank country with
			  // COUNTRY_EMPTY, so the validator never receives null or blank for it.
			  postalCodeLooksOK = Activator.getDefault().getPostalCodeValidator().postalCodeLooksReasonable(bean.getPostalCode(), bean.getCountry());
			  if (!postalCodeLooksOK)
			  {
				  if (displayMessages) {
					  displayMessage(displayMessages, "MALFORMED_POSTAL_CODE_MESSAGE");
				  }
				  valid = false;
			  }
		}

		// Check if state is valid for country 
		if (bean.getState() != null && bean.getState().trim().length() != 0) {
			boolean stateLooksOK = Activator.getDefault().getPostalCodeValidator().stateIsValid(
					bean.getState(), bean.getCountry());
			if (!stateLooksOK) {
				if (displayMessages) {
					displayMessage(displayMessages, "MALFORMED_STATE_PROVINCE_MESSAGE");
				}
				valid = false;
			}
			// Take this opportunity to fix up the state.
			String fixedUpState = Activator.getDefault().getPostalCodeValidator().fixUpState(bean.getState(), bean.getCountry());
			bean.setState(fixedUpState);
		}

		// If we have both a state and a postal code, check them together.
		if (bean.getPostalCode() != null 
						&& bean.getPostalCode().trim().length() != 0 
						&& bean.getState() != null
						&& bean.getState().trim().length() != 0) {
			  // Runs only when both values are non-blank, after each one was checked on its own.
			  postalCodeLooksOK = Activator.getDefault().getPostalCodeValidator().postalCodeStatePair(
					  bean.getPostalCode(), bean.getState(), bean.getCountry());
			  if (!postalCodeLooksOK)
			  {
				  if (displayMessages) {
					  displayMessage(displayMessages, "INVALID_POSTAL_CODE_COMBINATION_MESSAGE");
				  }
				  valid = false;
			  }
		  }

		return valid;
	}

	/**
	 * Validates that required fields are not blank/empty
	 * 
	 * @param displayMessages
	 *            whether to display warnings to the user
	 * @return true if all required fields are valid, else false
	 */
	public boolean validateRequiredFields(boolean displayMessages){
		String methodName = "validateRequiredFields()"; //$NON-NLS-1$
		// traceOn is computed but guards empty blocks, so tracing has no effect.
		boolean traceOn = !EsaConsoleConstants.isJUNIT();

		boolean valid = true;

		if (traceOn) {			
		}
		// Validate company name
		if (displayMessages){
			setFieldValid(true, "companyName_inputText");
		}
		if (bean.getCompany() == null || bean.getCompany().trim().length() == 0){
			if (displayMessages){
				displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK");
				setFieldValid(false, "companyName_inputText");
			}
			valid = false;
		}		

		// Validate contact name
		if (displayMessages){
			setFieldValid(true, "contactName_inputText");
		}
		if (bean.getContact()== null || bean.getContact().trim().length() == 0){
			if (displayMessages){
				displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK");
				setFieldValid(false, "contactName_inputText");
			}
			valid = false;
		}		

		// Validate contact telephone number
		if (displayMessages){
			setFieldValid(true, "telephone_inputText");
		}
		if (bean.getTelephone() == null || bean.getTelephone().trim().length() == 0){
			if (displayMessages){
				displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK");
				setFieldValid(false, "telephone_inputText");
			}
			valid = false;
		}		
		// Validate contact email
		if (this.emailValid) { // Keep the field marked invalid if the email has been marked invalid already. 
			if (displayMessages){
				setFieldValid(true, "email_inputText");
			}
		}
		if (bean.getEmail()== null || bean.getEmail().trim().length() == 0){
			if (displayMessages){
				displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK");
				setFieldValid(false, "email_inputText");
			}
			valid = false;
		}
		// Validate country
		setFieldValid(true, "country_inputText");
		// Null, blank and the COUNTRY_EMPTY sentinel all count as missing.
		if (bean.getCountry() == null
				|| bean.getCountry().trim().length() == 0
				|| bean.getCountry().equals(CountryList.COUNTRY_EMPTY)){
			// Normalized so that later code sees a single sentinel value instead of null or blank.
			bean.setCountry(CountryList.COUNTRY_EMPTY);
			if (displayMessages){
				displayMessage(displayMessages, "SERVICE_AND_LOCATION_MSG_REQUIRED_BLANK");
				setFieldValid(false, "country_inputText");
			} 
			valid = false;
		}
		

		if (traceOn) {			
		}
		
		return valid;
	}
	
	/**
	 * Validate an Email address
	 * 
	 * @param displayMessages whether to display warnings to the user
	 * @param email the email address to check
	 * @return true if the email address matches the required pattern.
	 */
	public boolean validateEmailAddress(boolean displayMessages, String email)
	{
		// Validate Email Address
		boolean valid = true;
		
		if (!ValidateUserAndEmail.validateEmailAddress(email)){
			if (displayMessages){
				displayMessage("EMAIL_ADDRESS_MSG_DOMAIN_FORM");
			}
			valid = false;
		}
		return valid;
	}
	
	/**
	 * Validate an Email address
	 * 
	 * @param displayMessages whether to display warnings to the user
	 * @param email the email address to check
	 * @param field id of the input field to mark valid or invalid
	 * @return true if the email address matches the required pattern.
	 */
	public boolean validateEmailAddress(boolean displayMessages, String email, String field)
	{
		// Validate Email Address
		boolean valid = true;
		
		setFieldValid(true, field);
		if (!ValidateUserAndEmail.validateEmailAddress(email)){
			if (displayMessages){
				displayMessage("EMAIL_ADDRESS_MSG_DOMAIN_FORM");
			}
			setFieldValid(false, field);
			valid = false;
		}
		return valid;
	}

	/**
	 * Character check without a field id. It can show a message but never marks a component.
	 */
	public boolean validateUser(boolean displayMessages, String email) {
		// Validate Email user
		boolean valid = true;
		
		if (!ValidateUserAndEmail.validateEmailCharacters(email)) {
			if (displayMessages) {
				displayMessage("EMAIL_ADDRESS_MSG_CHARACTERS");
			}
			valid = false;
		}

		return valid;
	}
	
	// Return whether the user is valid. 
	public boolean validateUser(boolean displayMessages, String email, String field) {
		// Validate Email user
		boolean valid = true;
		
		setFieldValid(true, field);
		if (!ValidateUserAndEmail.validateEmailCharacters(email)) {
			if (displayMessages) {
				displayMessage("EMAIL_ADDRESS_MSG_CHARACTERS");
				// Unlike the email format check, the field is marked invalid only when messages
				// are displayed.
				setFieldValid(false, field);
			}
			valid = false;
		}

		return valid;
	}

	/**
	 * Method used to get the UIInput component for the "Contact Field" page, and 
	 * modify its valid field. Used to display the field that has an error as 
	 * being invalid. 
	 */
	protected void setFieldValid(boolean valid, String field)
	{
		// Under JUnit there is no component tree, so marking is skipped.
		if (EsaConsoleConstants.isJUNIT()){
			return;
		}
		UIInput	component = null;
		component = (UIInput)findComponentInRoot(field);
		// A field id not found in the view is ignored silently.
		if (component == null)
			return;

	   component.setValid(valid);
	}
}
