package com.ibm.esa.logging;

/**
 * Log service that a bundle may register to receive the log entries of all components.
 * Levels: 0 trace, 1 debug, 2 info, 3 warn, 4 error, 5 fatal.
 */
public interface ILogService {

	public boolean isLoggable(String loggerName, int level);

	public void log(String loggerName, int level, String message);

	public void log(String loggerName, int level, String message, Object parameter);
}
