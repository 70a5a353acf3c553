package com.ibm.esa.director.ui.contact;

import com.ibm.esa.director.ui.util.EsaStringFetcher;
import com.ibm.esa.director.ui.util.ValidateUserAndEmail;
import com.ibm.usmi.console.navigator.model.NavException;
import com.ibm.usmi.console.navigator.model.NavProperty;

/**
 * Navigator property holding an e-mail address; a non-blank display value is
 * validated before it is stored.
 */
public class EmailNavProperty extends NavProperty {

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	/**
	 * Creates a new property for an e-mail address.
	 * @param id
	 * @param value
	 * @param valueType
	 * @param loader
	 * @param bundleName
	 */
	public EmailNavProperty(String id, Object value, int valueType,
			ClassLoader loader, String bundleName) {
		super(id, value, valueType, false, false, null, null, loader, bundleName);
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.navigator.model.NavProperty#hasDisplayValue()
	 */
	@Override
	public boolean hasDisplayValue() {
		return true;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.navigator.model.NavProperty#isDisplayValueRequired()
	 */
	@Override
	public boolean isDisplayValueRequired() {
		// Reports the display value as required, yet setDisplayValue still accepts a null or blank
		// value.
		return true;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.navigator.model.NavProperty#getDisplayValue()
	 */
	@Override
	public String getDisplayValue() {
		return super.getDisplayValue();
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.usmi.console.navigator.model.NavProperty#setDisplayValue(java.lang.String)
	 */
	@Override
	public void setDisplayValue(String displayValue) throws NavException {
		// Reject non-blank values that are not valid e-mail addresses.
		if ((displayValue != null) && (displayValue.trim().length() > 0)) {
			// The address form is checked before the characters, so a value that fails both checks
			// reports the form message.
			if (!ValidateUserAndEmail.validateEmailAddress(displayValue)) {
				throw new NavException(EsaStringFetcher.getString("EMAIL_ADDRESS_MSG_DOMAIN_FORM"));
			}
			if (!ValidateUserAndEmail.validateEmailCharacters(displayValue)) {
				throw new NavException(EsaStringFetcher.getString("EMAIL_ADDRESS_MSG_CHARACTERS"));
			}
		}
		// Null or blank values skip both checks and are stored unchanged. The value goes in
		// through setValue, not through the parent's setDisplayValue.
		super.setValue(displayValue);
	}
}
