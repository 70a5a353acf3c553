/*
 * Maps partition-management status codes to English messages through the standard resource-bundle
 * lookup. Each int code becomes its string key through Integer.toString, so code 5 is found under
 * the key "5". One extra key holds a message pattern with placeholders {0} and {1}, used when a
 * code is not recognized.
 */
package com.ibm.sysmgt.lib.partition;

import java.util.ListResourceBundle;

public class Codes extends ListResourceBundle 

{
	/**
	 * The codes run from 0 to 16 without gaps. Each one needs a matching row in contents, or a
	 * getString lookup of its key throws MissingResourceException.
	 */
	public static final int SPERROR_SUCCESS = 0;
	public static final int SPERROR_FAILURE = 1;
	public static final int SPERROR_INVALIDPARAMETER = 2;
	public static final int SPERROR_STRINGTOOLONG = 3;
	public static final int SPERROR_UNKNOWNHOST = 4;
	public static final int SPERROR_REFERENCENOTFOUND = 5;
	public static final int SPERROR_DUPLICATEUUID = 6;
	public static final int SPERROR_DUPLICATEID = 7;
	public static final int SPERROR_COMPLEXCHASSISCAPACITY = 8;
	public static final int SPERROR_COMPLEXCECCAPACITY = 9;
	public static final int SPERROR_COMPLEXIOBOXCAPACITY = 10;
	public static final int SPERROR_COMPLEXREFERENCENOTFOUND = 11;
	public static final int SPERROR_INCONSISTENTINFORMATION = 12;
	public static final int SPERROR_NOTFOUND = 13;
	public static final int SPERROR_LINKTYPENOTSUPPORTED = 14;
	public static final int SPERROR_INVALIDLINKPORTID = 15;
	public static final int SPERROR_UNSUPPORTEDCOMPLEXCONFIG = 16;
	
	/**
	 * This is the class's fully qualified name, which is the base name ResourceBundle.getBundle
	 * needs to load this bundle.
	 */
	public static final String BUNDLE_NAME = "com.ibm.sysmgt.lib.partition.Codes";

	/**
	 * ListResourceBundle calls this to build its key table; it returns the static array itself.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
	/**
	 * Keys must be unique. A code's row is keyed by the decimal text of its constant, so changing
	 * a constant's value also changes the key its message is stored under.
	 */
	private static final Object[][] contents =
	{
		{ "err.codenoterecognized", "Code 0x{0}({1}) not recognized." },
		{ Integer.toString(SPERROR_SUCCESS), "The operation completed successfully." },
		{ Integer.toString(SPERROR_FAILURE), "The operation did not complete succesfully." },
		{ Integer.toString(SPERROR_INVALIDPARAMETER), "A parameter is incorrect." },
		{ Integer.toString(SPERROR_STRINGTOOLONG), "A string parameter exceeds allowable length." },
		{ Integer.toString(SPERROR_UNKNOWNHOST), "Unknown or unreachable host." },
		{ Integer.toString(SPERROR_REFERENCENOTFOUND), "A referenced item does not exist." },
		{ Integer.toString(SPERROR_DUPLICATEUUID), "Duplicate UUID." },
		{ Integer.toString(SPERROR_DUPLICATEID), "Duplicate identifier." },
		{ Integer.toString(SPERROR_COMPLEXCHASSISCAPACITY), "The complex does not have the capacity for additional chassis." },
		{ Integer.toString(SPERROR_COMPLEXCECCAPACITY), "The complex does not have the capacity for additional CEC(s)." },
		{ Integer.toString(SPERROR_COMPLEXIOBOXCAPACITY), "The complex does not have the capacity for additional I/O Boxes)." },
		{ Integer.toString(SPERROR_COMPLEXREFERENCENOTFOUND), "A referenced item does not exist in the complex." },
		{ Integer.toString(SPERROR_INCONSISTENTINFORMATION), "Information given does not match information read, queried, or discovered." },
		{ Integer.toString(SPERROR_NOTFOUND), "Item not found." },
		{ Integer.toString(SPERROR_LINKTYPENOTSUPPORTED), "Connection to this component not supported by this link type." },
		{ Integer.toString(SPERROR_INVALIDLINKPORTID), "Port ID is out of range." },
		{ Integer.toString(SPERROR_UNSUPPORTEDCOMPLEXCONFIG), "Unsupported complex configuration." }
	};
}
