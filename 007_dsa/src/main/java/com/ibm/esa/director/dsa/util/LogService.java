/*
 * Static logging facade over one java.util.logging logger, created once at class load. Each method
 * forwards a message at a fixed level, and throwables are flattened into their printed stack trace
 * text. If the logger cannot be created, the failure goes to standard error and every later call
 * does nothing.
 */
package com.ibm.esa.director.dsa.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LogService {

	private static Logger logger = null;
	
	static {
		try {
			logger = Logger.getLogger("com.ibm.esa.director.dsa");
		} 
		catch (Exception ex) {			
			System.err.println("Cannot create logger for remote DSA collection: " + ex);
		}	
	}
	
	public static final void logError(String message) {
		if (logger != null) {
		    logger.log(Level.SEVERE, message);
		}
	}
	
	public static final void logError(Throwable error) {
		logError(getStackTrace(error));
	}

	public static final void logError(String message, Throwable error) {
		logError(message + " " + getStackTrace(error)); 
	}

	public static final void logWarning(String message) {
		if (logger != null) {
		    logger.log(Level.WARNING, message);
		}
	}
	
	public static final void logInfo(String message) {
		if (logger != null) {
			logger.log(Level.INFO, message);
		}
	}
	
	public static final void logDebug(String message) {
		if (logger != null) {
		    logger.log(Level.FINE, message);
		}
	}
	
	public static final void logMessage(String message, Level level) {
		if (logger != null) {
		    logger.log(level, message);
		}
	}
	
    /**
     * Captures printStackTrace output in memory so that it can be logged as a single message
     * string.
     */
    public static String getStackTrace(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
