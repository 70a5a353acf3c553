package com.ibm.esa.director.internal.enable;

/**
 * Constants for user contact element properties
 */
public interface IUserContact
{
    
    /**
     * Copyright statement
     */
    public static final String copyright = 
        "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, " +
        "5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. " +
        "US Government Users restricted Rights - Use, Duplication " +
        "or Disclosure restricted by GSA ADP Schedule Contract " +
        "with IBM Corp.";
    
    /**
     * The ESA description property
     */
    public static final String DESCRIPTION = "Description";
    
    /**
     * The ESA display name property
     */
    public static final String DISPLAY_NAME = "DisplayName";
    
    /**
     * The ESA resource name property
     */
    public static final String NAME = "Name";
        
    /**
     * The user contact's full display name property
     */
    public static final String FULL_NAME = "FullName";
    
    /**
     * The email address property
     */
    public static final String EMAIL = "EMail";
    
    /**
     * The standard phone number property
     */
    public static final String PHONE = "TelephoneNumber";
    
    /**
     * The pager number property
     */
    public static final String PAGER = "Pager";
    
    /**
     * The mobile phone number property
     */
    public static final String MOBILE = "Mobile";
    
    /**
     * The home phone number property
     */
    public static final String HOME_PHONE = "HomePhone";
    
    /**
     * The company name property
     */
    public static final String COMPANY = "Company";
    
    /**
     * Address line name property
     */
    public static final String ADDRESS1 = "Address1";    

    /**
     * Address line name property
     */
    public static final String ADDRESS2 = "Address2";
    
    /**
     * Address line name property
     */
    public static final String ADDRESS3 = "Address3";
    
    /**
     * Address city property
     */
    public static final String CITY = "City";
    
    /**
     * Address state property
     */
    public static final String STATE = "State";
    
    /**
     * Address postal zip code property 
     */
    public static final String ZIPCODE        = "ZipCode";
    
    /**
     * Address country property
     */
    public static final String COUNTRY        = "Country";
    
    /**
     * Alternate email address property
     */
    public static final String ALT_EMAIL      = "AltEMail";
    
    /**
     * Fax number property
     */
    public static final String FAX            = "Fax";
    
    /**
     * Alternate fax number property
     */
    public static final String ALT_FAX        = "AltFax";
    
    /**
     *Help desk telephone number property
     */
    public static final String HELP_DESK_PHONE  = "HelpDeskPhone";
}
