package com.ibm.esa.director.country;

import java.util.Locale;

/**
 * The countries where service can be requested: the ISO 3166 country codes.
 */
public class SupportedCountries {

	public static String[] getSupportedCountries() {
		return Locale.getISOCountries();
	}
}
