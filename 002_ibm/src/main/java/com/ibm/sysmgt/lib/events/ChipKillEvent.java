package com.ibm.sysmgt.lib.events;

import com.ibm.sysmgt.lib.system.log.LogEntry;

/**
 * A memory chip-kill (a failed memory chip corrected by the memory controller), found as a new
 * entry of the system log; the entry is its detail "logEntry".
 */
public class ChipKillEvent extends ASMEvent {

    public ChipKillEvent(LogEntry entry) {
        super();
        setDetail("logEntry", entry);
        if (null != entry) {
            setTimeStamp(entry.getTime());
            setSeverity(entry.getSeverity());
        }
    }
}
