/*
 * Reads the system event log whole, as an array or into a caller's Vector, or entry by entry
 * through the next-entry forms. It also holds a LogEntryFilter, clears the log and switches
 * monitoring.
 */
package com.ibm.sysmgt.lib.system.log;

import com.ibm.sysmgt.lib.exception.SPException;
import java.util.Vector;

/**
 * The service processor's system event log: read, filter, clear.
 */
public interface SystemLogProviderInterface {

    public void clearFilter();

    public boolean clearLog() throws SPException;

    public LogEntryFilter getFilter();

    public LogEntry[] getLogEntries() throws SPException;

    public LogEntry getLogEntry() throws SPException;

    public boolean getMonitorEventLog() throws SPException;

    public LogEntry getNextLogEntry() throws SPException;

    public int rLogEntries(Vector entries) throws SPException;

    public int rLogEntries(Vector entries, int count) throws SPException;

    public int rNextLogEntries(Vector entries) throws SPException;

    public int rNextLogEntries(Vector entries, int count) throws SPException;

    /**
     * A LogEntryFilter matches an entry whose time lies within its start and end dates. An entry
     * with no time matches only when neither date is set.
     */
    public void setFilter(LogEntryFilter _filter);

    public void setMonitorEventLog(boolean enabled) throws SPException;
}
