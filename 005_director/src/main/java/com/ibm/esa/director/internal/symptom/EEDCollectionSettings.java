/*
 * Loads the extended error data collection settings from a properties file and checks each value,
 * replacing any that is missing or invalid with a built-in default. The no-argument constructor
 * works on a file in the bundle's state location, first copying the configuration shipped in the
 * bundle when ConfigDataParser reports the file as overwritable; the other constructor reads a
 * given file as is. Interval strings become longs through ConfigDataParser, and each rejected
 * value is reported on standard output before its default is applied. The initiator reads the
 * getters to size its thread pool, space retries, cap attempts and expire persisted collections.
 */
package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.utils.FileCopyHelper;
import com.ibm.esa.utils.PropertyHelper;

import java.io.File;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * 
 * Settings for extended error data (EED) collection
 * 
 */
public class EEDCollectionSettings {
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Keys looked up in the properties file; toString prints each one beside its current value.
	 */
	private static final String ENABLE = "enable";
	private static final String MAX_ATTEMPTS = "max.attempts";
	private static final String RETRY_TIMEOUT = "retry.timeout";
	private static final String ATTACH_TIMEOUT="attach.timeout";
	private static final String POOL_CORE_SIZE = "thread.pool.core.size";
	private static final String POOL_MAX_SIZE = "thread.pool.max.size";
	private static final String POOL_KEEP_ALIVE_TIME = "thread.pool.keep.alive.time";
	private static final String EED_COLLECTION_TTL="eed.collection.ttl";

	/**
	 * The name of the copy in the state location, while the next constant is the path of the
	 * shipped default inside the bundle.
	 */
	private static final String CONFIG_FILE_NAME = "EEDCollection.properties";
	private static final String DEF_CONFIG_FILE = "com/ibm/esa/director/internal/symptom/EEDCollection.properties";
	

	public EEDCollectionSettings() {
		// The file may not exist yet; the copy below or the fallback in loadProperties covers that
		// case.
		File configFile = getWorkspaceFile(CONFIG_FILE_NAME);
		
		try {
			URL defFile = FileLocator.find(
					Activator.getContext().getBundle(),
					new Path(DEF_CONFIG_FILE), null);
			// copy the default configuration if the workspace file may be overwritten
			if (ConfigDataParser.isOverwritable(configFile)) {
				FileCopyHelper.copy(configFile, defFile);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		parseConfig(configFile);
	}

	 /**
	  * Reads the given file directly and skips the copy of the bundled default.
	  */
	 public EEDCollectionSettings(File configFile)
	  {
		parseConfig(configFile); 
	  }
	
	private void parseConfig(File configFile)
	{
		Properties props = loadProperties(configFile);

		enable = PropertyHelper.getBoolean(props, ENABLE, ENABLE_DEFAULT);
		maxAttempts = PropertyHelper.getInt(props, MAX_ATTEMPTS,
				new Integer(MAX_ATTEMPTS_DEFAULT));
		// A count below one is replaced: max.attempts = 0 prints "Invalid max.attempts '0' will
		// use default 3" and leaves maxAttempts at 3.
		if (maxAttempts < 1) {
			warnInvalidProperty(MAX_ATTEMPTS, String.valueOf(maxAttempts), String.valueOf(MAX_ATTEMPTS_DEFAULT));
			maxAttempts = MAX_ATTEMPTS_DEFAULT;
		}
		String retryTimeStr = PropertyHelper.getString(props, RETRY_TIMEOUT, RETRY_TIMEOUT_DEFAULT);
		// For the retry and attach timeouts, only a string that cannot be parsed falls back to the
		// default; the parsed value gets no range check.
		try {
			retryTimeout = ConfigDataParser.interpretTimeIntervalString(retryTimeStr);
		} catch (Exception ex) {
			warnInvalidProperty(RETRY_TIMEOUT, retryTimeStr, RETRY_TIMEOUT_DEFAULT);
			// The default strings go through the same parser, and an exception thrown here is not
			// caught, so it leaves the constructor.
			retryTimeout = ConfigDataParser.interpretTimeIntervalString(RETRY_TIMEOUT_DEFAULT);
		}
		String attachTimeoutStr = PropertyHelper.getString(props, ATTACH_TIMEOUT, ATTACH_TIMEOUT_DEFAULT);
		try {
			attachTimeout = ConfigDataParser.interpretTimeIntervalString(attachTimeoutStr);
		} catch (Exception ex) {
			warnInvalidProperty(ATTACH_TIMEOUT, attachTimeoutStr, ATTACH_TIMEOUT_DEFAULT);
			attachTimeout = ConfigDataParser.interpretTimeIntervalString(ATTACH_TIMEOUT_DEFAULT);
		}
		threadPoolCoreSize = PropertyHelper.getInt(props, POOL_CORE_SIZE,
				new Integer(POOL_CORE_SIZE_DEFAULT));
		// Both pool sizes must be positive; each is checked on its own.
		if (threadPoolCoreSize <= 0) {
			warnInvalidProperty(POOL_CORE_SIZE, String.valueOf(threadPoolCoreSize), String.valueOf(POOL_CORE_SIZE_DEFAULT));
			threadPoolCoreSize = POOL_CORE_SIZE_DEFAULT;
		}

		threadPoolMaxSize = PropertyHelper.getInt(props, POOL_MAX_SIZE,
				new Integer(POOL_MAX_SIZE_DEFAULT));
		if (threadPoolMaxSize <= 0) {
			warnInvalidProperty(POOL_MAX_SIZE, String.valueOf(threadPoolMaxSize), String.valueOf(POOL_MAX_SIZE_DEFAULT));
			threadPoolMaxSize = POOL_MAX_SIZE_DEFAULT;
		}

		String poolKeepAliveTimeStr = PropertyHelper.getString(props, POOL_KEEP_ALIVE_TIME, POOL_KEEP_ALIVE_TIME_DEFAULT);
		try {
			threadPoolKeepAliveTime = ConfigDataParser.interpretTimeIntervalString(poolKeepAliveTimeStr);
			// A zero or negative keep-alive is turned into an exception so the same catch block
			// applies the default.
			if (threadPoolKeepAliveTime <= 0) {
				throw new Exception("Invalid threadPoolKeepAliveTime "	+ threadPoolKeepAliveTime );
			}
		} catch (Exception ex) {
			warnInvalidProperty(POOL_KEEP_ALIVE_TIME, poolKeepAliveTimeStr, POOL_KEEP_ALIVE_TIME_DEFAULT);
			threadPoolKeepAliveTime = ConfigDataParser.interpretTimeIntervalString(POOL_KEEP_ALIVE_TIME_DEFAULT);
		}
		
		String eedCollectionTtlStr = PropertyHelper.getString(props, EED_COLLECTION_TTL, EED_COLLECTION_TTL_DEFAULT);
		try {
			eedCollectionTtl = ConfigDataParser.interpretTimeIntervalString(eedCollectionTtlStr);
			// A non-positive time to live is rejected the same way; the initiator's age check
			// would otherwise skip every persisted collection.
			if (eedCollectionTtl <= 0) {
				throw new Exception("Invalid "	+ EED_COLLECTION_TTL);
			}
		} catch (Exception ex) {
			warnInvalidProperty(EED_COLLECTION_TTL, eedCollectionTtlStr, EED_COLLECTION_TTL_DEFAULT);
			eedCollectionTtl  = ConfigDataParser.interpretTimeIntervalString(EED_COLLECTION_TTL_DEFAULT);
		}
	}

	/**
	 * Prints one key = value line per setting, with intervals shown in readable form; the
	 * initiator logs this at debug level.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder("EED Collection Settings");
		sb.append("\n" + ENABLE + " = " + enable);
		sb.append("\n" + MAX_ATTEMPTS + " = " + maxAttempts);
		sb.append("\n" + RETRY_TIMEOUT + " = "
				+ ConfigDataParser.interpretTimeInterval(retryTimeout));
		sb.append("\n" + ATTACH_TIMEOUT + " = "
				+ ConfigDataParser.interpretTimeInterval(attachTimeout));
		sb.append("\n" + POOL_CORE_SIZE + " = " + threadPoolCoreSize);
		sb.append("\n" + POOL_MAX_SIZE + " = " + threadPoolMaxSize);
		sb.append("\n" + POOL_KEEP_ALIVE_TIME
				+ " = "
	            + ConfigDataParser.interpretTimeInterval(threadPoolKeepAliveTime));
		sb.append("\n" + EED_COLLECTION_TTL + " = "
					+ ConfigDataParser.interpretTimeInterval(eedCollectionTtl));
		sb.append("\n");
		return sb.toString();
	}

	/**
	 * If loading throws, the empty Properties is returned, so every lookup in parseConfig yields
	 * its default.
	 */
	private Properties loadProperties(File file) {
		Properties p = new Properties();
		try {
			p = PropertyHelper.load(file);
		} catch (Exception ex) {
			// fall back to empty properties so that defaults are used
			System.out.println("Error loading " + file + " " + ex);
		}
		return p;
	}
	
	private void warnInvalidProperty(String propertyName, String value, String default2use)
	{
	  // Warnings go to standard output, not to the plugin logger.
	  System.out.println("Invalid "+propertyName+" '"+value+"' will use default "+default2use);	
	}
	/**
	 * 
	 * @param fileName
	 * @return File with the given name in the bundle's state location
	 */
	private File getWorkspaceFile(String fileName) {
		final Bundle bundle = Activator.getContext().getBundle();
		// The state location is a per-bundle directory managed by the Eclipse platform.
		IPath path = Platform.getStateLocation(bundle);
		File configFile = new File(path.toFile(), fileName);

		return configFile;
	}

	private boolean enable = true;
	public  boolean isEnabled()
	{
		return enable;
	}
	
	private int maxAttempts = MAX_ATTEMPTS_DEFAULT;
	/**
	 * Always at least 1 after parseConfig.
	 */
	public int getMaxAttempts ()
	{
		return maxAttempts;
	}
	
	/**
	 * Every constructor calls parseConfig, which overwrites these initial values; they are
	 * milliseconds, and 14*24*60*60*1000 = 1,209,600,000 still fits in an int.
	 */
	private long retryTimeout = 5 * 60 * 1000; // 5min in milliseconds
	private long attachTimeout = 30 * 1000; // 30 sec in milliseconds
	private int threadPoolCoreSize = POOL_CORE_SIZE_DEFAULT;
	private int threadPoolMaxSize = POOL_MAX_SIZE_DEFAULT;
	private long threadPoolKeepAliveTime = 10 * 1000; // 10 sec
	private long eedCollectionTtl = 14*24*60*60*1000;  // 2 weeks in milliseconds

	/**
	 * Interval defaults are strings so that they pass through the same parser as the values in the
	 * file.
	 */
	private static final boolean ENABLE_DEFAULT = true;
	private static final int MAX_ATTEMPTS_DEFAULT = 3;
	private static final String RETRY_TIMEOUT_DEFAULT = "5 m";
	private static final String ATTACH_TIMEOUT_DEFAULT="30 s";
	private static final int POOL_CORE_SIZE_DEFAULT = 1;
	private static final int POOL_MAX_SIZE_DEFAULT = 10;
	private static final String POOL_KEEP_ALIVE_TIME_DEFAULT = "10 s";
	private static final String EED_COLLECTION_TTL_DEFAULT = "14 d";		

	/**
	 * Compared with the age of each persisted collection when the initiator resumes them.
	 */
	public long getCollectionTtl() {
		return eedCollectionTtl;
	}
	public long getAttachTimeout() {
		return attachTimeout;
	}

	public long getRetryTimeout() {
		return retryTimeout;
	}

	public int getThreadPoolCoreSize() {
		return threadPoolCoreSize;
	}

	/**
	 * The initiator divides this by 1000 to get seconds, so the default of 10000 becomes 10.
	 */
	public long getThreadPoolKeepAliveTime() {
		return threadPoolKeepAliveTime;
	}

	public int getThreadPoolMaxSize() {
		return threadPoolMaxSize;
	}

}
