/*
 * Stand-in for the management server's translator of a group's texts (the host program cannot be
 * had).
 */
package com.ibm.usmi.services.group;

import java.util.Locale;

public interface IGroupTranslator {
	String getString(Locale locale, String propertyID);
}
