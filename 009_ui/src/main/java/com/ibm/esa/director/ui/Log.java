package com.ibm.esa.director.ui;

import java.util.logging.Logger;

/**
 * This is the base logger for the ESA module.  This is a JDK logger.
 */
public class Log {
	
	/**
	 * This represents the copyright notice for the package.
	 */
    public static final String copyright="Licensed Materials - Property of IBM, " + //$NON-NLS-1$
    									 "5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
    									 "(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
    									 "US Government Users restricted Rights - Use, Duplication or Disclosure" + //$NON-NLS-1$
    									 " restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
    
    /**
     * The logger name.
     */
    public static final String LOGGER_NAME = Log.class.getPackage().getName();
    
    /**
     * The cached logger.
     */
    public static Logger logger = null;

    /**
     * Creates the logger.
     */
    static
    {
    	try {
    		// The logger is named after this class's package, so java.util.logging settings for
    		// that package name control its level and handlers.
    		logger = Logger.getLogger(LOGGER_NAME);
    	} catch (Exception e){
    		// If creation fails, the error goes to standard error and logger stays null, so
    		// callers must handle a null logger.
    		System.err.println("Logger " + LOGGER_NAME + " could not be created because of exception" +
    				e.toString());
    	}
    }
}
