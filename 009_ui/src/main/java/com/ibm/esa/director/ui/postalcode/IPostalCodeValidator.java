/*
 * Declares the four country-aware postal code and state checks that validators provide;
 * AbstractPostalCodeValidator implements it and leaves them abstract.
 */
package com.ibm.esa.director.ui.postalcode;

/**
 * Interface for postal code validation
 *
 */
public interface IPostalCodeValidator 
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public boolean postalCodeLooksReasonable(String country, String postalCode);
    public boolean stateIsValid(String country, String state);
    public String fixUpState(String country, String state);
    /**
     * Unlike the other three, this method takes the country as its last argument.
     */
    public boolean postalCodeStatePair(String postalCode, String state, String country);
}
