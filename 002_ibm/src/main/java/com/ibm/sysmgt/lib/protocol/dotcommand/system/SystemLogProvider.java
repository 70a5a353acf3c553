package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.exception.UninitializedLogException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.LogEntryFilter;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/**
 * Reads the SP event log with bulk sends of log-read commands and applies an optional filter.
 * firstRead records whether a read starting at the first entry has been made and has not yet
 * reached the end of the log.
 */
public class SystemLogProvider implements SystemLogProviderInterface {

	private SPCmdBase spComm;
	private DCCommSession session;
	private SPClock clock;
	private boolean firstRead = false;
	private LogEntryFilter filter = null;
	// number of log read commands sent in one bulk request
	protected static final int MAX_MULTI_SEND = 35;

	/**
	 * Class constructor.
	 * 
	 * @param _spComm the SP command base
	 */
	public SystemLogProvider(SPCmdBase _spComm) {
		session = new DCCommSession(_spComm);
		spComm = _spComm;
		clock = new SPClock(_spComm);
	}

	public SystemLogProvider(DCCommSession _session) {
		session = _session;
		spComm = session.getBase();
		clock = new SPClock(spComm);
	}

	public int rLogEntries(Vector entries) throws SPException {
		return logEntriesHelper(entries, MAX_MULTI_SEND, true, true);
	}

	protected int logEntriesHelper(Vector entries, int numSends, boolean readFirst, boolean readAll) throws SPException {
		return logEntriesHelper(entries, numSends, readFirst, readAll, RECURSION_COUNT_START);
	}


	private static final int RECURSION_COUNT_START = 0;

	/**
	 * With readFirst, slot 0 is a first-entry read that restarts at the start of the log, so
	 * numSends must then be at least 1. All other slots are next-entry reads. recursionCounter is
	 * only used for logging.
	 */
	private int logEntriesHelper(Vector entries, int numSends, boolean readFirst, boolean readAll, int recursionCounter) throws SPException {
		ASMLog.verbose.println("LIB - SYS -- SystemLogProvider.logEntriesHelper: Entering recursion number " + recursionCounter + " of" + "logEntriesHelper for " + numSends + " entries");
		int retVal = 0;
		// failures runs parallel to allSends. After the send, each allSends slot is parsed as that
		// command's reply, and a non-null failures slot marks a command that failed.
		SPCommException[] failures = new SPCommException[numSends];
		byte[][] allSends = new byte[numSends][];
		byte[] cmd = null;
		SPLogEntry logEntry = null;
		if (readFirst) {
			// get first log
			cmd = SystemLogFormatter.getPOSTReadEntry(true);
			allSends[0] = cmd;
			// now for the rest
			cmd = SystemLogFormatter.getPOSTReadEntry(false);
			for (int i = 1; i < numSends; i++) {
				allSends[i] = cmd;
			}
			// Set before sending, so rNextLogEntries is allowed after any read that starts at the
			// first entry.
			firstRead = true;
		} // if we're returning all remaining log entries, we don't want to issue a first read
		else {
			cmd = SystemLogFormatter.getPOSTReadEntry(false);
			for (int i = 0; i < numSends; i++) {
				allSends[i] = cmd;
			}
		}

		spComm.sendCommand(allSends, failures);

		//now that we've got all the commands, post-process them
		int n = 0;
		for (int i = 0; i < allSends.length; i++) {
			// A failed slot is logged and skipped. Later slots are still parsed, so one failure
			// does not end the read.
			if (null == failures[i]) {
				// process to get next logEntry
				logEntry = SystemLogFormatter.getPOSTReadEntry(allSends[i], clock);
				// A null entry means the log has no more entries. firstRead is cleared so
				// rNextLogEntries throws until a new first read, and any remaining replies are not
				// parsed.
				if (null != logEntry) {
					// Entries rejected by the filter do not count toward n, so a filter can cause
					// further requests.
					if (filter == null || filter.entryMatches(logEntry)) {
						entries.addElement(logEntry);
						n++;
					}
				} else
					 if (null == logEntry) {
						// no more log entries
						ASMLog.verbose.println("LIB - SYS -- SystemLogProvider.logEntriesHelper: Found last log entry during iteration number " + i + " of recursion " + recursionCounter + " of logEntriesHelper!");
						firstRead = false;
						break;
					}

			}
			else {
				ASMLog.warning.println("LIB - SYS -- Bulk sendcommand caught SPCommException: " + failures[i]);
			}
		}

		// logEntry holds the last parsed result, and null means the end of the log was seen, which
		// stops further requests. A follow-up uses next-entry reads only.
		if (null != logEntry && (readAll || (numSends != n))) {
			// fetch more logEntries
			// if we're finding the remaining entries, we just want it to continue
			// until no more entries are returned. Otherwise, we want it to stop
			// when there is no more data to return, or when the number of
			// requested log entries was returned (see test in conditional)
			if (!readAll) {
				// Asks only for the shortfall, e.g. count 5 with 3 entries kept requests 2 more.
				int findUntilRequested = numSends - n;
				retVal = n + logEntriesHelper(entries, findUntilRequested, false, false, recursionCounter + 1);
			} else {
				retVal = n + logEntriesHelper(entries, numSends, false, true, recursionCounter + 1);
			}
		} else {
			retVal = n;
		}

		ASMLog.verbose.println("LIB - SYS -- SystemLogProvider.logEntriesHelper: found " + n + " log entries during recursion " + recursionCounter);
		// The total is logged only at the outermost level.
		if (0 == recursionCounter) {
			ASMLog.verbose.println("LIB - SYS -- SystemLogProvider.logEntriesHelper: returning " + retVal + " total log entries");
		}
		return retVal;
	}

	public LogEntry[] getLogEntries() throws SPException {
		Vector entryVector = new Vector();
		int count = rLogEntries(entryVector);
		// entryVector is new, so count equals its size and the indexes line up.
		SPLogEntry[] entries = new SPLogEntry[count];
		for (int i = 0; i < count; i++) {
			entries[i] = (SPLogEntry) entryVector.elementAt(i);
		}
		return entries;
	}

	/**
	 * Starts again from the first log entry and asks for count entries.
	 */
	public int rLogEntries(Vector entries, int count) throws SPException {
		return logEntriesHelper(entries, count, true, false);
	}

	/**
	 * Throws UninitializedLogException unless an earlier first-entry read has been made and has
	 * not hit the end of the log.
	 */
	public int rNextLogEntries(Vector entries, int count) throws SPException {
		if (!firstRead) {
			throw new UninitializedLogException();
		}
		return logEntriesHelper(entries, count, false, false);
	}

	public LogEntry getLogEntry() throws SPException {
		Vector entryVector = new Vector();
		SPLogEntry entry = null;
		rLogEntries(entryVector, 1);
		if (entryVector.size() > 0) {
			entry = (SPLogEntry) entryVector.elementAt(0);
		}
		return entry;
	}

	public LogEntry getNextLogEntry() throws SPException {
		Vector entryVector = new Vector();
		SPLogEntry entry = null;
		// Forcing firstRead means this never throws UninitializedLogException. It continues from
		// the SP's current read position and returns null when no matching entry comes back.
		firstRead = true;
		rNextLogEntries(entryVector, 1);
		if (entryVector.size() > 0) {
			entry = (SPLogEntry) entryVector.elementAt(0);
		}
		return entry;
	}


	public int rNextLogEntries(Vector entries) throws SPException {
		if (!firstRead) {
			throw new UninitializedLogException();
		}
		return logEntriesHelper(entries, MAX_MULTI_SEND, false, true);
	}

	public boolean clearLog() throws SPException {
		byte[] cmd = SystemLogFormatter.getClearLogCmd();
		cmd = spComm.sendCommand(cmd);
		return CommandFormatter.validate(cmd);
	}

	public void setFilter(LogEntryFilter _filter) {
		filter = _filter;
	}

	public LogEntryFilter getFilter() {
		return filter;
	}

	public void clearFilter() {
		filter = null;
	}

	/**
	 * getMonitorEventLog
	 * get the monitor_if_logfull flag
	 *  
	 * @return returns whether the log is being automatically monitored and action being taken
	 * @throws SPException
	 */
	public boolean getMonitorEventLog() throws SPException {
		byte[] cmd = CommandFormatter.format(Commands.SPC_DISABLE_LOG_FULL_NOTICE);
		cmd = session.getBase().sendCommand(cmd);
		if (CommandFormatter.validate(cmd)) {
			byte[] data = CommandFormatter.getData(cmd);
			// Only the first data byte is used, so at least one is expected. An invalid reply
			// reports false, the same as monitoring off.
			if (data[0] == 3) return false; //0x03 is the flag for don't monitor and don't email
			else
				return true;
		} else
			return false;
	}

	/**
	 * setMonitorEventLog
	 * enable/disable the monitor_if_logfull flag
	 * 
	 * @param enabled boolean to enable/disable
	 * @throws SPException 
	 */
	public void setMonitorEventLog(boolean enabled) throws SPException {
		ASMLog.verbose.println("LIB - SYS -- SystemLogProvider::setMonitorEventLog being asked to set to  " + enabled);
		byte data[] = { 0x00 };
		if (enabled) data[0] = 0x00; //00 == monitor and email
		else
			data[0] = 0x03; //0x03 is the flag for don't monitor and don't email
		// An invalid reply throws CmdFailedException rather than returning a status.
		if (!CommandFormatter.validate(session.getBase().sendCommand(CommandFormatter.format(Commands.SPC_DISABLE_LOG_FULL_NOTICE, data, 1)))) throw new CmdFailedException();
	}
}
