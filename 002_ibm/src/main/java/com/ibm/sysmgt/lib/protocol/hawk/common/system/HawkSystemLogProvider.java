/*
 * Reads the service processor event log in batches of read commands and turns each response into
 * an H8LogEntry, keeping only those the optional filter accepts. The firstRead flag carries the
 * read position across calls: while it is false, the next batch opens with the first-read command,
 * and once set, later batches continue with next-read commands until an entry marks the end of the
 * log, which clears the flag again. rLogEntries(Vector) restarts the log from the start, while
 * rNextLogEntries requires a read already in progress. clearLog and the batch reads all go through
 * the session's command base.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.UninitializedLogException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkCmd;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertReadLogRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgClearLogRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgReadNextLogRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.AlertReadLogResponse;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.LogEntryFilter;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;

import java.util.Vector;

/**
 * Implementation of SystemLogProviderInterface for H8-based platforms.
 */
public class HawkSystemLogProvider implements SystemLogProviderInterface {
    /**
     * True while a read is in progress, so the next batch continues rather than restarting.
     */
    private boolean firstRead = false;
    private LogEntryFilter filter = null;
    private HawkCmdBase base;
    private HawkCommSession session;
    
    /**
     * Read commands sent in one batch; getReadLogResponses lowers it when fewer entries are
     * requested.
     */
    protected int MAX_BULK_SEND_SIZE = 2;
    
    public HawkSystemLogProvider(HawkCommSession _session) throws CmdUnsupportedException {
		session = _session;
		this.base = (HawkCmdBase)session.getCommProvider();
		
    }

    public LogEntry[] getLogEntries() throws SPException {
        Vector entryVector = new Vector();
        int count = rLogEntries(entryVector);
        H8LogEntry[] entries = new H8LogEntry[count];
        for (int i = 0; i < count; i++) {
            entries[i] = (H8LogEntry)entryVector.elementAt(i);
        }

        return entries;
    }

    public int rLogEntries(Vector entries) throws SPException {
        // Clearing the flag makes the next batch begin with the first-read command, so this
        // overload always restarts from the start of the log.
        firstRead = false;
        rLogEntries(entries, 125);
        // The size counts every element of the caller's vector, including any that were there
        // before the call.
        return entries.size();
    }
    
    public LogEntry getLogEntry() throws SPException {
        Vector entryVector = new Vector();
        H8LogEntry entry = null;
        
        // Unlike rLogEntries(Vector), this does not reset firstRead, so it continues from the
        // current position if a read is already in progress.
        rLogEntries(entryVector, 1);
        if (entryVector.size() > 0) {
            entry = (H8LogEntry)entryVector.elementAt(0);
        }
        
        return entry;
    }

    public void clearFilter() {
        this.filter = null;
    }

    public int rNextLogEntries(Vector entries, int count) throws SPException {
		if(!firstRead) throw new UninitializedLogException();
		return getReadLogResponses(entries, count);
    }

    public int rNextLogEntries(Vector entries) throws SPException {
		if(!firstRead) throw new UninitializedLogException();
        return getReadLogResponses(entries, 125);
    }

    public int rLogEntries(Vector entries, int count) throws SPException {
		return getReadLogResponses(entries, count);
    }

    public LogEntry getNextLogEntry() throws SPException {
        Vector entryVector = new Vector();
        H8LogEntry entry = null;

        // Setting the flag first means this call never throws UninitializedLogException, and it
        // reads with next-read commands.
        firstRead = true;       
        rNextLogEntries(entryVector, 1);
        if (entryVector.size() > 0) {
            entry = (H8LogEntry)entryVector.elementAt(0);
        }
        
        return entry;
    }


    public boolean clearLog() throws SPException {
    	MsgClearLogRequest request = new MsgClearLogRequest();
    	base.sendCommand(request);
        return true;
    }


    public void setFilter(LogEntryFilter _filter) {
        this.filter = _filter;
    }

    public LogEntryFilter getFilter() {
        return this.filter;
    }

    protected HawkCmd getReadLogRequestCommand(boolean isFirst) {
        if (isFirst)
        	return new AlertReadLogRequest();
        else
            return new MsgReadNextLogRequest();
    }

    protected AlertReadLogResponse getReadLogResponseCommand(byte[] rawBytes) throws CmdInvalidException {
    	return new AlertReadLogResponse(rawBytes);
    }

    /**
     * The loop body is empty; each pass runs one helper batch and advances i by the batch size.
     * With count 125 and a batch size of 2, that is 63 passes, and a count of 0 sends nothing. A
     * false return, meaning the last entry was seen, stops the loop early.
     */
    protected int getReadLogResponses(Vector entries, int count) throws SPException
    {
		int bulkSendMax = MAX_BULK_SEND_SIZE;
		boolean isMore  = true;

		if (count < bulkSendMax)
			bulkSendMax = count;

		for (int i = 0; i < count && isMore; 
			isMore = getReadLogResponsesHelper(entries, bulkSendMax), i = i + bulkSendMax) {
		}	

		return entries.size();

    }
    
    protected boolean getReadLogResponsesHelper(Vector entries, int count) throws SPException {
        HawkCmd [] cmdList = new HawkCmd[count];
        SPCommException [] exc = new SPCommException [count];
        // Every slot shares this one next-read command object, and only slot 0 may be replaced
        // below.
        HawkCmd cmd = getReadLogRequestCommand(false);
        
        for (int i = 0; i < count; i++) {
            cmdList[i] = cmd;
            exc[i] = null;
        }
        
		//for first read, use the special first-read command instead
		if ( false == firstRead )
		{
			firstRead=true;
			// Starting a new read this way also sets the flag, so the following batches continue
			// with next-read commands.
			cmdList[0] = getReadLogRequestCommand(true); 
		}

        byte[][] result = new byte[count][];
		// exc is filled per slot. A slot with an exception stops the read and its exception is thrown.
		result = base.sendCommand(cmdList, exc);

        for (int i = 0; i < count; i++) {
            if (exc[i] != null) {
                // Entries taken from earlier slots in this batch stay in the vector when this is
                // thrown.
                throw exc[i];
            }
            if (exc[i] == null) {
                H8LogEntry entry = new H8LogEntry(getReadLogResponseCommand(result[i]), session);
                // Any slots after the end marker in the same batch are ignored.
                if (entry.isLastEntry()) {
                    // we need to set firstRead back so the next read doesn't throw the wrong exception
					firstRead = false;
                    return false;
                } else if (filter == null || filter.entryMatches(entry)) {
                    entries.addElement(entry);
                }
            }
        }
            
        return true;            
    }

    public boolean getMonitorEventLog() throws SPException {
    	throw new CmdUnsupportedException();
    }
    
    public void setMonitorEventLog(boolean enabled) throws SPException {
    	throw new CmdUnsupportedException();
    }
   
}
