/*
 * Holds the site contact, location, country, customer and environment details as one lazily
 * created shared instance that mirrors MSOPRO.properties. The constructor runs load, which parses
 * the file and strips the single quotes that store wraps around each value. If the file does not
 * exist, load calls store to create it from the field defaults. The UI changes fields through the
 * setters and calls store to rewrite the whole file. Country is kept as an ISO code and translated
 * to names and list indices through CountryManager.
 */
package com.ibm.esa.mdc.ui.controllers;

import com.ibm.esa.mdc.utils.CountryManager;
import com.ibm.esa.mdc.utils.IConstants;
import com.ibm.esa.mdc.utils.Logger;
import com.ibm.esa.mdc.utils.ResourceManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class ContactController implements IConstants{
	static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	private static ContactController instance = null;
	private static final String thisComponent ="ContactController";

	private String projectName = "";
	private String contactName = "";
	private String contactPhone = "";
	private String contactEmail = "";
	private String street = "";
	private String city = "";
	private String state = "";
	/**
	 * ISO country code as read from or written to the COUNTRY key; discoverCountry fills it only
	 * when it is null or empty.
	 */
	public  String country_ISO = "";
	private String customerNumber = "";
	private String prowebId = "";
	/**
	 * One-letter code written to MACHINE_DESIGNATION. It is kept in step with
	 * environmentDesignationIndex: p=0, t=1, d=2, w=3.
	 */
	private String environmentDesignation = "p";
	private int environmentDesignationIndex = 0;

	/**
	 * Display labels for designation indices 0 and 1, taken from the resource bundle.
	 */
	public String [] environmentDesignations = {
		ResourceManager.getString("environment.designation.0"),
		ResourceManager.getString("environment.designation.1"),
	};

	protected ContactController() {
		load();
	}

	public static ContactController getInstance() {
		if (instance == null)
			instance = new ContactController();
		return instance;
	}

	/**
	 * A missing file makes store write the current field defaults, so the next load finds it.
	 * Other I/O errors are only logged and leave the fields as they were.
	 */
	public void load() {
		try (FileInputStream fis = new FileInputStream("/opt/ibm/mdc/system/config/MSOPRO.properties")) {
			Properties props = new Properties();
			props.load(fis);
			projectName = stripQuotes(props.getProperty("PROJECT_NAME"));
			contactName = stripQuotes(props.getProperty("CONTACT_NAME"));
			contactEmail = stripQuotes(props.getProperty("CONTACT_EMAIL"));
			contactPhone = stripQuotes(props.getProperty("CONTACT_PHONE"));
			street = stripQuotes(props.getProperty("MACHINE_STREET_ADDRESS"));
			prowebId = stripQuotes(props.getProperty("PROWEB_ID"));

			// Location is stored as "city,state"
			String ml = stripQuotes(props.getProperty("MACHINE_LOCATION"));
			// store writes "city,state". For example, "Austin,TX" gives city Austin and state TX.
			// "Austin," splits to just ["Austin"] because trailing empty parts are dropped, so
			// only city is set. Three or more parts update neither field.
			String [] temp = ml == null ? new String[0] : ml.split(",");
			if (temp.length == 2){
				city = temp[0];// city
				state = temp[1];// state
			}
			if (temp.length == 1){
				city = temp[0];// city
			}
			environmentDesignation = stripQuotes(props.getProperty("MACHINE_DESIGNATION"));
			// An unknown or missing code falls back to "p" and index 0.
			setEnvironmentDesignationByAbbrev(environmentDesignation == null ? "" : environmentDesignation);

			country_ISO = stripQuotes(props.getProperty("COUNTRY"));

			customerNumber = stripQuotes(props.getProperty("CUSTIDNUM"));
			fis.close();

		} catch (FileNotFoundException e) {
			store();
		} catch (IOException e) {
			Logger.warn(thisComponent, "(1) "+e.getMessage());
		}
	}
	
	/**
	 * Rewrites the whole file, one KEY='value' line per field, so the quotes match what
	 * stripQuotes removes on load. Null street and PROWEB_ID are written as empty strings. A
	 * FileNotFoundException here is dropped silently and other I/O errors are only logged.
	 */
	public void store() {
		try {
			FileOutputStream fos = new FileOutputStream("/opt/ibm/mdc/system/config/MSOPRO.properties");
			// Single quote all strings pulled from UI
			String out = "PROJECT_NAME='" + projectName + "'\n";
			fos.write(out.getBytes());

			out = "CONTACT_NAME='" + contactName + "'\n";
			fos.write(out.getBytes());

			out = "CONTACT_PHONE='" + contactPhone + "'\n";
			fos.write(out.getBytes());

			out = "CONTACT_EMAIL='" + contactEmail + "'\n";
			fos.write(out.getBytes());

			out = "MACHINE_STREET_ADDRESS='" + (street==null?"":street) + "'\n";
			fos.write(out.getBytes());

			// City and state share one key, joined by a comma, which load splits apart again.
			out = "MACHINE_LOCATION='" + city + "," + state + "'\n";
			fos.write(out.getBytes());

			out = "MACHINE_DESIGNATION='" + environmentDesignation + "'\n";
			fos.write(out.getBytes());

			out = "COUNTRY='" + country_ISO + "'\n";
			fos.write(out.getBytes());

			out = "CUSTIDNUM='" + customerNumber + "'\n";
			fos.write(out.getBytes());

			out = "PROWEB_ID='" + (prowebId==null?"":prowebId) + "'\n";
			fos.write(out.getBytes());

			fos.close();
		} catch (FileNotFoundException e) {
			// FileNotFoundException handled in load.  Ignore this here.
		} catch (IOException ioe) {
			Logger.warn(thisComponent, "(2) "+ioe.getMessage());
		}

	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projName) {
		this.projectName = projName;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getEmail() {
		return contactEmail;
	}

	public void setEmail(String email) {
		this.contactEmail = email;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Country name for the stored ISO code, as CountryManager resolves it.
	 */
	public String getCountry() {
		return CountryManager.retrieveCountryByISO(country_ISO);
	}

	public void setCountryByIndex(int index) {
		country_ISO = CountryManager.retrieveISOByIndex(index);
	}

	/**
	 * Returns -1 when no country is set; otherwise the position CountryManager gives for the ISO
	 * code.
	 */
	public int getCountryByIndex() {		
		if (country_ISO == null || country_ISO.isEmpty()) {
			return -1;
		}
		return CountryManager.retrieveIndexByISO(country_ISO);			
	}

	public String [] getCountryList() {
		return CountryManager.getSortedCountryList();
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getProwebId() {
		return prowebId;
	}

	public void setProwebId(String prowebId) {
		this.prowebId = prowebId;
	}

	public int getEnvironmentDesignationIndex(){
		return environmentDesignationIndex;
	}

	/**
	 * Maps a display label back to its index and code by comparing against resource strings
	 * environment.designation.0 to .3. Any other text falls back to index 0 and "p".
	 */
	public void setEnvironmentDesignationByProperty (String ed){
		if (ed.equals(ResourceManager.getString("environment.designation.0"))){
			environmentDesignationIndex = 0;
			environmentDesignation = "p";
		}
		else if (ed.equals(ResourceManager.getString("environment.designation.1"))){
			environmentDesignationIndex = 1;
			environmentDesignation = "t";
		}
		else if (ed.equals(ResourceManager.getString("environment.designation.2"))){
			environmentDesignationIndex = 2;
			environmentDesignation = "d";
		}
		else if (ed.equals(ResourceManager.getString("environment.designation.3"))){
			environmentDesignationIndex = 3;
			environmentDesignation = "w";
		}
		else {
			environmentDesignationIndex = 0;
			environmentDesignation = "p";
		}
	}

	public void setEnvironmentDesignationByAbbrev (String abbrev){
		if (abbrev.equals("p")){
			environmentDesignationIndex = 0;
			environmentDesignation = abbrev;
		}
		else if (abbrev.equals("t")){
			environmentDesignationIndex = 1;
			environmentDesignation = abbrev;
		}
		else if (abbrev.equals("d")){
			environmentDesignationIndex = 2;
			environmentDesignation = abbrev;
		}
		else if (abbrev.equals("w")){
			environmentDesignationIndex = 3;
			environmentDesignation = abbrev;
		}
		else {
			environmentDesignationIndex = 0;
			environmentDesignation = "p";
		}
	}

	/**
	 * Index 0 to 3 selects p, t, d or w; any other index resets to 0 and "p".
	 */
	public void setEnvironmentDesignation (int index){
		if (index == 0){
			environmentDesignation = "p";
			environmentDesignationIndex = index;
		}
		else if (index == 1){
			environmentDesignation = "t";
			environmentDesignationIndex = index;
		}
		else if (index == 2){
			environmentDesignation = "d";
			environmentDesignationIndex = index;
		}
		else if (index == 3){
			environmentDesignation = "w";
			environmentDesignationIndex = index;
		}
		else {
			environmentDesignation = "p";
			environmentDesignationIndex = 0;
		}
	}


	/**
	 * Fills in a country only when none is stored yet. It builds a locale key, e.g. user.language
	 * "en" and user.region "US" give "en_US", and falls back to the default locale's string when
	 * either property is missing. It looks the key up in the locale-to-country-number table and
	 * converts the trimmed number to an ISO code through CountryManager.
	 */
	public void discoverCountry() {
		final String thisMethod = "ContactController.discoverCountry";
		Logger.info(thisMethod, "Default locale = " + Locale.getDefault());
		Logger.info(thisMethod, "user.language = " + System.getProperty("user.language"));
		Logger.info(thisMethod, "user.region = " + System.getProperty("user.region"));
		String lang = System.getProperty("user.language");
		String region = System.getProperty("user.region");
		String my_locale = Locale.getDefault().toString();
		if (lang!=null && region!=null)
			my_locale = lang + "_" + region;
		
		if ((country_ISO == null || country_ISO.isEmpty()) && ResourceManager.locale_to_county_number_props.containsKey(my_locale)) {
			String countryIndex = (String)ResourceManager.locale_to_county_number_props.getObject(my_locale);
			countryIndex = countryIndex.trim();
			country_ISO = CountryManager.retrieveISOByIndex( new Integer(countryIndex) );
		}
	}

	/**
	 * Trims, then removes one pair of surrounding single quotes. For example, " 'Lab 3' " becomes
	 * "Lab 3", while "Lab 3" or "'Lab" comes back trimmed but otherwise unchanged. Null is
	 * returned as null.
	 */
	public static String stripQuotes(String value) {
		if (value == null)
			return value;
		value = value.trim();
		if (value.startsWith("'") && value.endsWith("'")) {
			return new String(value.substring(1, value.length() - 1));
		}
		else {
			return value;
		}
	}
}
