package com.ibm.esa.mdc.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class is updated when a new country is enabled for the MDC utility.
 * It is used by the XML Generation process.
 * The resources/countries file is used as the basis for deriving the indexes.
 * The country list is sorted alphabetically for the listing.
 *
 */
public class CountryManager {
	static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2010, 2010.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	//
	private static String resourceFile = "resources/countries";
	private static ResourceBundle res = ResourceBundle.getBundle(resourceFile, new Locale("en"));
	private static List<String> keyList = Collections.list(res.getKeys());
	public static ArrayList<Country> countries = new ArrayList<Country>();
	
	
	public static class Country {
		String iso_code;
		String country;
		int index;
		
		public Country(String iso, String country) {
			iso_code= iso;
			this.country =country;
		}

		public void setIso_code(String iso_code) {
			this.iso_code = iso_code;
		}

		public String getCountry() {
			return country;
		}

		public void setCountry(String country) {
			this.country = country;
		}

		public String getIso_code() {
			return iso_code;
		}
		
		public void setIndex(int index) {
			this.index = index;
		}
		
		public int getIndex() {
			return index;
		}
		
	}
	
	static {
		
		// create initial map base on resources/countries file
		Iterator<String> i = keyList.iterator();
		while (i.hasNext()) { 
		    String next = i.next();
		    Country c = new Country(next, res.getString(next));
		    countries.add(c);
		} // end while
		
		
		// get countries
		ArrayList<String> countryList = new ArrayList<String>();
		Iterator<String> it = keyList.iterator();
		while (it.hasNext()) { 
		    String ISO = it.next();
		    String country = res.getString(ISO);
		    countryList.add(country);
		}
		
		// sort the map using the names
		Collections.sort(countryList);
		
		// assign the sorted index to the map
		int index = 0;
		Iterator<String> sortedIt = countryList.iterator();
		while (sortedIt.hasNext()) { 
			String sortedCountry = sortedIt.next();
			Iterator<Country> countryIt = countries.iterator();
			while(countryIt.hasNext()) {
				Country entry = countryIt.next();
				if(entry.getCountry().equals(sortedCountry)) {
					entry.setIndex(index);
					index++;
					break;
				}
				
			}
		}
		
	}
	
	
	/**
	 * This method is used to get the country based on the iso code.
	 * @param ISO The ISO code
	 * @return the country string
	 */
	public static String retrieveCountryByISO(String ISO) {
		
		String country = "";
		Iterator<Country> countryIt = countries.iterator();
		while(countryIt.hasNext()) {
			Country entry = countryIt.next();
			if(entry.getIso_code().equals(ISO)) {
				country = entry.country;
				break;
			}
			
		}
		return country;
	}
	
	/**
	 * Method to retrieve the ISO code by country.
	 * @param country The name of the country
	 * @return a string containing the ISO code
	 */
	public static String retrieveISOByCountry(String country) {
		
		String ISO = "";
		Iterator<Country> countryIt = countries.iterator();
		while(countryIt.hasNext()) {
			Country entry = countryIt.next();
			if(entry.getCountry().equals(country)) {
				ISO = entry.getIso_code();
				break;
			}
		}
		return ISO;
	}
	
	/**
	 * Method to retrieve the numeric index value based on the string index code.
	 * @param iso String index code
	 * @return integer index representation
	 */
	public static int retrieveIndexByISO(String iso) {
		int index = 0;
		Iterator<Country> countryIt = countries.iterator();
		while(countryIt.hasNext()) {
			Country entry = countryIt.next();
			if(entry.getIso_code().equals(iso)) {
				index = entry.getIndex();
				break;
			}
			
		}
		
		return index;
	}
	
	/**
	 * This method is used to retrieve the string index code based on the numeric index code.
	 * @param index numeric index code
	 * @return String index code
	 */
	public static String retrieveISOByIndex(int index) {
		String iso = "";
		Iterator<Country> countryIt = countries.iterator();
		while(countryIt.hasNext()) {
			Country entry = countryIt.next();
			if(entry.getIndex() == index) {
				iso = entry.getIso_code();
				break;
			}
		}
		return iso;
	}
	
	/**
	 * This method is used to retrieve an array of country names in order using the index.
	 * This list can be used for UIs or other locations where selection of country names 
	 * is to be used.
	 * @return An String array containing country names ordered by index.
	 */
	public static String[] getSortedCountryList() {
		String[] clist = new String[countries.size()];
		int cnt = 0;
		for(int i=0;i<countries.size();i++) {
			Iterator<Country> countryIt = countries.iterator();
			while(countryIt.hasNext()) {
				Country entry = countryIt.next();
				if(entry.getIndex() == i) {
					clist[cnt] = new String(entry.getCountry());
					cnt++;
				}
			}
		}
		
	return clist;	
	}
	
	
	// //////////////////////////////////////////
	// Just for testing for now
	//////////////////////////////////////////
	public static void main(String[] args) {
		
		String[] c = CountryManager.getSortedCountryList();
		
		for(int i=0;i<c.length;i++) {
			System.out.println(c[i]);
		}
		System.out.println("-------------");
		System.out.println(CountryManager.retrieveCountryByISO("AF"));
		System.out.println(CountryManager.retrieveISOByCountry("HONG KONG"));
		System.out.println(CountryManager.retrieveIndexByISO("HK"));
		
	}



}
