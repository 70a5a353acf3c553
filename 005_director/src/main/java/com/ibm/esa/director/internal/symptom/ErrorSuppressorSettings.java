/*
 * Builds, from a properties file, the typed configuration dictionary that
 * ErrorSuppressor.updated() validates. The no-argument constructor uses ErrorSuppressor.properties
 * in the bundle's state location, first refreshing it from the copy shipped in the bundle when
 * ConfigDataParser.isOverwritable allows. Both constructors then run parseConfig, which turns the
 * text values into Boolean, Integer and Long objects under the ErrorSuppressor key names. Defaults
 * are substituted for anything missing or unrecognised, and getConfiguration returns the result.
 */
package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.utils.FileCopyHelper;
import com.ibm.esa.utils.PropertyHelper;

import java.io.File;
import java.net.URL;
import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class ErrorSuppressorSettings {
	public final static String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	/**
	 * Filled once by parseConfig, and it always holds all five ErrorSuppressor keys.
	 */
	private Dictionary configuration;
	
	/**
	 * Accepted spellings for blackout.type, matched after trimming and upper-casing.
	 */
	private static final String PER_SYSTEM = "PER_SYSTEM"; //$NON-NLS-1$
	private static final String PER_SYSTEM_AND_ERROR = "PER_SYSTEM_AND_ERROR"; //$NON-NLS-1$
	
	
	public ErrorSuppressorSettings( File configFile) {
		parseConfig( configFile );
	}
	
	public ErrorSuppressorSettings() {
		File configFile = getWorkspaceFile(CONFIG_FILE_NAME);
		try {
			URL defFile = FileLocator.find(Activator.getContext().getBundle(),
					new Path(DEF_CONFIG_FILE), null);
			if ( ConfigDataParser.isOverwritable(configFile) ) {
				FileCopyHelper.copy(configFile, defFile);
			}
		} catch (Exception ex) {
			// A failed lookup or copy is only printed; parsing still goes ahead with whatever file
			// is present.
			ex.printStackTrace();
		}
		parseConfig( configFile );
	}
	
	private void parseConfig( File configFile ) {
		// Defaults for absent keys: enabled, interval 12, units hours, per-system-and-error mode
		// and a cleanup interval of 2,592,000,000 ms.
		Properties props = loadProperties(configFile);
		boolean enable = PropertyHelper.getBoolean(props, ErrorSuppressor.ENABLE, true);
		int interval = PropertyHelper.getInt(props, ErrorSuppressor.INTERVAL, 12);
		String intervalUnitsStr = PropertyHelper.getString(props, ErrorSuppressor.INTERVAL_UNITS, null);
		int units = convert2code( intervalUnitsStr, ErrorSuppressor.HOURS);
		
		String suppressionType = PropertyHelper.getString(props, ErrorSuppressor.SUPPRESSION_TYPE, null);
		int blockoutTypeCode = convertToBlcokoutTypeCode(suppressionType, ErrorSuppressor.DEFAULT_BLOCKOUT_TYPE);
		
		String cleanUpIntervalStr = PropertyHelper.getString(props, ErrorSuppressor.CLEANUP_INTERVAL, null);
		long cleanUpInterval = 2592000000L; // 30 days
		try {
			// If the cleanup text cannot be interpreted, the value set just above is kept.
			cleanUpInterval = ConfigDataParser.interpretTimeIntervalString(cleanUpIntervalStr);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		configuration = new Hashtable();
		configuration.put(ErrorSuppressor.ENABLE, new Boolean(enable));
		configuration.put(ErrorSuppressor.INTERVAL, new Integer(interval));
		configuration.put(ErrorSuppressor.INTERVAL_UNITS,	new Integer(units));
		configuration.put(ErrorSuppressor.SUPPRESSION_TYPE,	new Integer(blockoutTypeCode));
		configuration.put(ErrorSuppressor.CLEANUP_INTERVAL,	new Long(cleanUpInterval));
	}
	
	private int convertToBlcokoutTypeCode(String blckType, int defValue) {
		if (blckType == null) {
			return defValue;
		}
		// Example: ' per_system ' becomes PER_SYSTEM and maps to 1; any other text falls back to
		// defValue.
		blckType = blckType.trim().toUpperCase();
		if (PER_SYSTEM.equals(blckType)) {
			return ErrorSuppressor.BLOCKOUT_TYPE_PER_SYSTEM;
		} else if (PER_SYSTEM_AND_ERROR.equals(blckType)) {
			return ErrorSuppressor.BLOCKOUT_TYPE_PER_SYSTEM_AND_ERROR;
		}
		return defValue;
	}
	
	private int convert2code(String units, int defValue) {
		if (units == null) {
			return defValue;
		}
		// Full words are matched by prefix and single letters exactly: 'Minutes ' gives MINUTES,
		// but 'min' matches neither and falls back to defValue.
		units = units.trim().toLowerCase();
		if (units.startsWith("second") || "s".equals(units)) { //$NON-NLS-1$ //$NON-NLS-2$
			return ErrorSuppressor.SECONDS;
		} else if (units.startsWith("minute") || "m".equals(units)) { //$NON-NLS-1$ //$NON-NLS-2$
			return ErrorSuppressor.MINUTES;
		} else if (units.startsWith("hour") || "h".equals(units)) { //$NON-NLS-1$ //$NON-NLS-2$
			return ErrorSuppressor.HOURS;
		} else if (units.startsWith("day") || "d".equals(units)) { //$NON-NLS-1$ //$NON-NLS-2$
			return ErrorSuppressor.DAYS;
		} else {
			return defValue;
		}
	}
	
	public Dictionary getConfiguration() {
		return configuration;
	}

	/**
	 * A missing or unreadable file yields empty properties, so every setting takes its default.
	 */
	private Properties loadProperties( File file ) {
		Properties p = new Properties();
		try {
			p = PropertyHelper.load(file);
		} catch (Exception ex) {
		}
		return p;
	}
	
	/**
	 * Resolves the file name inside the bundle's state location.
	 */
	private File getWorkspaceFile( String fileName ) {
		Bundle bundle = Activator.getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);
		File configFile = new File(path.toFile(), fileName);
		return configFile;
	}
	
	private final static String CONFIG_FILE_NAME = "ErrorSuppressor.properties"; //$NON-NLS-1$
	/**
	 * Location of the shipped default copy inside the bundle.
	 */
	private final static String DEF_CONFIG_FILE = "com/ibm/esa/director/internal/symptom/" + CONFIG_FILE_NAME; //$NON-NLS-1$
	

}
