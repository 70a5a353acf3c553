package com.ibm.esa.utils;

/**
 * Passwords of the stored settings. This build stores them as given and decodes nothing: the
 * password comes back unchanged.
 */
public final class PasswordUtility {

	private PasswordUtility() {
	}

	public static String decryptPassword(String password, String user) throws Exception {
		return password;
	}
}
