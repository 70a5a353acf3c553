/*
 * Logging contract that every component uses; messages are objects turned into text, and the
 * optional parameter carries extra data or a Throwable.
 */
package com.ibm.esa.logging;

/**
 * A named logger. Entries go to the registered ILogService, or to java.util.logging when none is
 * registered.
 */
public interface Log {

	/**
	 * There is no isFatalEnabled; fatal entries are logged without a guard.
	 */
	public boolean isTraceEnabled();

	public boolean isDebugEnabled();

	public boolean isInfoEnabled();

	public boolean isWarnEnabled();

	public boolean isErrorEnabled();

	public void trace(Object message);

	/**
	 * In the java.util.logging fallback a Throwable parameter is attached to the record, and any
	 * other value is appended to the text.
	 */
	public void trace(Object message, Object parameter);

	public void debug(Object message);

	public void debug(Object message, Object parameter);

	public void info(Object message);

	public void info(Object message, Object parameter);

	public void warn(Object message);

	public void warn(Object message, Object parameter);

	public void error(Object message);

	public void error(Object message, Object parameter);

	public void fatal(Object message);

	public void fatal(Object message, Object parameter);
}
