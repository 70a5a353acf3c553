package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertReadLogResponse;
import com.ibm.sysmgt.lib.system.log.LogEntry;

import java.util.Calendar;

/**
 * One entry of a hawk (H8) service processor's error log, made from a read-log reply: its time,
 * its raw error data (shown as hex) and whether it is the reply past the last entry.
 */
public class H8LogEntry extends LogEntry
{
    protected final boolean lastEntry;

    public H8LogEntry(AlertReadLogResponse response, HawkCommSession session)
    {
        super(response.getRawErrorLogData());
        lastEntry = response.isLastLogEntry();
        loggingSource = SRC_SERVPROC;
        dataType = DATA_TYPE_BINARY;
        errorDataOffset = 0;
        errorDataLength = (null == rawData) ? 0 : rawData.length;
        if (null != response.getTimestamp())
        {
            time = Calendar.getInstance();
            time.setTime(response.getTimestamp());
        }
    }

    /** True for the reply that says the log has no further entry. */
    public boolean isLastEntry()
    {
        return lastEntry;
    }
}
