/*
 * Hands out loggers that decide per entry where it goes. Each ServiceLog reads the shared static
 * logService on every call, so loggers created before a service is set still follow it. If the
 * service is absent or throws a RuntimeException, the entry goes to java.util.logging under the
 * same name, with the level mapped by toJavaLevel().
 */
package com.ibm.esa.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out named loggers. Each entry goes to the ILogService that the core bundle tracks
 * (see {@link #setLogService}); without one it goes to java.util.logging.
 */
public final class LogFactory {

	/**
	 * Same numbers as the levels of ILogService, since they are passed to it unchanged.
	 */
	public static final int TRACE = 0;
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARN = 3;
	public static final int ERROR = 4;
	public static final int FATAL = 5;

	/**
	 * Volatile, so a change made by the core bundle's tracker is seen by logging threads at once.
	 */
	private static volatile ILogService logService;

	private LogFactory() {
	}

	/**
	 * A new logger on each call, with nothing cached; this is cheap because the logger holds only
	 * its name.
	 */
	public static Log getLog(Class clazz) {
		return getLog(clazz.getName());
	}

	public static Log getLog(String name) {
		return new ServiceLog(name);
	}

	/**
	 * Sets the log service that entries go to; null returns them to java.util.logging.
	 */
	public static void setLogService(ILogService service) {
		logService = service;
	}

	/**
	 * Both ERROR and FATAL, and any number outside the table, map to SEVERE.
	 */
	static Level toJavaLevel(int level) {
		switch (level) {
		case TRACE:
			return Level.FINEST;
		case DEBUG:
			return Level.FINE;
		case INFO:
			return Level.INFO;
		case WARN:
			return Level.WARNING;
		default:
			return Level.SEVERE;
		}
	}

	private static final class ServiceLog implements Log {
		private final String name;

		ServiceLog(String name) {
			this.name = name;
		}

		private boolean isEnabled(int level) {
			ILogService service = logService;
			if (service != null) {
				try {
					return service.isLoggable(name, level);
				} catch (RuntimeException e) {
					// a closed service: fall back to java.util.logging
				}
			}
			return Logger.getLogger(name).isLoggable(toJavaLevel(level));
		}

		/**
		 * A null message becomes the text "null" via String.valueOf. In the fallback,
		 * info("Count", 3) logs "Count:3".
		 */
		private void log(int level, Object message, Object parameter) {
			String text = String.valueOf(message);
			ILogService service = logService;
			if (service != null) {
				try {
					if (parameter == null) {
						service.log(name, level, text);
					} else {
						service.log(name, level, text, parameter);
					}
					// Returning here keeps a delivered entry from also reaching java.util.logging.
					return;
				} catch (RuntimeException e) {
					// a closed service: fall back to java.util.logging
				}
			}
			Logger logger = Logger.getLogger(name);
			if (parameter instanceof Throwable) {
				logger.logp(toJavaLevel(level), name, null, text, (Throwable) parameter);
			} else if (parameter != null) {
				logger.logp(toJavaLevel(level), name, null, text + ":" + parameter);
			} else {
				logger.logp(toJavaLevel(level), name, null, text);
			}
		}

		public boolean isTraceEnabled() { return isEnabled(TRACE); }
		public boolean isDebugEnabled() { return isEnabled(DEBUG); }
		public boolean isInfoEnabled() { return isEnabled(INFO); }
		public boolean isWarnEnabled() { return isEnabled(WARN); }
		public boolean isErrorEnabled() { return isEnabled(ERROR); }

		public void trace(Object message) { log(TRACE, message, null); }
		public void trace(Object message, Object parameter) { log(TRACE, message, parameter); }
		public void debug(Object message) { log(DEBUG, message, null); }
		public void debug(Object message, Object parameter) { log(DEBUG, message, parameter); }
		public void info(Object message) { log(INFO, message, null); }
		public void info(Object message, Object parameter) { log(INFO, message, parameter); }
		public void warn(Object message) { log(WARN, message, null); }
		public void warn(Object message, Object parameter) { log(WARN, message, parameter); }
		public void error(Object message) { log(ERROR, message, null); }
		public void error(Object message, Object parameter) { log(ERROR, message, parameter); }
		public void fatal(Object message) { log(FATAL, message, null); }
		public void fatal(Object message, Object parameter) { log(FATAL, message, parameter); }
	}
}
