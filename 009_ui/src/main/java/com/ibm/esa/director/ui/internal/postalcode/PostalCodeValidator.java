package com.ibm.esa.director.ui.internal.postalcode;

import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Messages;
import com.ibm.esa.director.ui.postalcode.AbstractPostalCodeValidator;
import com.ibm.esa.director.ui.postalcode.IPostalCodeValidator;
import com.ibm.esa.director.ui.util.LocaleUtility;

import java.util.Hashtable;

import org.osgi.framework.ServiceRegistration;

/**
 * Whether or not a postal code is valid, based on a country code.
 */
public class PostalCodeValidator extends AbstractPostalCodeValidator{
 
	/** Copyright notice. */
    public static final String copyright =
        "Licensed Materials - Property of Example Corp, " +
    "5722-SSI, 5765-E73, 5639-N89 " +
    "(C) COPYRIGHT 2008.  All Rights Reserved. " +
    "US Government Users restricted Rights - Use, " +
    "Duplication or Disclosure restricted by GSA " +
    "ADP Schedule Contract with Example Corp.";
    
	/** Used to keep track of whether or not this validator has been registered. */
	private volatile boolean alive;
	
    /** The service registration of this validator. */
	private ServiceRegistration registration;

    /** Serial version UID for serialization. */
    static final long serialVersionUID = 10000L;

    /**
     * Registers this validator as a service and sets the alive variable to true.
     */
    public synchronized void start() {
        // alive is set before registering, so the validator is already alive when other bundles
        // can first get it.
        alive = true;
        Hashtable properties = new Hashtable();
        properties.put("service.vendor", "Example Corp");
        properties.put("service.description", Messages.postalcode_validator_service_description);
        // registerService takes a Dictionary, hence the Hashtable of service properties.
        registration = Activator.getContext().registerService(IPostalCodeValidator.class.getName(), this, properties);

    }
    
    /**
     * Unregisters this validator.
     */
    public synchronized void close() {
        alive = false;
        // registration is cleared after unregistering, so a second close skips the unregister
        // call, which OSGi rejects for an already unregistered service.
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
    }
    
	/**
	 * Whether or not a state is valid. The default behavior, if this is called
	 *  for a country for which no validation is implemented, is to pass it
	 *  back as valid.
	 * @param state
	 * @param country as a two character country abbreviation
	 * @return whether this state is valid
	 */
	@Override
	public boolean stateIsValid(String state, String country){
	
		// A null state or country skips the lookup and counts as valid. Country matching is
		// case-sensitive, so "us" is not checked.
		if (state != null)
			state = state.trim();
		
		// US
		if (country !=null && country.equals("US") && state!=null) 
			return PostalCodeDAO.readUSState(state);
		// CA
		if (country !=null && country.equals("CA") && state!=null) 
			return PostalCodeDAO.readCAProvince(state);
		// Default is true
		else
			return true;
		
	}

	/**
	 * Uppercase entries for US and Canada.
	 * @param state
	 * @param country
	 * @return the trimmed state, upper-cased for US and Canada
	 */
	@Override
	public String fixUpState(String state, String country){
		
		if (state != null)
			state = state.trim();
		
		// US
		if (country !=null && country.equals("US") && state!=null) 
			state = state.toUpperCase(LocaleUtility.getLocale());
		// CA
		if (country !=null && country.equals("CA") && state!=null)
			state = state.toUpperCase(LocaleUtility.getLocale());
		
		return state;
	}
	
	/**
	 * Checks the general format of the postal code for the given country.
	 * @param postalCode
	 * @param country as a two character country abbreviation
	 * @return whether or not the postal code is valid
	 */
	@Override
	public boolean postalCodeLooksReasonable(String postalCode, String country){
		
		// postalCode and country must not be null; both are dereferenced without checks. Canadian
		// codes get no format check at all.
		postalCode = postalCode.trim();
		
		// US
		if (country.equals("US")) {
			
			// Clean up the zip code
			postalCode = cleanUSZipcode(postalCode);
			
			// Only numbers?
			try { Integer.parseInt(postalCode); }
			catch (Exception e) { 
				// parseInt runs before the length check, so anything non-numeric fails here. A
				// cleaned 12345 passes, while 1234 fails on length.
				return false;
			}
			
            // Expected length? US codes will be exactly 5 chars long
            if (postalCode.length()!=5)
				return false;
					
		}
		//CA
		if (country.equals("CA")) {
			
			// TODO What makes up a reasonable Canadian postal code?
				
		}	
		
		//Passed all checks
		return true;
	}
	
	/**
	 * Checks the postal code entered within the region entered.
	 * @param postalCode
	 * @param state
	 * @param country as a two character country abbreviation
	 * @return whether or not the postal code is valid
	 */
	@Override
	public boolean postalCodeStatePair(String postalCode, String state, String country) {
    
		// The cleaned code from postalCodeLooksReasonable is not returned, so it is cleaned again
		// below before the file lookup. Countries other than US and CA are always accepted.
		if (!postalCodeLooksReasonable(postalCode, country))
			return false;
		
		// US
		if (country.equals("US")) {
			
			// Clean up the zip code
			postalCode = cleanUSZipcode(postalCode);
			
			// Only numbers?
			try { Integer.parseInt(postalCode); }
			catch (Exception e) { 
				return false;
			}
			
			// Check current pair against list of valid pairs
			if (PostalCodeDAO.readUSPair(postalCode, state)) 
			    return true;
			else
				return false;
				
		}
			
		//CA
		if (country.equals("CA")) {
		
            // Clean up the postal code
            postalCode = cleanCAPostalcode(postalCode);
            
			// Check current pair against list of valid pairs
			if (PostalCodeDAO.readCAPair(postalCode, state)) 
			    return true;
			else
				return false;
				
		}
		
		// By default
		
		// There's no data to fall back onto here, so just assume its true.
		return true;
		
	}
	
	
	/**
	 * Check to see if this has been used after it's been closed
	 */
	public void checkAlive() {
        // alive starts false, so this also throws before start() has run.
        if (!alive) {
            throw new IllegalStateException(Messages.postalcode_validator_unregistered_exception);
        }
    }
}
