package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeCenterComponentLogProviderInterface;
import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/** 
 * Providers can be used for reading entries iteratively from chassis component log.
 * <p>
 * Here is an example from how to get each entry on the bladecenter component log.<br>
 * <code><pre>
 * 
 * void getAllEntries(BladeCenterComponentLogProviderInterface provider) throws SPException {
 *     BladeCenterComponentLogEntry[] entries = provider.getComponentLogEntries();
 *     doSomethingWithEntries(entries);
 * }
 * ...
 * 
 * void getEntries(BladeCenterComponentLogProviderInterface provider) throws SPException {
 *     Vector entries = new Vector();
 *     int numRead = provider.getComponentLogEntries(entries, 10);
 *     doSomethingWithEntries((BladeCenterComponentLogEntry[])entries.toArray(new BladeCenterComponentLogEntry[numRead]));
 * }
 * 
 * </pre></code>
 * <p>
 * Providers are connected to a DCCommSession object for communication with the blade component.
 * Thus, each provider should only be active for the duration associated with a single session.
 * 
 * @see BladeCenterComponentLogProviderInterface
 * @see BladeCenterComponentLogEntry
 * @see BladeCenterComponentActivityLogEntry
 */
public class BladeCenterComponentLogProvider implements BladeCenterComponentLogProviderInterface {
    
    /** The default number of entries read per transaction */
    public static final int DEFAULT_ENTRIES_PER_READ = 10;
    
    /** Tracks whether the first component log entry should be read */
    protected boolean bFirstEntryCompLog;
    /** Tracks whether the first activity log entry should be read */
    protected boolean bFirstEntryCompActLog;
     /** The session used by the provider for communication */
    protected DCCommSession session;
    /** The number of entries read per transaction */
    protected int entriesPerRead;

    /**
     * Uses DEFAULT_ENTRIES_PER_READ, so each batch sends up to 10 read-next commands. Both log
     * read states start at the first entry.
     */
    public BladeCenterComponentLogProvider(DCCommSession _session) {
    	bFirstEntryCompLog = true;
        bFirstEntryCompActLog = true;
        session = null;
        entriesPerRead = 0;
        session = _session;
        entriesPerRead = DEFAULT_ENTRIES_PER_READ;
    }

    /**
     * Creates a new BladeCenterComponentLogProvider that uses entriesPerRead entries per transaction.
     * 
     * @param _session the session to be used for communication
     * @param _entriesPerRead the number of entries to retrieve per transaction
     */
    public BladeCenterComponentLogProvider(DCCommSession _session, int _entriesPerRead){
        // _entriesPerRead sizes every batch and scratch array. It must be positive: the read-all
        // methods stop only on a batch shorter than entriesPerRead, and a size of 0 never gives
        // one.
        bFirstEntryCompLog = true;
        bFirstEntryCompActLog = true;
        session = null;
        entriesPerRead = 0;
        session = _session;
        entriesPerRead = _entriesPerRead;        
    }

    /**
     * Returns count number of entries from the chassis component log. After this method is invoked, the
     * next call to this method will default to reading the entry after the last entry that was retrieved during
     * the last call to this method. Each time this method or the BladeCenterLogInterface.resetComponentLog
     * method is called the state of the component log read for this provider is updated. If resetComponentLog is
     * called the next call to this method will read the first entry on the log.
     * 
     * @param list list of entries to populate
     * @param count max number of entries to read. 
     * @return the number of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentActivityLogEntries(Vector, int)
     * @see #getComponentLogEntries()		
     */	
    public int getComponentLogEntries(Vector list, int count) throws SPException {
        int numEntries = 0;
        int numRead = 0;
        // count includes the first entry when the read state is fresh. With count 25 and
        // entriesPerRead 10, one plain read is followed by batches of 10, 10 and 4.
        int remaining = count;
        int cnt = entriesPerRead;
        
        // The first entry comes from the plain read command and every later one from read-next.
        // That read clears the flag only after it parses, so a failure makes the next call start
        // over at the first entry.
        if (bFirstEntryCompLog) {
            list.add(getFirstComponentLogEntry());
            remaining--;
            numEntries++;
        }
        do{
            // cnt only shrinks, following remaining once it falls below a full batch.
            if (remaining < entriesPerRead)
                cnt = remaining;
            // Sized to entriesPerRead, which always covers cnt.
            BladeCenterComponentLogEntry[] entries = new BladeCenterComponentLogEntry[entriesPerRead];
            
            numRead = getComponentLogEntriesHelper(entries, 0, cnt);
            for (int n = 0; n < numRead; n++)
                list.add(entries[n]);
            remaining -= numRead;
            numEntries += numRead;
        } while(numRead >= cnt && remaining > 0);
        return numEntries;
    }
    
    /**
     * Returns count number of entries from the chassis component log. 
     * After this method is invoked, the next call to this method will default to
     * reading the entry after the last entry that was retrieved during the last
     * call to this method. Each time this method or the
     * {@link #resetComponentLog} method is called the state of the component log
     * read for this provider is updated. If resetComponentLog is called the next
     * call to this method will read the first entry on the log.
     * 
     * @param count max number of entries to read. 
     * @return an array of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentActivityLogEntries(int)
     * @see #getComponentLogEntries()
     */
    public BladeCenterComponentLogEntry[] getComponentLogEntries(int count) throws SPException {
        BladeCenterComponentLogEntry[] entries = null;
        Vector v = new Vector();
        // The array length equals the number actually read, which is fewer than count when the log
        // ends first.
        int numRead = getComponentLogEntries(v, count);
        entries = new BladeCenterComponentLogEntry[numRead];
        for (int n = 0; n < numRead; n++)
            entries[n] = (BladeCenterComponentLogEntry)v.elementAt(n);
        
        return entries;		
    }

    /**
     * Resets the state of the component log read. After this method is invoked, the next call to the
     * getComponentLogEntries(int) or getComponentLogEntries(BladeCenterComponentLogEntry[]) methods will 
     * read the first entry in the log.
     */
    public void resetComponentLog() {
        // Resets only the component log; the activity log keeps its own flag.
        bFirstEntryCompLog = true;
    }

    /** {@inheritDoc} */
    public BladeCenterComponentLogEntry[] getComponentLogEntries() throws SPException {
        BladeCenterComponentLogEntry[] entries = null;
        Vector v = new Vector();
        
        // Reads from the current position to the end of the log.
        int numRead = getComponentLogEntries(v);
        entries = new BladeCenterComponentLogEntry[numRead];
        for(int n = 0; n < numRead; n++)
            entries[n] = (BladeCenterComponentLogEntry)v.elementAt(n);
        
        return entries;		
    }

    /**
     * Returns all remaining entries from the chassis component log. After this method is invoked, the
     * next call to this method will default to reading the entry after the last entry that was retrieved during
     * the last call to this method. Each time this method or the BladeCenterLogInterface.resetComponentLog
     * method is called the state of the component log read for this provider is updated. If resetComponentLog is
     * called the next call to this method will read the first entry on the log.
     * 
     * @param list list of entries to populate
     * @return the number of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentActivityLogEntries(Vector)
     * @see #getComponentLogEntries(Vector, int)		
     */
    public int getComponentLogEntries(Vector list) throws SPException {
        int numEntries = 0;
        int numRead = 0;
        int count = entriesPerRead;
        
        if (bFirstEntryCompLog) {
            list.add(getFirstComponentLogEntry());
            numEntries++;
        }
        // One scratch array is reused by every batch. Entries are copied into list before the next
        // batch overwrites it.
        BladeCenterComponentLogEntry[] tmp = new BladeCenterComponentLogEntry[entriesPerRead];
        do{
            numRead = getComponentLogEntriesHelper(tmp, 0, count);
            for (int n = 0; n < numRead; n++)
                list.add(tmp[n]);
            numEntries += numRead;
        } while (numRead == count);
        return numEntries;
    }
    
    /**
     * Fills the given array with entries from the chassis component log. After this
     * method is invoked, the next call to this method will default to reading the
     * entry after the last entry that was retrieved during the last call to this
     * method. Each time this method or the BladeCenterComponentLogInterface.resetComponentLog
     * method is called the state of the component log read for this provider is
     * updated. If resetComponentLog is called the next call to this method will
     * read the first entry on the log.
     * 
     * @param entries array of entries to populate
     * @return the number of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentActivityLogEntries(Vector)
     * @see #getComponentLogEntries(int)
     */ 
    public int getComponentLogEntries(BladeCenterComponentLogEntry[] entries)
            throws SPException {
        int numEntries = 0;
        int numRead = 0;
        // The array length bounds the read. Slots past the returned count are left as they were.
        int remaining = entries.length;
        int count = entriesPerRead;
        
        if (bFirstEntryCompLog) {
            // Slot 0 takes the plain-read entry, so batches start writing at offset numEntries.
            entries[0] = getFirstComponentLogEntry();
            remaining--;
            numEntries++;
        }
        do{
            if (remaining < entriesPerRead)
                count = remaining;
            // count is cut to remaining, so no batch writes past the end of the array.
            numRead = getComponentLogEntriesHelper(entries, numEntries, count);
            remaining -= numRead;
            numEntries += numRead;
            
        } while (numRead >= count && remaining > 0);
        return numEntries;
    }

    /**
     * Returns all remaining entries from the chassis component activity log. After this method is invoked, the
     * next call to this method will default to reading the entry after the last entry that was retrieved during
     * the last call to this method. Each time this method or the resetComponentActivityLog
     * method is called the state of the activity log read for this provider is updated. If 
     * resetComponentActivityLog is called the next call to this method will read the
     * first entry on the log.
     * 
     * @param list list of entries to populate
     * @return the number of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentLogEntries(Vector)
     * @see #getComponentLogEntries()	    
     */
    public int getComponentActivityLogEntries(Vector list) throws SPException {
        int numEntries = 0;
        int numRead = 0;
        int count = entriesPerRead;
        
        // Same scheme as the component log, with its own flag, so the two logs are read
        // independently.
        if (bFirstEntryCompActLog) {
            list.add(getFirstComponentActivityLogEntry());
            numEntries++;
        }
        BladeCenterComponentActivityLogEntry[] tmp = new BladeCenterComponentActivityLogEntry[entriesPerRead];
        do{
            numRead = getComponentActivityLogEntriesHelper(tmp, 0, count);
            for (int n = 0; n < numRead; n++)
                list.add(tmp[n]);
            numEntries += numRead;
        } while (numRead == count);
        return numEntries;
    }

    /**
     * Returns all remaining entries from the chassis component activity log.
     * After this method is invoked, the next call to this method will
     * default to reading the entry after the last entry that was
     * retrieved during the last call to this method. Each time this
     * method or the resetComponentActivityLog
     * method is called the state of the activity log read for this
     * provider is updated. If resetComponentActivityLog
     * is called the next call to this method will read the first entry
     * on the log.
     * 
     * @return an array of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentLogEntries()
     */
    public BladeCenterComponentActivityLogEntry[] getComponentActivityLogEntries() throws SPException {
        BladeCenterComponentActivityLogEntry[] entries = null;
        Vector v = new Vector();
        
        // Reads from the current activity log position to its end.
        int numRead = getComponentActivityLogEntries(v);
        entries = new BladeCenterComponentActivityLogEntry[numRead];
        for (int n = 0; n < numRead; n++)
            entries[n] = (BladeCenterComponentActivityLogEntry)v.elementAt(n);
        
        return entries;		
    }

    /**
     * Resets the state of the component activity log read, so that the next read
     * starts at the first entry in the log.
     */
    public void resetComponentActivityLog() {
        // Resets only the activity log; the component log flag is untouched.
        bFirstEntryCompActLog = true;
    }

    /**
     * Returns count number of entries from the chassis component activity log.
     * After this method is invoked, the next call to this method will
     * default to reading the entry after the last entry that was
     * retrieved during the last call to this method. Each time this
     * method or the resetComponentActivityLog
     * method is called the state of the activity log read for this
     * provider is updated. If resetComponentActivityLog
     * is called the next call to this method will read the first entry
     * on the log.
     * 
     * @param list list of entries to populate
     * @param count max number of entries to read. 
     * @return the number of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentLogEntries()
     * @see #getComponentActivityLogEntries(int)		
     */    
    public int getComponentActivityLogEntries(Vector list, int count) throws SPException {
        int numEntries = 0;
        int numRead = 0;
        // count includes the first entry when the activity read state is fresh.
        int remaining = count;
        int cnt = entriesPerRead;
        
        if (bFirstEntryCompActLog) {
            list.add(getFirstComponentActivityLogEntry());
            remaining--;
            numEntries++;
        }
        do{
            if (remaining < entriesPerRead)
                cnt = remaining;
            BladeCenterComponentActivityLogEntry[] entries = new BladeCenterComponentActivityLogEntry[entriesPerRead];
            
            // Each batch is cut to what remains of count, as in getComponentLogEntries(Vector,
            // int).
            numRead = getComponentActivityLogEntriesHelper(entries, 0, cnt);
            for (int n = 0; n < numRead; n++)
                list.add(entries[n]);
            remaining -= numRead;
            numEntries += numRead;
        } while(numRead >= cnt && remaining > 0);
        return numEntries;
    }

    /**
     * Fills the given array with entries from the chassis component activity log.
     * After this method is invoked, the next call to this method
     * will default to reading the entry after the last entry that
     * was retrieved during the last call to this method. Each time
     * this method or the resetComponentActivityLog
     * method is called the state of the activity log read for this
     * provider is updated. If resetComponentActivityLog
     * is called the next call to this method will read the first entry
     * on the log.
     * 
     * @param entries entries to populate
     * @return the number of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentActivityLogEntries(Vector)
     * @see #getComponentLogEntries(BladeCenterComponentLogEntry[])		
     */
    public int getComponentActivityLogEntries(BladeCenterComponentActivityLogEntry[] entries) throws SPException {
        int numEntries = 0;
        int numRead = 0;
        int remaining = entries.length;
        int count = entriesPerRead;
        
        if (bFirstEntryCompActLog) {
            // Slot 0 takes the plain-read entry, so batches write from offset numEntries.
            entries[0] = getFirstComponentActivityLogEntry();
            remaining--;
            numEntries++;
        }
        do{
            if (remaining < entriesPerRead)
                count = remaining;
            // count is cut to remaining, so no batch writes past the end of the array.
            numRead = getComponentActivityLogEntriesHelper(entries, numEntries, count);
            remaining -= numRead;
            numEntries += numRead;
        } while (numRead >= count && remaining > 0);
        return numEntries;
    }
    
    /**
     * Returns count number of entries from the chassis component activity log.
     * After this method is invoked, the next call to this method will
     * default to reading the entry after the last entry that was re-
     * trieved during the last call to this method. Each time this
     * method or the resetComponentActivityLog
     * method is  called the state of the activity log read for this
     * provider is updated. If resetComponentActivityLog
     * is called the next call to this method will read the first entry
     * on the log.
     *
     * @param count max number of entries to read
     * @return an array of entries read
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     * @see #getComponentActivityLogEntries()
     * @see #getComponentLogEntries(int)		
     * @see #getComponentLogEntries()
     */
    public BladeCenterComponentActivityLogEntry[] getComponentActivityLogEntries(int count) throws SPException 
    {
    	BladeCenterComponentActivityLogEntry[] entries = null;
        Vector v = new Vector();
        int numRead = getComponentActivityLogEntries(v, count);

        entries = new BladeCenterComponentActivityLogEntry[numRead];
        for (int n = 0; n < numRead; n++)
            entries[n] = (BladeCenterComponentActivityLogEntry)v.elementAt(n);

        return entries;
    }
 
    /**
     * Helper method to read count number of entries starting at offset in the entries array. This method
     * will also handle iterating over a string of lifo numbers to read multiple entries at once.
     * 
     * @param entries array to place the retrieved entries.
     * @param offset offset into the entries array to place the first retrieved entry.
     * @param count number of entries to retrieve
     * @return the actual number of entries retrieved
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException for any errors
     * @see #getComponentLogEntries(BladeCenterComponentLogEntry[])
     */
    protected int getComponentLogEntriesHelper(BladeCenterComponentLogEntry[] entries, int offset, int count)throws SPException {
        int index = 0;
        
        // Every slot gets the same read-next command, so one exchange asks for count successive
        // entries.
        byte[] tmp = BladeCenterComponentLogFormatter.getComponentLogReadNextCmd();
        byte[][] cmd = new byte[count][];
        SPCommException[] exc = new SPCommException[count];
        for (index = 0; index < count; index++)
            cmd[index] = tmp;
        // Each slot is parsed below as a reply. This call must leave each command's reply in the
        // slot it was sent from, and any failure for that slot in exc.
        session.getBase().sendCommand(cmd, exc);
        
        // Slots are checked in order. End-of-data in an earlier slot stops the loop before a
        // failure recorded in a later slot is looked at.
        for (index = 0; index < count; index++) {
            // A failure throws even if entries before it were already stored, and the caller gets
            // no count for them.
            if (null != exc[index])
                throw exc[index];
            try {
                entries[index + offset] = BladeCenterComponentLogFormatter.getComponentLogEntryFromCmd(cmd[index]);
            } catch (NoMoreDataException nmde) {
                ASMLog.info.println("BladeCenterComponentLogProvider.getComponentLogEntries() Caught: " + nmde); //$NON-NLS-1$
                break;
            }
        }
        // Equals count when every reply held an entry.
        return index;
    }

    /**
     * Helper method for determining the first entry in the component log.
     * 
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException for any errors
     */
    protected BladeCenterComponentLogEntry getFirstComponentLogEntry() throws SPException {
        BladeCenterComponentLogEntry entry = null;
        
        // The plain read command starts at the first entry, unlike the read-next commands used in
        // batches.
        entry = BladeCenterComponentLogFormatter.getComponentLogEntryFromCmd(session.getBase().sendCommand(BladeCenterComponentLogFormatter.getComponentLogReadCmd()));
        // Cleared only after the read and parse succeed, so an exception leaves the flag set.
        bFirstEntryCompLog = false;
        return entry;
    }

    /**
     * Helper method to read count number of entries starting at offset in the entries array. This method
     * will also handle iterating over a string of lifo numbers to read multiple entries at once.
     * 
     * @param entries array to place the retrieved entries.
     * @param offset offset into the entries array to place the first retrieved entry.
     * @param count number of entries to retrieve
     * @return the actual number of entries retrieved
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException for any errors
     * @see #getComponentActivityLogEntries(BladeCenterComponentActivityLogEntry[])
     */
    protected int getComponentActivityLogEntriesHelper(BladeCenterComponentActivityLogEntry[] entries, int offset, int count) throws SPException {
        // Same batch scheme as getComponentLogEntriesHelper, using the activity log command and
        // parser.
        int index = 0;
        byte[] tmp = BladeCenterComponentLogFormatter.getComponentActivityLogReadNextCmd();
        byte[][] cmd = new byte[count][];
        SPCommException[] exc = new SPCommException[count];

        for (index = 0; index < count; index++)
            cmd[index] = tmp;
        session.getBase().sendCommand(cmd, exc);

        for (index = 0; index < count; index++) {
            if (null != exc[index])
                throw exc[index];
            try {
                entries[index + offset] = BladeCenterComponentLogFormatter.getComponentActivityLogEntryFromCmd(cmd[index]);
            } catch (NoMoreDataException nmde) {
                ASMLog.info.println("BladeCenterComponentActivityLogProvider.getComponentActivityLogEntries() Caught: " + nmde); //$NON-NLS-1$
                break;
            }
        }
        return index;
    }

    /**
     * Helper method for determining the first entry in the component activity log.
     * 
     * @return the BladeCenterComponentActivityLogEntry representing the first entry in the activity log
     * @throws SPCommException if there is a communication failure with the component
     * @throws SPException if there is a failure with the component
     */
    protected BladeCenterComponentActivityLogEntry getFirstComponentActivityLogEntry() throws SPException {
        BladeCenterComponentActivityLogEntry entry = null;
        
        // The plain activity read starts at the first entry. The flag below is cleared only if
        // this succeeds.
        entry = BladeCenterComponentLogFormatter.getComponentActivityLogEntryFromCmd(session.getBase().sendCommand(BladeCenterComponentLogFormatter.getComponentActivityLogReadCmd()));
        bFirstEntryCompActLog = false;
        return entry;
    }
	
}
