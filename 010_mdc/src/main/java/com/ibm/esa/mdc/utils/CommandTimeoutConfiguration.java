package com.ibm.esa.mdc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A helper class to get configured timeout values for tasks in order to prevent
 * long duration for the entire collection.
 * 
 */
public class CommandTimeoutConfiguration {

	private static final String thisComponent = CommandTimeoutConfiguration.class.getSimpleName();
	private static Map<String, Integer> timeoutMap = null;
	private static long modifiedDate = 0L;
	private static final int SECOND = 1000;
	public static final String SMCLI_BASIC_COMMAND_KEY = "smcli.basic.command";
	public static final String SMCLI_PSC_COMMAND_KEY = "smcli.psc.command";
	public static final String SMCLI_PERFORMANCE_COMMAND_KEY = "smcli.performance.command";

	static {
		timeoutMap = new HashMap<String, Integer>();
	}

	/**
	 * Read the configuration file to grab the timeout values for the different
	 * devices.
	 * 
	 */
	public static boolean init() {
		
		File timeoutFile = new File("/opt/ibm/mdc/system/config/commandTimeout.properties");
		boolean updated = false;
		long lastModified = timeoutFile.lastModified();
		if(modifiedDate > lastModified) {
			// File has been removed, reset map
			timeoutMap = new HashMap<String, Integer>();
			updated = true;
		} else if(lastModified > modifiedDate) {
			updated = true;
			modifiedDate = lastModified;
			timeoutMap = new HashMap<String, Integer>();
			Properties timeoutProperties = new Properties();
			try (InputStream timeoutPropertiesFile = new FileInputStream(timeoutFile)) {
				timeoutProperties.load(timeoutPropertiesFile);
				updateTimeout(timeoutProperties);
			} catch (IOException e) {
				Logger.error(thisComponent, "Unable to load /opt/ibm/mdc/system/config/commandTimeout.properties");
			}
		}
		modifiedDate = lastModified;
		return updated;
	}

	/**
	 * Filter through and validate the data provided through the timeout file
	 * eliminating line entries that are invalid, but still provide information
	 * to the user for the invalid entries.
	 * 
	 * @param timeoutProperties
	 *            Properties item that was read in from the timeout file on
	 *            disk.
	 */
	private static void updateTimeout(Properties timeoutProperties) {
		String[] keyArray = timeoutProperties.keySet().toArray(new String[0]);
		int size = keyArray.length;
		int timeout = 0;
		for (int i = 0; i < size; i++) {
			Object object = timeoutProperties.get(keyArray[i]);
			if (object != null) {
				try {
					int parseInt = Integer.parseInt(((String) object).trim());
					// Only positive values are accepted
					if (parseInt > 0) {
						timeout = parseInt;
						timeoutMap.put(keyArray[i], timeout * SECOND);
						Logger.info(thisComponent, "Timeout value for " + keyArray[i] + " is (" + parseInt + ")");
					} else {
						Logger.error(thisComponent, "Timeout value for " + keyArray[i] + " is not valid (" + parseInt + ")");
					}
				} catch (NumberFormatException e) {
					Logger.error(thisComponent, "Timeout value for " + keyArray[i] + " is not a number (" + object + ").");
				}
			}
		}
	}

	/**
	 * Get the timeout value for the task.
	 * 
	 * @param key
	 *            A label or key that is associated with the task.
	 * @param defaultTimeout
	 *            Gets the default timeout value for the task if one was not
	 *            found.
	 * @return The timeout value to be used for the task.
	 */
	public static int getTimeoutValue(String key, int defaultTimeout) {
		Integer configuredTimeout = timeoutMap.get(key);
		if(configuredTimeout != null && configuredTimeout.intValue() >= defaultTimeout) {
				return configuredTimeout;
		}
		return defaultTimeout;
	}
	
	public static void main(String[] args) {
		System.out.println(timeoutMap.get(DeviceType.SYSTEMX.getId()));
	}

}
