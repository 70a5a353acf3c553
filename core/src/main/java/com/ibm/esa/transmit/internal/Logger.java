package com.ibm.esa.transmit.internal;

import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

/**
 * The log of the transmission part.
 */
public class Logger {

	public static final Log logger = LogFactory.getLog("com.ibm.esa.transmit");

	public static void info(String message) {
		logger.info(message);
	}
}
