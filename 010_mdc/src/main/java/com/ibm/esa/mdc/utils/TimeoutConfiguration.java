package com.ibm.esa.mdc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class reads a text properties file containing configuration about device
 * timeout.
 *
 */
public class TimeoutConfiguration {
	/** component name */
	private static final String thisComponent = "TimeoutConfiguration";

	/** Path of the timeout properties file. */
	private static final String CTRL_TIMEOUT_FILE_NAME = "/opt/ibm/mdc/system/config/timeout.properties";

	/**
	 * Memory representation of the timeout file configuration.
	 */
	private static Map<String, Integer> timeoutMap = null;
	private static final Map<String, Integer> defaultMap = new HashMap<String, Integer>();

	private static long modifiedDate = 0;
	/**
	 * Timeout in seconds for every device type: 604800 = 7 × 24 × 3600, i.e. 7 days.
	 */
	private static final Integer defaultDeviceTimeout = 604800;
	static {
		defaultInitializeValues();
		// The map holds defaults from class load, so lookups work before init is ever called.
		timeoutMap = new HashMap<String, Integer>(defaultMap);
	}

	/**
	 * Populate with all default values defined by the DeviceType enum in the
	 * timeout map.
	 */
	private static void defaultInitializeValues() {
		DeviceType[] deviceTypes = DeviceType.values();
		for (DeviceType deviceType : deviceTypes) {
			defaultMap.put(deviceType.getId(), defaultDeviceTimeout);
		}
	}

	/**
	 * Initialize the timeout map from file if file has changed since the last
	 * initialization. If timeout file not found or not configured, use MDC
	 * default values for timeout.
	 */
	public static void init() {
		File timeoutFile = new File(CTRL_TIMEOUT_FILE_NAME);
		// File.lastModified gives 0 for a missing file, so a deleted file lands in the else branch
		// and resets to defaults. An unchanged file skips reloading. A recreated file is newer
		// than the stored 0 and gets reloaded.
		long lastModified = timeoutFile.lastModified();

		/* Do nothing if timeout file unchanged. */
		if (modifiedDate <= lastModified) {
			if (modifiedDate < lastModified) {

				/* Reset all values to default. */
				modifiedDate = lastModified;
				// Start from defaults so keys removed from the file go back to the default instead
				// of keeping earlier values.
				timeoutMap = new HashMap<String, Integer>(defaultMap);

				Properties timeoutProperties = new Properties();
				InputStream timeoutPropertiesFile = null;

				try {

					timeoutPropertiesFile = new FileInputStream(
							timeoutFile);
					timeoutProperties.load(timeoutPropertiesFile);
					updateTimeout(timeoutProperties);
				} catch (IOException e) {
					Logger.error(thisComponent,
							"Unable to load " + CTRL_TIMEOUT_FILE_NAME);
				} finally {
					if (timeoutPropertiesFile != null) {
						try {
							timeoutPropertiesFile.close();
						} catch (IOException e) {
							Logger.error(thisComponent, e.toString());
						}
					}
				}
			}
		} else {

			/* Reset map to defaults if file deleted. */
			timeoutMap = new HashMap<String, Integer>(defaultMap);
		}
		modifiedDate = lastModified;

	}

	/**
	 * Update Timeout Map based on property file.
	 * 
	 * @param timeoutProperties
	 */
	private static void updateTimeout(Properties timeoutProperties) {
		// Only keys already in the map, one per DeviceType id, are read from the file; other
		// entries in the file are ignored.
		String[] keyArray = timeoutMap.keySet().toArray(new String[] {});
		int size = keyArray.length;
		for (int i = 0; i < size; i++) {
			int timeout = defaultDeviceTimeout;
			Object object = timeoutProperties.get(keyArray[i]);

			if (object != null) {
				try {
					int parseInt = Integer.parseInt(((String) object).trim());
					// Zero, negative and non-numeric values all fall back to the default, not to
					// the previously loaded value.
					if (parseInt > 0) {
						timeout = parseInt;
						Logger.info(thisComponent, "Timeout value for " + keyArray[i]
								+ " is (" + parseInt + ")");
					} else {
						Logger.error(thisComponent, "Timeout value for " + keyArray[i]
								+ " is not valid (" + parseInt + "). Using default ("
								+ defaultDeviceTimeout + ")");
					}
				} catch (NumberFormatException e) {
					Logger.error(thisComponent, "Timeout value for " + keyArray[i]
							+ " is not a number (" + object + "). Using default ("
							+ defaultDeviceTimeout + ")");

				}
			} else {
				Logger.info(thisComponent, "Timeout value for " + keyArray[i]
						+ " is not configured. Using default ("
						+ defaultDeviceTimeout + ")");
			}
			timeoutMap.put(keyArray[i], timeout);
		}
	}

	/**
	 * Returns timeout period in seconds for the driver type.
	 * 
	 * @param type
	 * @return lifespan
	 */
	public static int getDeviceTimeout(DeviceType type) {
		// Every DeviceType id is a key from class load on, so the unboxed value is never null.
		return timeoutMap.get(type.getId());
	}

	/**
	 * main method
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		System.out.println(timeoutMap.get(DeviceType.SYSTEMX.getId()));
	}
}
