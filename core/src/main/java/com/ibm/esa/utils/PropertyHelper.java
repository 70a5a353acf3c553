package com.ibm.esa.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Dictionary;
import java.util.Properties;

/**
 * Loads and stores properties files and reads typed values from property tables, falling back
 * to a default when a value is absent or does not parse.
 */
public final class PropertyHelper {

	private PropertyHelper() {
	}

	/**
	 * Loads a properties file; a missing file gives empty properties.
	 */
	public static Properties load(File file) throws IOException {
		Properties p = new Properties();
		load(p, file);
		return p;
	}

	/**
	 * Loads a properties file into the given properties; a missing file leaves them unchanged.
	 */
	public static void load(Properties p, File file) throws IOException {
		if (file == null || !file.exists()) {
			return;
		}
		InputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
	}

	public static void store(Properties p, File file) throws IOException {
		store(p, file, null);
	}

	/**
	 * Stores the properties, creating the parent folder when needed.
	 */
	public static void store(Properties p, File file, String header) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			p.store(out, header);
		} finally {
			out.close();
		}
	}

	public static String getString(Dictionary props, String key, String def) {
		if (props == null || key == null) {
			return def;
		}
		Object value = props.get(key);
		return value == null ? def : value.toString().trim();
	}

	public static int getInt(Dictionary props, String key, int def) {
		String value = getString(props, key, null);
		if (value == null) {
			return def;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static long getLong(Dictionary props, String key, long def) {
		String value = getString(props, key, null);
		if (value == null) {
			return def;
		}
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static boolean getBoolean(Dictionary props, String key, boolean def) {
		String value = getString(props, key, null);
		if (value == null || value.length() == 0) {
			return def;
		}
		return Boolean.valueOf(value).booleanValue();
	}
}
