/*
 * Reads a BMC's SDR repository over an IPMI session and keeps an SDRSensorMapping of the sensor
 * and FRU locator records it finds. The constructor and most query methods call updateCache.
 * updateCache fetches repository info, walks every record with updateAllRecords, and repeats the
 * walk while the repository's add or delete times change. The walk reads the first 22 bytes of
 * each record, then fetches the rest in 22-byte pieces with getPartialSDRRecord, under a
 * reservation from reserveSDR. Query methods look up identities in the mapping and may reread full
 * records by id through getSDRRecord.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.ReservationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSDRReposInfoRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSDRReposInfoResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSDRRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetSDRResponse;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ReserveSDRRepositoryRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.ReserveSDRRepositoryResponse;
import com.ibm.util.debug.ASMLog;

import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

public class SDRProvider
{
	protected final IPMICommSession	session;
	/**
	 * Info response that started the latest walk; updateCache compares its add and delete times
	 * with a fresh response to decide whether to walk again.
	 */
	protected GetSDRReposInfoResponse repositoryInfo = null;
	/**
	 * False until a walk of the repository completes, so an incomplete mapping is reread.
	 */
	private boolean cacheValid = false;
	protected SDRRecord rec;
	/**
	 * Next record id reported by the last Get SDR response; every getSDRRecord call overwrites it,
	 * and updateAllRecords resets it to 0 before walking.
	 */
	short nextRec=0;
	protected SDRSensorMapping sensorMapping;

	/**
	 * Number of bytes asked for in the first read of a record and in each later partial read.
	 */
	protected static final int SDR_MAX_READ_SIZE = 22;

	public SDRProvider(IPMICommSession session)
		throws SPException
	{
		String logPrefix="LIB - IPMI.PROV -- SDRProvider.SDRProvider(IPMICommSession)";
		ASMLog.verbose.println(logPrefix + " entered");
		this.session = session;
		this.repositoryInfo = null;
		this.sensorMapping = new SDRSensorMapping();
		// The constructor performs the full initial walk, so it sends IPMI requests and throws
		// SPException if the first repository info request fails.
		updateCache();
	}

	protected GetSDRReposInfoResponse getReposInfo()
		throws SPException
	{
		String logPrefix="LIB - IPMI.PROV -- SDRProvider.getReposInfo()";
		GetSDRReposInfoResponse resp;
		GetSDRReposInfoRequest req;
		IPMIResponse tResp;
		req = new GetSDRReposInfoRequest();
		tResp = session.getProvider().sendRequest(req);
		resp = GetSDRReposInfoResponse.getInstance(tResp);
		return(resp);
	}

	protected SDRRecord createSDRRecord(byte[] record)
		throws SPException
	{
		String logPrefix="LIB - IPMI.PROV -- SDRProvider.createSDRRecord()";
		// A plain SDRRecord is built first only to read the type byte; the same bytes are then
		// wrapped again in the matching subclass.
		SDRRecord sdrRecord = new SDRRecord(record);
		SDRRecord sensorRecord = null;
		int	type;

		type = sdrRecord.getRecordType();
		switch(type)
		{
		case SDRRecord.TYPE_FULL_SENSOR:
			sensorRecord = (SDRRecord) new SDRFullSensorRecord(record);
			break;
		case SDRRecord.TYPE_COMPACT_SENSOR:
			sensorRecord = (SDRRecord) new SDRCompactSensorRecord(record);
			break;
		case SDRRecord.TYPE_ENTITY_ASSOC:
			sensorRecord = (SDRRecord) new SDREntityAssocRecord(record);
			break;		
		case SDRRecord.TYPE_DEV_REL_ENTITY_ASSOC:
			sensorRecord = (SDRRecord) new SDRDevRelEntityAssocRecord(record);
			break;			
		case SDRRecord.TYPE_GENERIC_DEV_LOCATOR:
			sensorRecord = (SDRRecord) new SDRGenericDevLocatorRecord(record);
			break;					
		case SDRRecord.TYPE_FRU_DEV_LOC:
			sensorRecord = (SDRRecord) new SDRFRUDevLocatorRecord(record);
			break;	
		case SDRRecord.TYPE_MGMT_CTRL_DEV_LOC:
			sensorRecord = (SDRRecord) new SDRMgmtCtlrDevLocatorRecord(record);
			break;	
		case SDRRecord.TYPE_MGMT_CTRL_CONF:
			sensorRecord = (SDRRecord) new SDRMgmtCtlrDevConfRecord(record);
			break;	
		case SDRRecord.TYPE_BMC_MSG_CH_INFO:
			sensorRecord = (SDRRecord) new SDRBMCMsgChanInfoRecord(record);
			break;	
		case SDRRecord.TYPE_OEM:
			sensorRecord = (SDRRecord) new SDROEMRecord(record);
			break;	
		default:
			// unknown record types yield null
			break;	
		}
		return(sensorRecord);
		
	}
	
	protected boolean updateAllRecords(GetSDRReposInfoResponse info)
		throws SPException
	{
		String logPrefix="LIB - IPMI.PROV -- SDRProvider.updateAllRecords()";
		SDRRecord sdrRecord = null;
		int	offset;
		byte[]		tmpBuf;
		int			readSize;
		int			totalRecordLength;
		boolean		bSuccess;
		boolean		bFRUDevLocator;
		boolean		bSensor;
		SDRSensorIdentity sensorIdentity;
		int		failedCount = 0;
		long	curTime = System.currentTimeMillis();
		short	resvId=0;
		int		count=0;
		short	thisRec;

		nextRec = 0;
		// Stops at record id -1 (0xFFFF) or after three successive failures; failedCount is shared
		// with the inner loop, so three failures there also end this walk.
		while(nextRec != -1 && failedCount < 3)
		{
			offset = 0;
			thisRec = nextRec;
			sdrRecord = null;
			try
			{
				// When the request fails before a response is parsed, nextRec still holds thisRec,
				// so the next pass retries the same id.
				sdrRecord = getSDRRecord(thisRec, SDR_MAX_READ_SIZE);
			}
			catch (SPException spx)
			{
				ASMLog.warning.println(logPrefix +
						    " caught while getting SDR record");
				spx.printStackTrace(ASMLog.warning);
				failedCount++;
				continue;
			}

			failedCount = 0;
			count++;
			offset = SDR_MAX_READ_SIZE;
			bSensor = bFRUDevLocator = false;
			// Only sensor and FRU locator records go into the mapping; any other type, and the
			// null returned for unknown types, is skipped after its header read.
			if (sdrRecord instanceof SDRFullSensorRecord || sdrRecord instanceof SDRCompactSensorRecord)
			{
				bSensor = true;
			}
			else if (sdrRecord instanceof SDRFRUDevLocatorRecord)
			{
					bFRUDevLocator = true;
			}
			else
			{
				ASMLog.verbose.println(logPrefix +
					" ignoring sdrRecord that isn't Full/CompactSensor, or FRUDevLocator");
				continue;
			}
			bSuccess = false;
			while (!bSuccess && failedCount < 3)
			{
				// record length plus the 5-byte record header
				totalRecordLength = sdrRecord.getRecordLength() + 4 + 1;
				// A zero resvId means no reservation is held. One reservation is kept across
				// records and renewed only after it is reported invalid. The pass that reserves
				// reads nothing, and the loop repeats.
				if (resvId == (short)0)
				{
					try
					{
						resvId = reserveSDR();
					}
					catch (SPException spx)
					{
						ASMLog.warning.println(logPrefix + " caught while reserving SDR for partial read");
						spx.printStackTrace(ASMLog.warning);
						failedCount++;
						continue;
					}
				}
				else
				{
					tmpBuf = null;
					// Reads the remainder in chunks: a length byte of 60 gives 65 bytes in all,
					// read as 22 bytes, then 22 from offset 22, then 21 from offset 44. A record
					// of 22 bytes or less gives readSize 0 and is stored at once.
					readSize = Math.min(SDR_MAX_READ_SIZE, (totalRecordLength - offset));
					if (readSize > 0)
					{
						try
						{
							tmpBuf = getPartialSDRRecord(resvId, thisRec, offset, readSize);
							sdrRecord.setRecordContents(tmpBuf, 0, offset, tmpBuf.length);
						}
						catch (ReservationInvalidException rix)
						{
							// Clearing resvId makes the next pass reserve again; offset is kept,
							// so reading resumes where it stopped.
							resvId = (short) 0;
							failedCount++;
							continue;
						}
						catch (SPException spx)
						{
							ASMLog.warning.println(logPrefix +
								" caught while getting partial SDR record");
							spx.printStackTrace(ASMLog.warning);
							failedCount++;
							continue;
						}
						catch (ArrayIndexOutOfBoundsException aioobe)
						{
							// The response does not fit the record; it counts as a failed read.
							failedCount++;
							continue;
						}
						failedCount = 0;
						offset += readSize;
						// More bytes remain, so the loop goes back for the next chunk.
						if (offset < totalRecordLength)
							continue;
					}
					if (bSensor)
					{
						sensorIdentity = new SDRSensorIdentity((SDRSensorRecord)sdrRecord);
						sensorMapping.addSensor(sensorIdentity);
					}
					else
					{
						SDRFRUDevLocatorRecord flrec = (SDRFRUDevLocatorRecord)sdrRecord;
						sensorMapping.addFruLocatorRecord(flrec);
					}
					bSuccess = true;
				}
			}
		}
		// Reached only when a run of failures ended one of the loops; the mapping keeps whatever
		// was added before the failures.
		if (failedCount > 2)
		{
			ASMLog.warning.println(logPrefix + " terminating after encountering 3 successive failures");
			return(false);
		}
		ASMLog.verbose.println(logPrefix + " took " + (System.currentTimeMillis() - curTime) +
				" milliseconds for " + count + " records");
		return(true);
	}

	protected short
	reserveSDR() throws SPException
	{
		String			logPrefix = "LIB - IPMI.PROV -- SDRProvider.reserveSDR()";
		IPMIResponse			tResp;
		ReserveSDRRepositoryRequest	req;
		ReserveSDRRepositoryResponse	resp;

		
		req = new ReserveSDRRepositoryRequest();
		tResp = session.getProvider().sendRequest(req);
		resp = ReserveSDRRepositoryResponse.getInstance(tResp);
		// The completion code is checked before the reservation id is read from the response.
		resp.cmdSpecificCompletionCodeToException();
		return(resp.getReservationId());
	}

	protected SDRRecord
	getSDRRecord(short recId) throws SPException
	{
		String			logPrefix = "LIB - IPMI.PROV -- SDRProvider.getSDRRecord(short)";
		IPMIResponse			tResp;
		GetSDRRequest		req;
		GetSDRResponse		resp;
		SDRRecord	sdrRecord;

		byte[] record;
		req = new GetSDRRequest(recId);
		tResp = session.getProvider().sendRequest(req);
		resp = GetSDRResponse.getInstance(tResp);
		// Overwrites the shared nextRec as a side effect, including when the query methods call
		// this to reread a record.
		nextRec = resp.getNextSDRRecordId();
		record = resp.getSDRDataRecord();

		sdrRecord = createSDRRecord(record);

		return(sdrRecord);
	}

	/**
	 * Same as the one-argument form, but asks only for the first length bytes; updateAllRecords
	 * reads this much before switching to partial reads.
	 */
	protected SDRRecord getSDRRecord(short recId, int length) throws SPException
	{
		String			logPrefix = "LIB - IPMI.PROV -- SDRProvider.getSDRRecord(short,int)";
		IPMIResponse			tResp;
		GetSDRRequest		req;
		GetSDRResponse		resp;
		SDRRecord	sdrRecord;

		byte[] record;
		req = new GetSDRRequest(recId, length);
		tResp = session.getProvider().sendRequest(req);
		resp = GetSDRResponse.getInstance(tResp);
		nextRec = resp.getNextSDRRecordId();
		record = resp.getSDRDataRecord();

		sdrRecord = createSDRRecord(record);
		return(sdrRecord);
	}
	
	protected byte[] getPartialSDRRecord(short resvId, short recId, int offset, int length)
		throws SPException
	{
		String			logPrefix = "LIB - IPMI.PROV -- SDRProvider.getPartialSDRRecord(short,short,int,int)";
		IPMIResponse			tResp;
		GetSDRRequest		req;
		GetSDRResponse		resp;

		byte[] record;
		// Uses the reservation, offset and length; unlike getSDRRecord, it leaves nextRec
		// unchanged and returns the raw bytes rather than a record object.
		req = new GetSDRRequest(resvId, recId, offset, length);
		tResp = session.getProvider().sendRequest(req);
		resp = GetSDRResponse.getInstance(tResp);
		record = resp.getSDRDataRecord();
		return(record);
	}
	
	protected void updateCache()
		throws SPException
	{
		String			logPrefix = "LIB - IPMI.PROV -- SDRProvider.updateCache()";
		GetSDRReposInfoResponse infoResponse = getReposInfo();
		
		// Walks again until a walk completes and the add and delete times fetched after it equal
		// those fetched before it, so a repository changed mid-walk is reread. When a walk fails,
		// the loop breaks with cacheValid false, so the next call starts over.
		while(repositoryInfo == null || !cacheValid ||
				infoResponse.getMostRecentAddTime() != repositoryInfo.getMostRecentAddTime() ||
				infoResponse.getMostRecentDelTime() != repositoryInfo.getMostRecentDelTime())
		{
			if(repositoryInfo != null)
			{
				ASMLog.verbose.println(logPrefix + "most recent add time = " + 
						infoResponse.getMostRecentAddTime() + 
						"compared with last known add time = " + 
						repositoryInfo.getMostRecentAddTime());
				ASMLog.verbose.println(logPrefix + "most recent delete time = " + 
						infoResponse.getMostRecentDelTime() + 
						"compared with last known delete time = " + 
						repositoryInfo.getMostRecentDelTime());
			}
			
			this.repositoryInfo = infoResponse;
			//reset the mapping
			this.sensorMapping.clearSensorMapping();
			cacheValid = updateAllRecords(infoResponse);
			if (!cacheValid)
				break;
			infoResponse = getReposInfo();
			
		}

	}
	
	public Vector getSDREntries()
		throws SPException
	{
		Vector v = new Vector();
		updateCache();
		return(v);
	}
	

	public Vector getSensorRecords(byte sensorType)
	{
		String logPrefix = "LIB - IPMI.PROV -- SDRProvider.getSensorRecords(byte)";
		
		Vector sensorRecords = new Vector();
		Vector sensorIdsByType = null;
		
		try
		{
			// A refresh failure is ignored, and the current mapping, possibly partial, is used.
			updateCache();
		}
		catch (SPException spe)
		{
		}
		
		// Each identity found is reread in full from the BMC by record id. Records whose read
		// fails are left out, and a type with no entry gives an empty Vector.
		sensorIdsByType = this.sensorMapping.getSensorIdentitiesByType(sensorType);
		
		if (sensorIdsByType != null)
		{		
			Enumeration sensorIds = sensorIdsByType.elements();
		
			while (sensorIds.hasMoreElements())
			{

				SDRSensorIdentity sensorIdentity = (SDRSensorIdentity) sensorIds.nextElement();				
				
				try
				{
					SDRSensorRecord sensorRecord = null;
					
					sensorRecord = (SDRSensorRecord) getSDRRecord(sensorIdentity.getRecordId());
					
					sensorRecords.add(sensorRecord);
				}
				catch (SPException spe)
				{				
				}
			}
		}
						
		return(sensorRecords);
	}

	public Vector getSensorRecords(byte sensorType, byte entityId)
	{
		String logPrefix = "LIB - IPMI.PROV -- SDRProvider.getSensorRecords(byte,byte)";
		
		Vector sensorRecords = new Vector();
		Vector sensorIdsByType = null;
		Vector sensorIdsByEntityId = null;
		
		try
		{
			updateCache();
		}
		catch (SPException spe)
		{
		}
		
		sensorIdsByType = this.sensorMapping.getSensorIdentitiesByType(sensorType);
		sensorIdsByEntityId = this.sensorMapping.getSensorIdentitiesByEntityId(entityId);
		
		// Only identities present in both lookups are kept; a null from either lookup gives an
		// empty result.
		Vector intersect = intersection(sensorIdsByEntityId, sensorIdsByType);
		
		Enumeration sensorIdentities = intersect.elements();
		
		while (sensorIdentities.hasMoreElements())
		{

			SDRSensorIdentity sensorIdentity = (SDRSensorIdentity)sensorIdentities.nextElement();				
			
			try
		{
			SDRSensorRecord sensorRecord = null;
			
			sensorRecord = (SDRSensorRecord) getSDRRecord(sensorIdentity.getRecordId());
			
			if (sensorRecords == null)
			{
				sensorRecords = new Vector();	
			}
			
			sensorRecords.add(sensorRecord);
		}
		catch (SPException spe)
		{
		}
	}
		
		return(sensorRecords);
	}

	protected Vector intersection(Vector v1, Vector v2)
		{
		Vector v3 = new Vector();
		
		if (v1 != null && v2 != null)
		{
			Enumeration sensorIdentities1 = v1.elements();
		
			while(sensorIdentities1.hasMoreElements())
			{

				SDRSensorIdentity sensorIdentity = (SDRSensorIdentity)sensorIdentities1.nextElement();				
				
				// Keeps the order and duplicates of v1; contains tests each element with equals,
				// so the cost grows with the product of the two sizes.
				if(v2.contains(sensorIdentity))
				{
					v3.add(sensorIdentity);
				}
			}
		}
		
		return(v3);
	}
	
	public Vector getSDRRecords(byte type, byte entityId, byte entityInst)
	{
		String logPrefix = "LIB - IPMI.PROV -- SDRProvider.getSensorRecords(byte,byte,byte)";
		// Unlike the other query methods, this result stays null when no record is read, so
		// callers get null rather than an empty Vector.
		Vector sensorRecords = null;
		Vector sensorIdsByType = null;
		Vector sensorIdsByEntity = null;
		
		try
		{
			updateCache();
		}
		catch (SPException spe)
		{
		}
		
		sensorIdsByType = this.sensorMapping.getSensorIdentitiesByType(type);
		sensorIdsByEntity = this.sensorMapping.getSensorIdentitiesByEntity(entityId, entityInst);
		
		Vector intersect = intersection(sensorIdsByEntity, sensorIdsByType);
		
		Enumeration sensorIdentities = intersect.elements();
		while (sensorIdentities.hasMoreElements())
		{
	
			SDRSensorIdentity sensorIdentity = (SDRSensorIdentity)sensorIdentities.nextElement();				
			
			try
			{
				SDRSensorRecord sensorRecord = null;
				
				sensorRecord = (SDRSensorRecord) getSDRRecord(sensorIdentity.getRecordId());
				
				if (sensorRecords == null)
				{
					sensorRecords = new Vector();	
				}
				
				sensorRecords.add(sensorRecord);
			}
			catch (SPException spe)
			{
			}
		}
				
			return(sensorRecords);
		}
			
	public Vector getAllSDRSensorIdentities()
	{
		// Copies the current mapping into a new Vector without refreshing the cache.
		return( new Vector(this.sensorMapping.getAllSensorIdentities())	);
	}

	public Vector getSDRSensorIdentities(byte type)
	{
		String logPrefix = "LIB - IPMI.PROV -- SDRProvider.getSensorRecords(byte)";

		Vector sensorIdentities;
		
		try
		{
			updateCache();
		}
		catch (SPException spe)
		{
		}
		
		sensorIdentities = this.sensorMapping.getSensorIdentitiesByType(type);
					
		return(sensorIdentities);
	}

	public Vector getSDRSensorIdentities(byte type, byte entityId)
	{
		Vector sensorIdentities;
		
		// This method and the lookups below read the mapping as last built and do not call
		// updateCache.
		sensorIdentities = this.sensorMapping.getSensorIdentities(type, entityId);

		return(sensorIdentities);
	}

		
	public Vector getSDRSensorIdentities(byte type, byte entityId, byte entityInst)
	{
		Vector sensorIdentities;
		
		sensorIdentities = this.sensorMapping.getSensorIdentities(type, entityId, entityInst);

		return(sensorIdentities);
	}
	
	public SDRSensorIdentity getSDRSensorIdentity(int sensorNumber)
	{
		// The int is narrowed to a byte, so 200 is looked up as -56 and 0x101 as 1.
		return this.sensorMapping.getSensorIdentity((byte) sensorNumber);
	}
	
	public Map getAllFruLocatorRecords()
	{			
		return this.sensorMapping.getAllFruLocators();
	}
	
	public Vector getFruLocatorRecordsByEntity(byte entityId)
	{
		return this.sensorMapping.getFruLocatorsByEntityId(entityId);
	}

	public String toString()
	{
		// repositoryInfo is set by the first updateCache call in the constructor, so it is
		// non-null on any constructed provider.
		return(repositoryInfo.toString());
	}
}
