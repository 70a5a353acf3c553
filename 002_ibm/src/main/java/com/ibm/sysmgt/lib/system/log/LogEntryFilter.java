package com.ibm.sysmgt.lib.system.log;

import java.util.Calendar;

/**
 * Selects system-log entries by time: an entry matches when its time lies between the start
 * and end dates (either end left open when not set).
 */
public class LogEntryFilter {

    protected Calendar startDate = null;

    protected Calendar endDate = null;

    public void setStartDate(Calendar _start) {
        startDate = _start;
    }

    public void setEndDate(Calendar _end) {
        endDate = _end;
    }

    public boolean entryMatches(LogEntry entry) {
        Calendar t = entry.getTime();
        if (null == t) {
            return null == startDate && null == endDate;
        }
        if (null != startDate && t.before(startDate)) {
            return false;
        }
        if (null != endDate && t.after(endDate)) {
            return false;
        }
        return true;
    }
}
