/*
 * Holds only string constants: the property keys for a contact's name and description, e-mail
 * addresses, phone, pager, mobile and fax numbers, company, postal address and help-desk phone.
 */
package com.ibm.esa.director.ui.contact;

public interface IUserContact {
	
	/**
	 * Property keys used for contact and user information.
	 */

	public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 
	
	public static final String DESCRIPTION = "Description";
	
	public static final String DISPLAY_NAME = "DisplayName";
	
	public static final String NAME = "Name";
	
	public static final String FULL_NAME = "FullName";

	/**
	 * The value is spelled EMail with a capital M, and ALT_EMAIL follows the same form.
	 */
	public static final String EMAIL = "EMail";
	public static final String PHONE = "TelephoneNumber";
	public static final String PAGER = "Pager";
	public static final String MOBILE = "Mobile";
	public static final String HOME_PHONE = "HomePhone";
	
	public static final String COMPANY = "Company";
	
	/**
	 * The street address is split over three numbered keys, one for each line.
	 */
	public static final String ADDRESS1 = "Address1";
	public static final String ADDRESS2 = "Address2";
	public static final String ADDRESS3 = "Address3";
	 
	public static final String CITY = "City";
	public static final String STATE = "State";
	public static final String ZIPCODE = "ZipCode";
	public static final String COUNTRY = "Country";
	
	/**
	 * Second e-mail key, kept separate from EMAIL; the same split applies to FAX and ALT_FAX.
	 */
	public static final String ALT_EMAIL = "AltEMail";
	
	public static final String FAX = "Fax";
	public static final String ALT_FAX = "AltFax";
	
	public static final String HELP_DESK_PHONE = "HelpDeskPhone";

	
	
	
}
