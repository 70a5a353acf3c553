/*
 * Reads a management module's component log and component activity log over a DCCommSession. Each
 * log's first entry comes from a Read command, after which a per-log flag is cleared, and later
 * entries come from batches of Read Next commands sent together. The reset methods set the flag
 * again, so the next read starts with Read. The public overloads differ in where entries land (a
 * Vector, a caller array or a new array) and whether a limit applies. Reading stops when a batch
 * returns fewer entries than requested or the limit is used up.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.component.ComponentActivityLogEntry;
import com.ibm.sysmgt.lib.system.component.ComponentLogEntry;
import com.ibm.sysmgt.lib.system.component.ComponentLogProvider;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

public class ManagementModuleComponentLogProvider
	implements ComponentLogProvider
{
	/**
	 * Batch size used by the one-argument constructor.
	 */
	public static final int DEFAULT_ENTRIES_PER_READ = 10;
	/**
	 * While true, the next component-log read begins with the Read command instead of Read Next.
	 */
	protected boolean bFirstEntryCompLog = true;
	protected boolean bFirstEntryCompActLog = true;
	protected DCCommSession session = null;
	/**
	 * Number of Read Next commands sent per batch. It also sizes the temporary arrays.
	 */
	protected int entriesPerRead = 0;
	
	public ManagementModuleComponentLogProvider(DCCommSession _session)
	{
		session = _session;
		entriesPerRead = DEFAULT_ENTRIES_PER_READ;
	}

	public ManagementModuleComponentLogProvider(DCCommSession _session,
															  int _entriesPerRead)
	{
		session = _session;
		entriesPerRead = _entriesPerRead;
	}
	/**
	 * Reads at most space entries, counting the first entry when it is fetched, and appends them
	 * to entries. Returns how many were added.
	 */
	public int getComponentLogEntries(Vector entries, int space)
		throws SPException
	{
		int total = 0;
		int numRead = 0;
		int count = entriesPerRead;

		if (bFirstEntryCompLog)
		{
			entries.add(getFirstComponentLogEntry());
			space--;
			total++;
		}

		// Example with space 25 and batch size 10: the first entry leaves 24, two full batches
		// leave 4, the last batch asks for 4 and gets them, and space 0 ends the loop with a total
		// of 25. A batch shorter than count means the log ran out, which also ends the loop.
		do {
			if (space < entriesPerRead) {
				count = space;
			}

			// get next set of entries
			BladeCenterComponentLogEntry[] temp =
				new BladeCenterComponentLogEntry[entriesPerRead];

			// temp is sized for a full batch, but only the first count slots are filled.
			numRead = getComponentLogEntriesHelper(temp, 0, count);

			// store entries
			for (int i = 0; i < numRead; i++) {
				entries.add(temp[i]);
			}

			// adjust space for next batch
			space -= numRead;
			total += numRead;
		} while (numRead >= count && space > 0);

		return total;
	}

	/**
	 * Reads with no limit, appending full batches until one comes back shorter than
	 * entriesPerRead.
	 */
	public int getComponentLogEntries(Vector entries)
		throws SPException
	{
		int total = 0;

		if (bFirstEntryCompLog)
			{
				entries.add(getFirstComponentLogEntry());
				total++;
			}

		BladeCenterComponentLogEntry[] temp =
			new BladeCenterComponentLogEntry[entriesPerRead];
		int numRead = 0;
		do {
			numRead = getComponentLogEntriesHelper(temp, 0, entriesPerRead);

			// store entries
			for (int i = 0; i < numRead; i++)
				entries.add(temp[i]);

			total += numRead;
		} while (numRead == entriesPerRead);

		return total;
	}

	/**
	 * The limit count includes the first entry. The result array is sized exactly to what was
	 * read.
	 */
	public ComponentLogEntry[] getComponentLogEntries(int count)
		throws SPException
	{
		Vector entries = new Vector();
		int numRead = getComponentLogEntries(entries, count);

		BladeCenterComponentLogEntry temp[] = new BladeCenterComponentLogEntry[numRead];

		for (int i = 0; i < numRead; i++)
			temp[i] = (BladeCenterComponentLogEntry)entries.elementAt(i);

		return temp;
	}
	
    /**
     * Only rearms the first-entry flag and always reports success.
     */
    public boolean resetComponentLog()
    {
    	bFirstEntryCompLog = true;
    	
        return true;
    }
	
	public ComponentLogEntry[] getComponentLogEntries()
    throws SPException
	{
		Vector entries = new Vector();
		
		int numRead = getComponentLogEntries(entries);
		
		BladeCenterComponentLogEntry temp[] = new BladeCenterComponentLogEntry[numRead];
		
		for (int i=0; i<numRead; i++)
		{
			temp[i] = (BladeCenterComponentLogEntry)entries.elementAt(i);
		}
		
		return temp;          
	}
	
	/**
	 * Fills the caller's array in place. The first entry takes index 0, and each batch is written
	 * starting at offset total, so entries stay contiguous. The array length is the limit.
	 */
	public int getComponentLogEntries(ComponentLogEntry[] entries) throws SPException {
		int total = 0;
		int numRead = 0;

		int space = entries.length;

		int count = entriesPerRead;

		if (bFirstEntryCompLog)
			{
				entries[0] = getFirstComponentLogEntry();
				space--;
				total++;
			}

		do {

			if (space < entriesPerRead) {
				count = space;
			}

			// get next set of entries
			numRead = getComponentLogEntriesHelper(entries, total, count);

			// adjust space for next batch
			space -= numRead;
			total += numRead;
		} while (numRead >= count && space > 0);

		return total;
	}

	/**
	 * Activity-log version of the unbounded read. It loops until a batch is shorter than
	 * entriesPerRead.
	 */
	public int getComponentActivityLogEntries(Vector entries)
    throws SPException
	{
		int total = 0;

		if (bFirstEntryCompActLog)
			{
				entries.add(getFirstComponentActivityLogEntry());
				total++;
			}

		int numRead = 0;
        BladeCenterComponentActivityLogEntry[] temp =
			new BladeCenterComponentActivityLogEntry[entriesPerRead];
		do {
			numRead = getComponentActivityLogEntriesHelper(temp, 0, entriesPerRead);

			// store entries
			for (int i = 0; i < numRead; i++)
				entries.add(temp[i]);

			total += numRead;
		} while (numRead == entriesPerRead);

		return total;
	}

    /**
     * Copies the unbounded activity-log read into an array of exactly the size read.
     */
    public ComponentActivityLogEntry[] getComponentActivityLogEntries()
        throws SPException
    {
		Vector entries = new Vector();
		int numRead = getComponentActivityLogEntries(entries);
        BladeCenterComponentActivityLogEntry[] temp =
			new BladeCenterComponentActivityLogEntry[numRead];
		for (int i = 0; i < numRead; i++)
			temp[i] = (BladeCenterComponentActivityLogEntry)entries.elementAt(i);
		return temp;
    }

	/**
	 * Makes the next activity-log read start with the Read command again.
	 */
	public void resetComponentActivityLog()
    {
    	bFirstEntryCompActLog = true;
    }

	/**
	 * Activity-log version of the bounded Vector read. The first entry counts against space.
	 */
	public int getComponentActivityLogEntries(Vector entries, int space)
		throws SPException
	{
		int total = 0;
		int numRead = 0;
		int count = entriesPerRead;

		if (bFirstEntryCompActLog)
			{
				entries.add(getFirstComponentActivityLogEntry());
				space--;
				total++;
			}

		do {

			if (space < entriesPerRead) {
				count = space;
			}

			// get next set of entries
			BladeCenterComponentActivityLogEntry[] temp =
				new BladeCenterComponentActivityLogEntry[entriesPerRead];
			numRead = getComponentActivityLogEntriesHelper(temp, 0, count);

			// store entries
			for (int i = 0; i < numRead; i++)
				entries.add(temp[i]);

			// adjust space for next batch
			space -= numRead;
			total += numRead;
		} while (numRead >= count && space > 0);

		return total;
	}

	/**
	 * Activity-log version of the in-place array fill. It starts at index 0 and continues at
	 * offset total.
	 */
	public int getComponentActivityLogEntries(ComponentActivityLogEntry[] entries)
		throws SPException
	{
        int total = 0;
        int numRead = 0;

		int space = entries.length;

		int count = entriesPerRead;

		if (bFirstEntryCompActLog) {
			entries[0] = getFirstComponentActivityLogEntry();
			space--;
			total++;
		}

		do {

			if (space < entriesPerRead) {
				count = space;
			}

			// get next set of entries
			numRead = getComponentActivityLogEntriesHelper(entries, total, count);

			// adjust space for next batch
			space -= numRead;
			total += numRead;
		} while (numRead >= count && space > 0);

		return total;
	}

	/**
	 * The limit count includes the first activity entry when one is fetched.
	 */
	public ComponentActivityLogEntry[]
		getComponentActivityLogEntries(int count) throws SPException {
		Vector entries = new Vector();
		int numRead = getComponentActivityLogEntries(entries, count);

		BladeCenterComponentActivityLogEntry temp[] =
			new BladeCenterComponentActivityLogEntry[numRead];

		for (int i = 0; i < numRead; i++)
			temp[i] = (BladeCenterComponentActivityLogEntry)entries.elementAt(i);

		return temp;
	}

    /**
     * Returns at most ten entries, the first entry included.
     */
    public ComponentLogEntry[] getTenComponentLogEntries()
        throws SPException
    {
		return getComponentLogEntries(10);
    }

	// Reads up to count entries with Read Next commands into entries, starting at
	// offset; the first entry is read separately
	protected int getComponentLogEntriesHelper(ComponentLogEntry[] entries, int offset,
														int count) throws SPException {
		// Get the Log Read Next command
		final byte tmp[] = BladeCenterComponentLogFormatter.getComponentLogReadNextCmd();
		// Every slot refers to the same command array, tmp. After the batch send, parsing reads
		// each response back from cmd[i].
		final byte cmd[][] = new byte[count][];

		for (int i = 0; i < count; i++) {
			cmd[i] = tmp;
		}

		// One exception slot per command. The batch send reports per-command failures here instead
		// of throwing.
		final SPCommException exc[] = new SPCommException[count];
		// send out count number of commands
		session.getBase().sendCommand(cmd, exc);

		// retrieve entries from the responses
		int i;

		for(i=0; i < count; i++)
		{
			if (null != exc[i])
			{
				// A failed command is thrown as soon as it is reached. Entries parsed before it
				// remain in the array.
				throw exc[i];
			}
			try {
				entries[i+offset] =
					BladeCenterComponentLogFormatter.getComponentLogEntryFromCmd(cmd[i]);
			} catch (NoMoreDataException nmde) {
				ASMLog.info.println("ManagementModuleComponentLogProvider.getComponentLogEntries" +
									"() Caught: "+nmde);
				// NoMoreDataException marks the end of the log. i is then the number of entries
				// stored.
				break;
			}
		}

		return i;
	}

	protected BladeCenterComponentLogEntry getFirstComponentLogEntry()
		throws SPException
	{
		// Get the Log Read command
		byte[] cmd = BladeCenterComponentLogFormatter.getComponentLogReadCmd();

		// send command
		byte[] ret = session.getBase().sendCommand(cmd);

		// retrieve entry from the response
		BladeCenterComponentLogEntry entry =
			BladeCenterComponentLogFormatter.getComponentLogEntryFromCmd(ret);

		// The flag is cleared only after the entry parses. If the read or parse throws, the next
		// call retries with the Read command.
		bFirstEntryCompLog = false;

		return entry;
	}

	// Reads up to count activity entries with Read Next commands into entries,
	// starting at offset; the first entry is read separately
	protected int getComponentActivityLogEntriesHelper(ComponentActivityLogEntry[]
													   entries, int offset, int count)
		throws SPException
	{
		// Get the Log Read Next command
		final byte[] tmp = BladeCenterComponentLogFormatter.getComponentActivityLogReadNextCmd();
		final byte[][] cmd = new byte[count][];

		for (int i = 0; i < count; i++) {
			cmd[i] = tmp;
		}

		final SPCommException[] exc = new SPCommException[count];
		// send out count number of commands
		session.getBase().sendCommand(cmd, exc);

		// retrieve entries from the responses
		int i;

		for(i=0; i < count; i++)
		{
			if (null != exc[i])
			{
				throw exc[i];
			}
			try {
				entries[i+offset] =
					BladeCenterComponentLogFormatter.getComponentActivityLogEntryFromCmd(cmd[i]);
			} catch (NoMoreDataException nmde) {
				ASMLog.info.println("BladeCenterComponentActivityLogProvider" +
									".getComponentActivityLogEntries() Caught: "+nmde);
				break;
			}
		}

		return i;
	}

	protected BladeCenterComponentActivityLogEntry getFirstComponentActivityLogEntry()
		throws SPException
	{
		// Get the Log Read command
		final byte[] cmd =
            BladeCenterComponentLogFormatter.getComponentActivityLogReadCmd();

		// send command
		final byte[] ret = session.getBase().sendCommand(cmd);

		// retrieve entry from the response
		BladeCenterComponentActivityLogEntry entry =
			BladeCenterComponentLogFormatter.getComponentActivityLogEntryFromCmd(ret);

		// As with the component log, the flag is cleared only after a successful parse, so a
		// failed first read is retried later.
		bFirstEntryCompActLog = false;

		return entry;

	}
}
