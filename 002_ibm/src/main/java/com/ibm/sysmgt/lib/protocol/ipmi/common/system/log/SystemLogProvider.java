package com.ibm.sysmgt.lib.protocol.ipmi.common.system.log;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdDeviceBusyException;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ClearSELRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ClearSELResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSELEntryRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSELEntryResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSELInfoRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSELInfoResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ReserveSELRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ReserveSELResponse;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.LogEntryFilter;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.util.debug.ASMLog;

import java.util.Vector;

/**
 * The SystemLogProvider handles requests for accessing log entries. <P>
 * Main IPMI class implementation.
 */
public class SystemLogProvider
	implements SystemLogProviderInterface
{
// Data
	protected final IPMICommSession session;
	protected final String libPrefix = "LIB - IPMI.PROV -- SystemLogProvider";
	/**
	 * Reservation ID passed to every Get SEL Entry. Only getNextLogEntry() and getLogEntry()
	 * refresh it.
	 */
	protected int resID;
	/**
	 * Record ID of the next entry to read. 0 is the front of the log and 0xFFFF marks the end.
	 */
	protected int recID;


//~ ---------------------------------------------------------------------------
//~ Construction
/**
 * Creates a SystemLogProvider.
 * @param _session the IPMI session used to talk to the device
 */
public SystemLogProvider (IPMICommSession _session)
{
	session = _session;
	resID=0;
	recID = 0;
	ASMLog.verbose.println("SystemLogProvider.SystemLogProvider()");
}

//~ ---------------------------------------------------------------------------
//~ SystemLogProviderInterface

/**
 * Get an array of all available log entries from a device. The log entries remain on the
 * physical device after they are read.
 * 
 * @return an array of entries, or null if the log holds no records
 */
public LogEntry[] getLogEntries()
throws SPException
{
	Vector entries = new Vector();
	IPMILogEntry[] aEntries = null;

	// An empty log yields null rather than an empty array.
	if( getRecordCount() > 0 )
	{
		// entries starts empty, so the returned size equals the number of entries read.
		int count = rLogEntries(entries);
		
		aEntries = new IPMILogEntry[count];

		for (int i=0; i<aEntries.length; i++)
			aEntries[i] = (IPMILogEntry) entries.get(i);
	}

	return aEntries;
}
	
/**
 *  Add all available log entries from a device to a vector. The log entries remain on the
 * physical device after they are read, and are added to a vector
 * @throws SPException 
 *  @param entries vector to retrieve the entries.
 *  @return the size of the vector after the entries were added.
 */
public int rLogEntries(Vector entries) throws SPException
{

	
	// Restarts from the front so the read covers the whole log.
	recID = 0;
	 
	if( getRecordCount() > 0 )
	{
		return rNextLogEntries(entries);
	}

	return 0;
}
	
	
/**
 * Gets the next log entry from the front of the log that has not been previously retrieved.
 * getNextLogEntry can be interspersed with calls to getLogEntry.
 * 
 * @return the next available log entry, or null if the log was detected as empty
 */
public LogEntry getNextLogEntry() throws SPException
{

	// Takes a fresh reservation before each read.
	resID=getSELReserveId();
	return (getLogEntry(recID) );
}
        
/**
 * Gets the first log entry from the front of the log.
 * 
 * @return the first log entry, or null if the log was detected as empty
 */
public LogEntry getLogEntry() throws SPException {
	resID=getSELReserveId();
	return getLogEntry(0);
}
	
/**
 * Gets the log entry in the SEL with the specified record ID.
 * 
 * @return the requested log entry, or null if the log was detected as empty
 */


public LogEntry getLogEntry(int recordId) throws SPException {
	
    // Offset 0 with 0xff bytes to read requests the entire record.
    GetSELEntryRequest req = new GetSELEntryRequest(resID,recordId,(byte) 0, (byte) 0xff);
    
    IPMIResponse tResp = session.getProvider().sendRequest(req);
    
	GetSELEntryResponse resp = null;
    
    try {
        // ComponentNotInstalledException is treated as an empty log. It returns null and leaves
        // recID unchanged.
        resp = GetSELEntryResponse.getInstance(tResp);
    } catch (ComponentNotInstalledException cnie) {
    	ASMLog.warning.println("SystemLogProvider.getLogEntry()" +
    			" Detected an empty log.");
    	return null;
    }
    resp.cmdSpecificCompletionCodeToException();

    byte[] raw = resp.getEntry();
    
    // -1 stands for an unknown manufacturer. The entry is still built when the ID can't be read.
    int iana = -1;
    try { iana = session.getDeviceIDInfo().getManufacturerID(); } 
    catch (SPException spx) {
    	ASMLog.warning.println("SystemLogProvider.getLogEntry() failed to get mfg IANA");
    }
    
    IPMILogEntry entry = new IPMILogEntry(raw,iana);
    // recID advances only after a successful read. 0xFFFF means this was the last entry.
    recID = resp.getNextEntryId();
    return entry;
}

/**
 * Adds up to the given number of log entries, starting at the front of the log,
 * to a vector. The log entries remain on the physical device after they are read.
 * 
 * @param numToRetrieve
 *            the maximum number of entries to add
 * 
 * @return the size of the vector after the entries were added
 */
public int rLogEntries(Vector entries, int numToRetrieve)
throws SPException
{
	// Starts from the front. The loop reuses the current resID and takes no new reservation.
	recID = 0;

	
		if( getRecordCount() > 0 ) {
			
			// Stops at numToRetrieve, the end marker or an empty log. The result counts entries
			// the vector already held.
			for (int i=0;(i<numToRetrieve) && (recID != 0xFFFF); i++)
			{	
				LogEntry entry = getLogEntry(recID);
				if (entry == null)
					break;
				entries.add(entry);
			}
			
		}

		
	return entries.size();
} 
        
/**
 * Adds up to the given number of unretrieved log entries to a vector.
 * 
 * @param numToRetrieve
 *            the maximum number of entries to add
 */
public int rNextLogEntries(Vector entries, int numToRetrieve)
throws SPException
{
	
	if( getRecordCount() > 0 ) {
			
			// Continues from wherever recID was left, with the current resID.
			for (int i=0;(i<numToRetrieve) && (recID != 0xFFFF); i++)
			{	
				LogEntry entry = getLogEntry(recID);
				if (entry == null)
					break;
				entries.add(entry);
			}
			
	}

		
	return entries.size();
}


public int rNextLogEntries(Vector entries)
throws SPException
{
	
	if( getRecordCount() > 0 ) {
			// Each step goes through getNextLogEntry(), so every entry gets a new reservation.
			while(recID != 0xFFFF)
			{	
				LogEntry entry = getNextLogEntry();
				if (entry == null)
					break;
				entries.add(entry);
			}
	}
	return entries.size();
}


protected int getRecordCount() throws SPException
{
	// Send IPMI command GetSELInfo.
	GetSELInfoRequest infoReq = new GetSELInfoRequest();
	IPMIResponse genericResp = session.getProvider().sendRequest(infoReq);
	GetSELInfoResponse infoResp = GetSELInfoResponse.getInstance(genericResp);
	infoResp.cmdSpecificCompletionCodeToException();

	return infoResp.getRecordCount();	
}
        
/**
 * Erase the log.
 */
public boolean clearLog()
	throws SPException
{
	
	ASMLog.verbose.println(libPrefix + ".clearLog() entered");
	long curTime = System.currentTimeMillis();
	short reserveId = 0;
	boolean eraseInProgress = false;
	boolean eraseComplete = false;
	
	//
	// Retry up to 10 times to initiate the clear operation
	//
	for (int j=0 ; j<10 && !eraseInProgress ; j++){
		reserveId = getSELReserveId();
		
		ASMLog.verbose.println(libPrefix + ".clearLog() time to get ReserveId="+(System.currentTimeMillis() - curTime)+" milliseconds");
		
		try {
	 		clearSEL(reserveId);
			eraseInProgress = true;
			ASMLog.verbose.println(libPrefix + ".clearLog() time to initiate clearing="+(System.currentTimeMillis() - curTime)+" msecs");
			curTime = System.currentTimeMillis();
		} catch (CmdFailedException cfe) {
			
			// one second delay
			try{
				// wait() needs this object's monitor. It may return early on notify, and
				// interruption is ignored.
				synchronized(this){
					wait(1000);
				}
			} catch(Exception se){
			}
		}
	}
	
	if (!eraseInProgress){
		throw new CmdFailedException("Failed to initiate clearing the SEL");
	}
	
	ASMLog.verbose.println(libPrefix + ".clearLog() time Elapsed from initiate clearing="+
			(System.currentTimeMillis() - curTime)+
			" msecs returning " + eraseComplete);
	
	
	// Returns as soon as clearing has started. Completion is not polled here.
	return true;
}

protected void clearSEL(short reserve) throws SPException {
	// Send IPMI command Clear SEL
	ClearSELRequest clearReq = new ClearSELRequest(reserve, false);
	IPMIResponse genericResponse = session.getProvider().sendRequest(clearReq);
	ClearSELResponse clearResp = ClearSELResponse.getInstance(genericResponse);
	clearResp.cmdSpecificCompletionCodeToException();
}
protected boolean isSELCleared(short reserve) throws SPException {
	// Send IPMI command Clear SEL Status Request
	ClearSELRequest clearReq = new ClearSELRequest(reserve, true);
	IPMIResponse genericResponse = session.getProvider().sendRequest(clearReq);
	ClearSELResponse clearResp = ClearSELResponse.getInstance(genericResponse);
	clearResp.cmdSpecificCompletionCodeToException();
	
	return clearResp.isClearComplete();
}

protected short getSELReserveId() throws SPException {
	
	ASMLog.verbose.println(libPrefix+ ".getSELReserveId() entered");
	
	short reserveId = 0;
	boolean eraseInProgress = false;
	
	// Reservation 0 counts as not obtained. Up to 60 busy replies are retried about 1 second
	// apart, and other exceptions propagate.
	for (int i=0 ; i<60 && reserveId==0 ; i++){
	 
	
		// Send IPMI command ReserveSEL.
    	ReserveSELRequest rsvReq = new ReserveSELRequest();
    	IPMIResponse genericResponse = session.getProvider().sendRequest(rsvReq);
    	ReserveSELResponse rsvResp = ReserveSELResponse.getInstance(genericResponse);
    	try {
    		rsvResp.cmdSpecificCompletionCodeToException();
    		reserveId = rsvResp.getReservationId(); 
    	} catch (CmdDeviceBusyException cdbe) {
    		// one second delay
    		ASMLog.verbose.println(libPrefix + ".getSELReserveId() SEL Busy Erasing");
    		eraseInProgress=true;
    		try{
				// The monitor is a local request object that no other thread can reach, so this
				// acts as a plain 1-second pause.
				synchronized(rsvReq){
					rsvReq.wait(1000);
				}
			} catch(Exception se){
			}
    	}
	}
	
	if (reserveId==0){
		// Reached only after all 60 attempts reported busy.
		throw new CmdDeviceBusyException("SEL device still erasing after 60 attempts");
	}
	
	
	ASMLog.verbose.println(libPrefix+ ".getSELReserveId() exiting, reserveId="+
			Integer.toHexString(reserveId));
	
	
	return reserveId;
}
//~ ---------------------------------------------------------------------------
//~ SystemLogProviderInterface - not applicable

/**
 * Not applicable for SP implementation
 */
public void setFilter(LogEntryFilter _filter) { }

/**
 * Not applicable for SP implementation
 */
public LogEntryFilter getFilter() { return null; }
 
/**
 * Not applicable for SP implementation
 */
public void clearFilter() { }

/**
 * Not applicable for SP implementation
 * 
 * @throws CmdUnsupportedException
 *             this operation is not supported
 */
public boolean getMonitorEventLog() throws SPException
{
	throw new CmdUnsupportedException();
}

/**
 * Not applicable for SP implementation
 * 
 * @throws CmdUnsupportedException
 *             this operation is not supported
 */
public void setMonitorEventLog(boolean enabled) throws SPException
{
	throw new CmdUnsupportedException();
}

}
