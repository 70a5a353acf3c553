package com.ibm.esa.director.ui.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class provides utility functions to validate the user ID and an email
 * address.
 * 
 * The two functions, validateEmailCharacters and validateEmailAddress are used
 * to check the characters and the form of an email address.
 */
public class ValidateUserAndEmail {
	public static final String COPYRIGHT = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * validateUser verifies the user id of an email address does not have invalid
	 * characters.
	 * 
	 * The characters allowed based on a regular expression of:
	 * '[^\\:;,*\u00f1()<>\\[\\]"\\s]+'
	 * 
	 * @param user
	 *          - String with the user id to validate.
	 * @return boolean - true if valid; false if not.
	 */
	public static boolean validateUser(String user) {
		// user must be non-null.
		user = user.trim(); // remove surrounding spaces so they are not a part of the value entered

		// be sure user does not contain any restricted characters or blanks
		Pattern pattern = Pattern.compile("[^\\\\:;,*\u00f1()<>\\[\\]\"\\s]+");
		Matcher matcher = pattern.matcher(user);
		String errors = matcher.replaceAll("");

		return (errors.length() <= 0);
	}

	/**
	 * validateEmailCharacters verifies the email address does not have invalid
	 * characters.
	 * 
	 * The characters allowed based on a regular expression of:
	 * '[\\w!#$%&@'+/=?^_`{|}~\\-\\.]{1,}"
	 * 
	 * @param email
	 *          - String with the email to validated.
	 * @return boolean - true if valid, false if not.
	 */
	public static boolean validateEmailCharacters(String email) {
		email = email.trim(); // remove surrounding spaces so they are not a part of the value entered

		Pattern pattern = Pattern.compile("[\\w!#$%&@'+/=?^_`{|}~\\-\\.]{1,}");
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * validateEmailAddress verifies the email address has a user and a domain,
	 * and that the first or last character of the user is not a '.'.
	 * 
	 * @param email
	 *          - String with the email to validated.
	 * 
	 * @return boolean - true if valid, false if not.
	 */
	public static boolean validateEmailAddress(String email) {
		email = email.trim(); // remove surrounding spaces so they are not a part of the value entered

		// the address must contain both an '@' and a '.'
		if (email.indexOf("@") < 0 || email.indexOf(".") < 0) {
			return false;
		}

		// check the form: user, '@', then domain parts separated by single periods
		Pattern pattern = Pattern.compile(".{1,}@[^\\.]{1,}(\\.[^\\.]{1,})*+");
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			// once the input matches the correct type, verify the user has no first or
			// last character as a '.'
			pattern = Pattern.compile("[@]+");
			String[] result = pattern.split(email);
			String user = result[0];
			return !(user.startsWith(".") || user.endsWith("."));
		} else {
			return false;
		}
	}
}
