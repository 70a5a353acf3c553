/*
 * Maps between problem entries read from the esa problem service and status entries held in the
 * cached usmi status sets. Two values link them: the managed endpoint's OID, resolved from the
 * problem's System guid, and the problem's ErrorCode. The ErrorCode is encoded with CfgEncoder to
 * match a status set ID and decoded again for the reverse lookup. getUsmiRecord goes from a
 * problem to a status entry ID, while getAllEsaRecords goes from a status entry ID back to every
 * problem with the same guid and error code, and getLatestEsaRecord picks the newest of those. All
 * lookups read the shared static statusSetList, which has to be assigned before they run, and most
 * failures are logged at WARNING and returned as null.
 */
package com.ibm.esa.director.ui.status;

import com.ibm.esa.director.sysdata.SystemDataAccessor;
import com.ibm.esa.director.ui.Activator;
import com.ibm.esa.director.ui.Log;
import com.ibm.esa.director.ui.util.BeanUtils;
import com.ibm.esa.director.ui.util.LocaleUtility;
import com.ibm.esa.problems.IProblemEntry;
import com.ibm.esa.problems.IProblemReader;
import com.ibm.sysmgmt.resource.caching.ResourceCachingService;
import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.sysmgmt.resource.collection.ResourceListCriteria;
import com.ibm.usmi.kernel.status.DefaultStatusSet;
import com.ibm.usmi.services.status.IStatusEntry;
import com.ibm.usmi.services.status.IStatusSet;

import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * This class maps problems in the esa core to their corresponding problems in
 * the usmi status tracking
 */
public class EsaToUsmiProblemMap {

   public static final String copyright =
      "Licensed Materials - Property of Acme Systems, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. " +
      "US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

	/**
	 * Class name used in log traces.
	 */
	static final String CLASS=EsaToUsmiProblemMap.class.getName();

	// Cache of the status sets
	public static List<IStatusSet> statusSetList;

	// Pid of the retry service
	public static final String RETRYSERVICE_PID = "com.ibm.esa.Retry";


	/**
	 * Resolves the problem's System property to a resource and reads its OID. It then finds the
	 * status set whose ID equals the encoded ErrorCode and returns the ID of the first entry whose
	 * managed endpoint ID equals that OID. For example, ErrorCode Disk.Full is looked up as set
	 * DiskOOOOFull. The result is null when no OID is found, the error code is missing, no set or
	 * entry matches, or any step throws.
	 */
	public static String getUsmiRecord(IProblemEntry problem)
	{
		String methodName="getUsmiRecord";

		Dictionary properties = problem.getProperties(LocaleUtility.getLocale().toString());

		long oid=0;
		boolean oidFound = false;
		try
		{
			// A missing System property makes toString throw NullPointerException here, which
			// lands in the catch and leaves oidFound false.
			ResourceInstance ri = SystemDataAccessor.guid2ResourceInstance( properties.get("System").toString(), SystemDataAccessor.getResourceCachingService() );
			// The OID value is cast to Long and unboxed, so a missing property or a value of
			// another type also ends in the catch.
			oid=(Long)ri.getProperty("OID").getValueObject();
			oidFound = true;
		}
		catch (Exception e)
		{
			if ( Log.logger.isLoggable(Level.WARNING))
				Log.logger.logp(Level.WARNING,CLASS,"getUsmiRecord","Exception getting endpoint associated with a problem ",e);
		}

		try {
			// Without an OID no status entry can be matched, so the method falls through to return
			// null.
			if (oidFound)
			{

				Object errorCodeObject = properties.get("ErrorCode");
				if (errorCodeObject!=null)
				{
					String rawErrorCode = errorCodeObject.toString();

					/**
					 * Normalize the error code into the status set id form.
					 */
					 rawErrorCode = CfgEncoder.nameToVariable( rawErrorCode );

					IStatusSet statusSet = (DefaultStatusSet)getStatusSet(rawErrorCode);
					if (statusSet==null)
					{

						if ( Log.logger.isLoggable(Level.WARNING))
							Log.logger.logp(Level.WARNING,CLASS,"getUsmiRecord","Couldn't find status set");
						return null;
					}

						List<IStatusEntry> statusEntryList = statusSet.getStatusEntries();
						Iterator statusEntryIterator = statusEntryList.iterator();
						while (statusEntryIterator.hasNext())
						{
							IStatusEntry statusEntry = (IStatusEntry)statusEntryIterator.next();
							// Endpoint IDs are compared as long values, and only the first
							// matching entry in the set's list is returned.
							if (statusEntry.getManagedEndPointID() == oid)
							{
								return statusEntry.getEntryId();
							}
						}

				}
				else
				{
					// Logs each non-null property key with its value, so that a problem without an
					// ErrorCode can be diagnosed from the log.
					if ( Log.logger.isLoggable(Level.WARNING)) {
						Log.logger.logp(Level.WARNING,CLASS,"getUsmiRecord","Tried to inspect problem, but couldn't find an error code.  Dictionary contents: ");
						Enumeration keys  = properties.keys();

						 while (keys.hasMoreElements()) {
							 Object obj = keys.nextElement();
							 if (obj != null) {
								String key = obj.toString();
								if (key != null) {
									Log.logger.logp(Level.WARNING,CLASS,"getUsmiRecord",key+": "+properties.get(key));
								}
							 }
						 }
					}
				}
			}
		}
		catch (Exception e)
		{
			if ( Log.logger.isLoggable(Level.WARNING))
				Log.logger.logp(Level.WARNING,CLASS,"getUsmiRecord","Exception determining if problem exists in usmi ",e);
			return null;
		}
		return null;
	}

	/**
	 * Scans statusSetList in order for an exact, case-sensitive ID match and returns the first
	 * match or null.
	 */
	private static IStatusSet getStatusSet(String id)
	{
		Iterator iterator = statusSetList.iterator();
		while (iterator.hasNext())
		{
			IStatusSet statusSet = (IStatusSet)iterator.next();
			if (statusSet.getStatusID().equals(id)) return statusSet;
		}
		return null;
	}

	/**
	 * Finds the status entry whose ID equals usmiRecord and takes its endpoint OID and its set's
	 * ID. It decodes that ID back into an error code and passes both to the two-argument overload.
	 */
	public static IProblemEntry[] getAllEsaRecords(String usmiRecord)
	{
		String methodName="getAllEsaRecords";

		// Long.MIN_VALUE serves as the not-found marker checked below.
		long oid = Long.MIN_VALUE;
		String errorCode = null;
		Iterator iterator = statusSetList.iterator();
		while (iterator.hasNext())
		{
			IStatusSet statusSet = (IStatusSet)iterator.next();
			List<IStatusEntry> statusEntryList = statusSet.getStatusEntries();
			Iterator statusEntryIterator = statusEntryList.iterator();
			while (statusEntryIterator.hasNext())
			{
				IStatusEntry statusEntry = (IStatusEntry)statusEntryIterator.next();
				if (statusEntry.getEntryId().equals(usmiRecord))
				{
					oid = statusEntry.getManagedEndPointID();
					errorCode = statusSet.getStatusID();
					break;
				}
			}
		}

		if (oid==Long.MIN_VALUE)
		{
			if ( Log.logger.isLoggable(Level.WARNING))
				Log.logger.logp(Level.WARNING,CLASS,"getAllEsaRecords","Could not find the oid associated with usmi problem "+usmiRecord);
			return null;
		}

		if (errorCode==null || errorCode.length()==0)
		{
			if ( Log.logger.isLoggable(Level.WARNING))
				Log.logger.logp(Level.WARNING,CLASS,"getAllEsaRecords","Could not find the error code associated with usmi problem "+usmiRecord);
			return null;
		}

		// Decoding reverses the encoding used in getUsmiRecord, so a set ID DiskOOOOFull becomes
		// Disk.Full before it is compared with problem properties.
		errorCode = CfgEncoder.variableToName( errorCode );
		return getAllEsaRecords(oid, errorCode);
	}

	/**
	 * This is a helper method which will get all the esa records
	 * for a particular esa problem. It looks through the properties
	 * of each esa problem, and returns all of the problems
	 * whose system guid and errorcode match the guid of the oid
	 * and the errorCode passed in
	 * @param oid the managed endpoint id
	 * @param errorCode the esa error code
	 * @return the matching problems, or null if they could not be read
	 */
	public static IProblemEntry[] getAllEsaRecords(long oid, String errorCode)
	{
		String methodName="getAllEsaRecords";

		if (errorCode==null || errorCode.length()==0)
		{
			if ( Log.logger.isLoggable(Level.WARNING))
				Log.logger.logp(Level.WARNING,CLASS,"getAllEsaRecords","Could not find the error code for usmi problem");
			return null;
		}

		String guid = null;
		try {
			// meName is null, so a guid comes back only when exactly one ManagedElement has this
			// OID; no match or several matches leave guid null, and the method returns below.
			guid = meid2guid( oid, null );
		} catch (Exception e) {

			if ( Log.logger.isLoggable(Level.WARNING))
			{
				Log.logger.logp(Level.WARNING,CLASS,"getAllEsaRecords","Exception converting oid to guid: ", e );
			}
		}

		if(guid == null || guid.length() == 0) {
			if ( Log.logger.isLoggable(Level.WARNING))
				Log.logger.logp(Level.WARNING,CLASS,"getAllEsaRecords","Could not convert the oid "+oid+" to a guid");
			return null;
		}

		BundleContext context = Activator.getContext();
        ServiceReference reference = null;

        try {
        	context = Activator.getContext();
	        reference = context.getServiceReference(IProblemReader.class.getName());
	        // Without a problem reader service the method returns null, and the finally block has
	        // no reference to release.
	        if(reference == null) return null;

	        IProblemReader problemReader = (IProblemReader)Activator.getContext().getService(reference);
			// listProblems(null) supplies the full list that the loop filters; entries without
			// properties, or without either a System or an ErrorCode value, are skipped.
			IProblemEntry []problemEntries = problemReader.listProblems(null);
			List<IProblemEntry> entriesToReturn = new ArrayList<IProblemEntry>();

			for(IProblemEntry problemEntry: problemEntries)
			{
				Dictionary properties = problemEntry.getProperties(LocaleUtility.getLocale().toString());

				if (properties!=null)
				{
					String currentGuid = BeanUtils.safeGetString(properties,"System");
					String currentErrorCode = BeanUtils.safeGetString(properties,"ErrorCode");

					if(currentGuid == null || currentGuid.length() == 0 || currentErrorCode == null || currentErrorCode.length()==0) continue;


					if(guid.equals(currentGuid) && errorCode.equals(currentErrorCode) )
					{
						entriesToReturn.add(problemEntry);
						continue;
					}
				}

			}

			// Copies the matches into an array in the order the reader listed them; no match gives
			// an empty array rather than null.
			IProblemEntry []entryArray = new IProblemEntry [entriesToReturn.size()];
			for (int i=0; i<entriesToReturn.size(); i++)
			{
				entryArray[i]=entriesToReturn.get(i);
			}

			return entryArray;
        }
        catch (Exception e)
        {
        	if ( Log.logger.isLoggable(Level.WARNING))
				Log.logger.logp(Level.WARNING,CLASS,"getAllEsaRecords","Failed to get the problems from the esa core: ", e);
        	return null;
        }
        finally {
	        // Releases the service obtained with getService on every exit, including exceptions
	        // thrown while the problems are filtered.
	        if(reference != null) context.ungetService(reference);
        }

	}

	/**
	 * Picks the entry with the latest LastChanged date, and only a strictly later date replaces
	 * the current pick, so equal dates keep the earlier entry. An undated entry is returned only
	 * when no entry has a date, and then it is the last undated one seen. With LastChanged times
	 * 10, 30, 30 plus one undated entry, the first entry at 30 is returned.
	 */
	public static IProblemEntry getLatestEsaRecord(String usmiRecord)
	{
		String methodName="getLatestEsaRecord";

		IProblemEntry[] problemEntries = getAllEsaRecords(usmiRecord);
		if (problemEntries==null || problemEntries.length==0)
		{
			if ( Log.logger.isLoggable(Level.WARNING))
				Log.logger.logp(Level.WARNING,CLASS,"getLatestEsaRecord","Could not find any esa records corresponding to the usmi record");
			return null;
		}

		// Now let's take the most recent one based on the last changed date
		IProblemEntry mostRecentProblemEntry = null;
		IProblemEntry nullDateProblemEntry = null;
		Date mostRecentDate = null;
		for (IProblemEntry problemEntry : problemEntries)
		{
			Dictionary properties = problemEntry.getProperties(LocaleUtility.getLocale().toString());

			if (properties!=null)
			{
				Date date = null;
				try {
					// A value that is not a Date makes the cast throw, and that entry is logged
					// and then treated as undated.
					date = (Date)properties.get("LastChanged");
				} catch (Exception e) {
					if ( Log.logger.isLoggable(Level.WARNING))
						Log.logger.logp(Level.WARNING,CLASS,"getLatestEsaRecord","Exception reading last changed date ",e);
				}
				if (date == null)
				{
					nullDateProblemEntry=problemEntry;
				} else
				{

					if (mostRecentDate==null || date.after(mostRecentDate))
					{
						mostRecentDate=date;
						mostRecentProblemEntry=problemEntry;
					}
				}
			}
		}

		if (mostRecentProblemEntry==null && nullDateProblemEntry!=null)
		{
			return nullDateProblemEntry;
		} else
		{
			return mostRecentProblemEntry;
		}
	}


	 /**
	   * Convert a managed element identifier (meid) to a guid.
	   *
	   * @param meid the meid
	   * @param meName the name to match when several elements are found, or null
	   * @return the guid
	   */
	  private static final String meid2guid( long meid, String meName ) throws Exception
	  {
	    // Queries the caching service for ManagedElement resources whose OID equals meid and reads
	    // their Guid property. A single result gives its Guid and no result gives null. Several
	    // results give null unless meName is given and equals one result's Guid, ignoring case.
	    ResourceListCriteria criteria =
	        new ResourceListCriteria( "ManagedElement", "", "OID == " + meid );
	    // A missing caching service is raised as an exception, which getAllEsaRecords catches and
	    // logs before returning null.
	    ResourceCachingService rcs = Activator.getDefault().getCachingService();
	    if(rcs == null)
	        throw new Exception( "ResourceCachingService is null") ;
	    ResourceInstance[] data = rcs.getResources( criteria );

	    String guid = null;
	    if ( data == null || data.length == 0 ) 
	    {
	      guid = null;
	    }
	    else if ( data.length == 1 )  
	    {
	      guid = getProperty( data[0], "Guid" ); 
	    }
	    else if ( meName != null )
	    {
	      for (int i = 0; i < data.length; i++ )
	      {
	        String sysName = getProperty( data[i], "Guid");
	        if ( meName.equalsIgnoreCase( sysName ) ) 
	        {      
	          guid = getProperty( data[i], "Guid" );
	          if ( guid != null ) break;       
	        }
	      }
	    }
	    return( guid );
	  }

	  private static final String getProperty( ResourceInstance ri, String property )
	  {
	    Property p = ri.getProperty( property );
	    // Returns null when the resource lacks the property, so callers see a missing Guid as
	    // null.
	    return( p == null ? null : p.getValue() );
	  }

}
