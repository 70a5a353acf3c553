/*
 * Base for postal code validators that leaves all four checks abstract. It adds two static helpers
 * that normalize US and Canadian codes by trimming, dropping dashes and cutting to a fixed length.
 * A null argument to either helper throws NullPointerException.
 */
package com.ibm.esa.director.ui.postalcode;

/**
 * Abstract class for postal code validators
 *
 */
public abstract class AbstractPostalCodeValidator implements
		IPostalCodeValidator {

	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	public abstract boolean postalCodeLooksReasonable(String country, String postalCode);

	public abstract String fixUpState(String country, String state);

	public abstract boolean stateIsValid(String country, String state);
	
	public abstract boolean postalCodeStatePair(String postalCode, String state, String country);
	
	/**
	 * Trims, removes dashes and keeps at most five characters, e.g. " 12345-6789" becomes
	 * "123456789" and then "12345". Inner spaces are kept, so "123 45" stays unchanged.
	 */
	public static  String cleanUSZipcode(String zipcode)
    {
    	String cleanCode = zipcode.trim();
    	cleanCode = cleanCode.replaceAll("-", "");

    	if(cleanCode.length() > 5)
    	{
    		cleanCode = cleanCode.substring(0, 5);
    	}    
    	
    	return cleanCode;
    }

	/**
	 * Removes outer whitespace, dashes and any inner whitespace, then keeps at most six
	 * characters, e.g. " K1A 0B1 " becomes "K1A0B1". Shorter input is returned as it stands.
	 */
	public static  String cleanCAPostalcode(String postalCode)
    {
    	String cleanCode = postalCode.trim(); //remove leading and trailing white space
    	cleanCode = cleanCode.replaceAll("-", ""); //remove dashes
    	cleanCode = cleanCode.replaceAll("\\s+", ""); //remove any spaces
    	
    	if(cleanCode.length() > 6)
    	{
    		cleanCode = cleanCode.substring(0, 6);
    	}    
    	
    	return cleanCode;
    }
}
