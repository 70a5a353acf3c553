package com.ibm.esa.director.ui.util;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import java.util.Dictionary;

public class BeanUtils {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	static final String CLASS = BeanUtils.class.getName();

	public static final String logID = "com.ibm.esa.director.ui.util";
	private static Log log = LogFactory.getLog(logID);

	/**
	 * Takes a Dictionary of properties and looks to return a String. If the
	 * dictionary is null or the String cannot be found, it will return an empty
	 * String.
	 * 
	 * @param properties
	 * @param fieldName
	 * @return
	 */
	public static String safeGetString(Dictionary properties, String fieldName) {
		// The result is never null: a null dictionary, a missing key or a value whose toString
		// throws all give "".
		String ret = "";
		if (null != properties) {
			Object objRet = properties.get(fieldName);
			if (null != objRet) {
				try {
					ret = objRet.toString();
				} catch (Exception e) {
					ret = "";
				}
			}
		}
		return ret;
	}

	/**
	 * Takes a Dictionary, a field name, and a value and saves the String.
	 * 
	 * @param properties
	 * @param fieldName
	 * @param value
	 */
	public static void safePutString(Dictionary properties, String fieldName,
			String value) {
		String methodName = "safePutString";
		// Null or empty names and values are skipped, so passing "" leaves any existing entry
		// unchanged rather than clearing it.
		if ((properties != null)
				&& (fieldName != null && fieldName.length() != 0)
				&& (value != null && value.length() != 0)) {
			try {
				properties.put(fieldName, value);
			} catch (Exception e) {
				// Errors from put are logged at debug level and never reach the caller.
				log.debug("safePutStringException while storing string.", e);
			}
		}
	}

	/**
	 * Takes a Dictionary of properties and looks to return a Float. If the
	 * dictionary is null or the Float cannot be found, it will return the
	 * defaultValue.
	 * 
	 * @param properties
	 * @param fieldName
	 * @return
	 */
	public static float safeGetFloat(Dictionary properties, String fieldName,
			float defaultValue) {
		float ret = defaultValue;
		if (null != properties) {
			Object objRet = properties.get(fieldName);
			if (null != objRet) {
				try {
					// The value goes through toString, so a Float 2.5 and the String "2.5" both
					// give 2.5f; "abc" gives defaultValue.
					ret = Float.parseFloat(objRet.toString());
				} catch (Exception e) {
					ret = defaultValue;
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the named value of the properties as a boolean (see safeGetBoolean(Object)), or the
	 * default value when the properties or the value are missing.
	 */
	public static boolean safeGetBoolean(Dictionary properties, String fieldName,
			boolean defaultValue) {
		if (null == properties || null == properties.get(fieldName)) {
			return defaultValue;
		}
		return safeGetBoolean(properties.get(fieldName));
	}

	/**
	 * Takes an Object and returns it as a boolean. Integers are true only when
	 * 1, Booleans are returned as is, Strings are parsed; null and all other
	 * types are translated to boolean true.
	 * 
	 * @param state
	 * @return the boolean value of the state
	 */
	public static boolean safeGetBoolean(Object state) {
		// Null and unrecognised types count as true. An Integer is true only for 1, so 0, 2 and -1
		// are false. A String is true only for "true" in any case after trimming, so "yes" is
		// false.
		if (state == null) {
			return true;
		}
		if (state instanceof Integer) {
			Integer istate = (Integer) state;
			if (istate.intValue() == 1) {
				return true;
			}
			return false;
		}
		if (state instanceof Boolean) {
			return ((Boolean) state).booleanValue();
		}
		if (state instanceof String) {
			return Boolean.parseBoolean(((String) state).trim());
		}
		return true;
	}

	public static String cleanString(String str) {
		// Null becomes ""; any other string, including blanks, comes back unchanged.
		String ret = "";
		if (null == str) {
			ret = "";
		} else {
			ret = str;
		}
		return ret;
	}
}
