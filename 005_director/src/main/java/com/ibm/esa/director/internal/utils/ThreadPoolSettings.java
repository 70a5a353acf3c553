/*
 * Holds four thread pool settings (core size, max size, keep-alive time in seconds and max task
 * queue size), read from a properties file or left at the built-in defaults. The file constructor
 * and reload() both run parseConfig. It loads the file through loadProperties, then replaces each
 * non-positive or unparsable value with its *_DEFAULT constant after logging a warning through
 * warnInvalidProperty. The setters overwrite a value without that check, and a later reload()
 * overwrites them again.
 */
package com.ibm.esa.director.internal.utils;

import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.PropertyHelper;

import java.io.File;
import java.util.Properties;

public class ThreadPoolSettings {
	public static final String copyright = "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. "
			+ "US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
	private File configFile;

	/**
	 * Parses the file right away, so the getters reflect its contents as soon as construction
	 * returns.
	 */
	public ThreadPoolSettings(File file) {
		this.configFile = file;
		parseConfig();
	}

	/**
	 * Re-reads the file given to the constructor and overwrites all four values, including any set
	 * through the setters.
	 */
	public void reload() {
		parseConfig();
	}

	public ThreadPoolSettings() {
		// default values
	}

	private void parseConfig() {
		Properties props = loadProperties(configFile);
		// Now retrieve interesting properties
		threadPoolCoreSize = PropertyHelper.getInt(props, POOL_CORE_SIZE, new Integer(0));
		if (threadPoolCoreSize <= 0) {
			warnInvalidProperty(POOL_CORE_SIZE, props.getProperty(POOL_CORE_SIZE),
					String.valueOf(POOL_CORE_SIZE_DEFAULT));
			threadPoolCoreSize = POOL_CORE_SIZE_DEFAULT;
		}
		threadPoolMaxSize = PropertyHelper.getInt(props, POOL_MAX_SIZE, new Integer(0));
		if (threadPoolMaxSize <= 0) {
			warnInvalidProperty(POOL_MAX_SIZE, props.getProperty(POOL_MAX_SIZE),
					String.valueOf(POOL_MAX_SIZE_DEFAULT));
			threadPoolMaxSize = POOL_MAX_SIZE_DEFAULT;
		}
		String poolKeepAliveTimeStr = PropertyHelper.getString(props, POOL_KEEP_ALIVE_TIME, null);
		try {
			// The parsed interval is divided by 1000 so the stored value is in seconds, which
			// matches toString and the " sec" suffix of the warning. With integer division, any
			// parsed result below 1000 becomes 0 and is rejected by the check that follows.
			threadPoolKeepAliveTime = ConfigDataParser.interpretTimeIntervalString(poolKeepAliveTimeStr) / 1000;
			if (threadPoolKeepAliveTime <= 0)
				throw new Exception("Invalid threadPoolKeepAliveTime " + threadPoolKeepAliveTime); //$NON-NLS-1$
		}
		catch (Exception ex) {
			// Any exception, whether thrown by the parser or by the non-positive check above,
			// falls back to 10 seconds; the warning shows the raw property text.
			warnInvalidProperty(POOL_KEEP_ALIVE_TIME, props.getProperty(POOL_KEEP_ALIVE_TIME), Long
					.toString(POOL_KEEP_ALIVE_TIME_DEFAULT) + " sec");
			threadPoolKeepAliveTime = POOL_KEEP_ALIVE_TIME_DEFAULT;
		}
		threadPoolMaxTaskQueueSize = PropertyHelper.getInt(props, POOL_MAX_TASK_QUEUE_SIZE, new Integer(0));
		if (threadPoolMaxTaskQueueSize <= 0) {
			warnInvalidProperty(POOL_MAX_TASK_QUEUE_SIZE, props.getProperty(POOL_MAX_TASK_QUEUE_SIZE),
					String.valueOf(POOL_MAX_TASK_QUEUE_SIZE_DEFAULT));
			threadPoolMaxTaskQueueSize = POOL_MAX_TASK_QUEUE_SIZE_DEFAULT;
		}

	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The header names the file, or says "Default" when the object was built with the no-arg
		// constructor.
		sb.append("\n======== " + (configFile!=null ? configFile.getName() : "Default") + " ========");  //$NON-NLS-1$
		sb.append("\n threadPoolCoreSize=" + threadPoolCoreSize);   //$NON-NLS-1$
		sb.append("\n threadPoolMaxSize=" + threadPoolMaxSize);   //$NON-NLS-1$
		sb.append("\n threadPoolKeepAliveTime=" + threadPoolKeepAliveTime + " seconds");   //$NON-NLS-1$ //$NON-NLS-2$
		sb.append("\n threadPoolMaxTaskQueueSize=" + threadPoolMaxTaskQueueSize);   //$NON-NLS-1$
		sb.append("\n====================================");  //$NON-NLS-1$
		return sb.toString();
	}

	private void warnInvalidProperty(String propertyName, String value, String default2use) {
		// Example: thread.pool.max.size=-3 logs "Invalid thread.pool.max.size '-3' will use
		// default 20".
		logger.warn("Invalid " + propertyName + " '" + value + "' will use default " + default2use);  //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * These initial values are the *_DEFAULT constants below and are what the no-arg constructor
	 * keeps.
	 */
	private int threadPoolCoreSize = POOL_CORE_SIZE_DEFAULT;

	private int threadPoolMaxSize = POOL_MAX_SIZE_DEFAULT;

	private long threadPoolKeepAliveTime = POOL_KEEP_ALIVE_TIME_DEFAULT;

	private int threadPoolMaxTaskQueueSize = POOL_MAX_TASK_QUEUE_SIZE_DEFAULT;

	/**
	 * Fallback values, used both as the field initializers and whenever parseConfig rejects a
	 * property.
	 */
	public static final int POOL_CORE_SIZE_DEFAULT = 1;
	public static final int POOL_MAX_SIZE_DEFAULT = 20;
	public static final long POOL_KEEP_ALIVE_TIME_DEFAULT = 10L;
	public static final int POOL_MAX_TASK_QUEUE_SIZE_DEFAULT = 1000;

	public static final String POOL_CORE_SIZE = "thread.pool.core.size"; //$NON-NLS-1$
	public static final String POOL_MAX_SIZE = "thread.pool.max.size"; //$NON-NLS-1$
	public static final String POOL_KEEP_ALIVE_TIME = "thread.pool.keep.alive.time"; //$NON-NLS-1$
	public static final String POOL_MAX_TASK_QUEUE_SIZE = "thread.pool.max.task.queue.size"; //$NON-NLS-1$

	/**
	 * Starts from an empty Properties, so a failed load is only logged and parseConfig then finds
	 * no keys, giving every value its default.
	 */
	private Properties loadProperties(File file) {
		Properties p = new Properties();
		try {
			p = PropertyHelper.load(file);
		}
		catch (Exception ex) {
			logger.error("Error loading " + file, ex); //$NON-NLS-1$
		}
		return p;
	}

	private static Log logger = LogFactory.getLog(ThreadPoolSettings.class
			.getName());

	public int getThreadPoolCoreSize() {
		return threadPoolCoreSize;
	}

	public long getThreadPoolKeepAliveTime() {
		return threadPoolKeepAliveTime;
	}

	/**
	 * Setters store the value as given, without the positive check that parseConfig applies.
	 */
	public void setThreadPoolKeepAliveTime(long threadPoolKeepAliveTime) {
		this.threadPoolKeepAliveTime = threadPoolKeepAliveTime;
	}

	public int getThreadPoolMaxSize() {
		return threadPoolMaxSize;
	}

	public void setThreadPoolMaxSize(int threadPoolMaxSize) {
		this.threadPoolMaxSize = threadPoolMaxSize;
	}

	public int getThreadPoolMaxTaskQueueSize() {
		return threadPoolMaxTaskQueueSize;
	}

	public void setThreadPoolMaxTaskQueueSize(int threadPoolMaxTaskQueueSize) {
		this.threadPoolMaxTaskQueueSize = threadPoolMaxTaskQueueSize;
	}

	public void setThreadPoolCoreSize(int threadPoolCoreSize) {
		this.threadPoolCoreSize = threadPoolCoreSize;
	}

}
