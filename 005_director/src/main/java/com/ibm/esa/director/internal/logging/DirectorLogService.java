/*
 * Logs through java.util.logging by mapping the service's integer levels onto Java levels and
 * writing to the Logger of the given name, then forwards each entry as an event when an event
 * router is available. The constructor publishes the instance as an OSGi service at once. close
 * withdraws that service and clears the alive flag, after which isLoggable returns false and log
 * returns without output.
 */
package com.ibm.esa.director.internal.logging;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.eventlog.MessageConverter;
import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.logging.ILogService;
import com.ibm.usmi.services.events.IEvent;
import com.ibm.usmi.services.events.IEventRouterService;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;

/**
 * Implements the esa logging service using the java logging framework.
 * 
 */
public class DirectorLogService implements ILogService {

	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final String PID = DirectorLogService.class.getName();

	private ServiceRegistration registration;
	
	/**
	 * Set true at construction and false only by close; gates both isLoggable and log.
	 */
	private boolean alive ;
	
	public DirectorLogService() {
		super();

		this.alive = true;

		Hashtable<String, String> properties = new Hashtable<String, String>(2);
		properties.put(Constants.SERVICE_DESCRIPTION, "ESA Director Log Service");
		properties.put(Constants.SERVICE_VENDOR, "IBM");
		properties.put(Constants.SERVICE_PID, PID);

		// Registration happens inside the constructor, so the bundle context from Activator must
		// already be available when this object is created.
		registration = Activator.getContext().registerService(ILogService.class.getName(), this, properties);
	}

	public synchronized void close() {
		this.alive = false;
		// The null check and reset make a second close a no-op.
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.logging.ILogService#isLoggable(java.lang.String, int)
	 */
	public boolean isLoggable(String loggerName, int level) {
		if (!alive) {
			return false;
		}
		Logger log = Logger.getLogger(loggerName);
		return log.isLoggable(toJavaLogLevel(level));
	}

	/**
	 * Maps 0 to FINEST, 1 to FINE, 2 to INFO, 3 to WARNING, and both 4 and 5 to SEVERE; any other
	 * value, such as -1 or 9, falls back to FINEST.
	 */
	private static Level toJavaLogLevel(int level) {
		switch (level) {
		case 0:
			return Level.FINEST;
		case 1:
			return Level.FINE;
		case 2:
			return Level.INFO;
		case 3:
			return Level.WARNING;
		case 4:
			return Level.SEVERE;
		case 5:
			return Level.SEVERE;
		default:
			return Level.FINEST;
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.logging.ILogService#log(java.lang.String, int, java.lang.String)
	 */
	public void log(String loggerName, int level, String message) {
		log(loggerName, level, message, null);
	}

	/* (non-Javadoc)
	 * @see com.ibm.esa.logging.ILogService#log(java.lang.String, int, java.lang.String, java.lang.Object)
	 */
	public void log(String loggerName, int level, String message, Object parameter) {
		// Any exception from logging, lookup or event conversion is caught and printed, so a
		// failure here never reaches the caller.
		try {
		if (!alive) {
			return;
		}
		Logger log = Logger.getLogger(loggerName);
		Level javaLevel = toJavaLogLevel(level);
		// A Throwable goes to the Logger as the thrown object so its stack trace is kept; any
		// other non-null parameter is appended after a colon, e.g. "open" with 42 logs "open:42".
		if (parameter instanceof Throwable) {
			log.log(javaLevel, message, (Throwable) parameter);
		} else if (parameter != null) {
			log.log(javaLevel, message + ":" + parameter);
		} else {
			log.log(javaLevel, message);
		}
		
		// The local entry is written first, so it survives even when no router is present.
		IEventRouterService eventRouterService = SystemDataAccessor.getIEventRouterService();
		if (null == eventRouterService) {
			return;
		}
		// forward the log entry as an event
		IEvent evt = MessageConverter.convertErrorLog(loggerName, message, parameter);
		// The converter may return null, in which case no event is queued.
		if (null != evt){
			eventRouterService.queueEvent(evt);
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
