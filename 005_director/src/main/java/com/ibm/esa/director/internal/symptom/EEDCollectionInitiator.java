package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.analyze.symptom.ISymptomFilter;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.dsa.EEDataCollectionException;
import com.ibm.esa.director.dsa.ExtendedErrorDataCollector;
import com.ibm.esa.director.dsa.IExtendedErrorDataConsumer;
import com.ibm.esa.director.internal.eventlog.EventFactory;
import com.ibm.esa.director.internal.eventlog.Messages;
import com.ibm.esa.director.internal.eventlog.ServiceAndSupportEvents;
import com.ibm.esa.director.internal.inventory.InventoryHarvester;
import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;

import java.io.File;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * 
 * Symptom filter which starts extended error data (EED) collection for serviceable events.
 * 
 * When a symptom is received we
 * a) Log the detected error to the event log
 * b) Start EED collection and log an event saying we started to collect EED
 * c) If EED is successfully received we remove the EED collection entry and submit the data to IBM
 * d) If EED is not received because of a recoverable failure we
 *    update the EED collection entry (attempts++) and
 *    re-run the collection after a growing delay, until the maximum number of attempts is reached
 * e) If EED is not received because of an unrecoverable failure or too many attempts we
 *    remove the EED collection entry,
 *    harvest Director inventory and submit it to IBM
 * EED collections are persisted so that uncompleted ones can be resumed
 * after a restart, as long as they are not older than the configured time to live.
 *
 */
public class EEDCollectionInitiator implements ISymptomFilter , IExtendedErrorDataConsumer
{
	
   public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  " +
   		"All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA " +
   		"ADP Schedule Contract with IBM Corp.";

   public EEDCollectionInitiator(){
		Hashtable  p = new Hashtable();
		// Integer.MIN_VALUE is the lowest possible ranking, so this filter ranks below every other
		// ISymptomFilter service.
		p.put(Constants.SERVICE_RANKING, new Integer(SERVICE_RANKING));		
		p.put(Constants.SERVICE_VENDOR, "IBM");	
		p.put(Constants.SERVICE_DESCRIPTION,"EED Collection Initiator");	
		settings = new EEDCollectionSettings();
		int corePoolSize = settings.getThreadPoolCoreSize();
		int maxPoolSize = settings.getThreadPoolMaxSize();
		// The setting is in milliseconds and the pool takes whole seconds. The default 10000 ms
		// becomes 10, and 1500 ms truncates to 1.
		long keepAliveTimeInSec = settings.getThreadPoolKeepAliveTime()/1000;
		threadPool = new ThreadPoolExecutor(corePoolSize, 
				maxPoolSize, keepAliveTimeInSec, 
				 TimeUnit.SECONDS, 
		          new LinkedBlockingQueue());
		registration = Activator.getContext().registerService(ISymptomFilter.class.getName(), this, p);
		if (logger.isDebugEnabled())
		{
			logger.debug("Settings", settings);
		}
		
		// attempt processing uncompleted eed collections
		try
		{
		  // This submits work to threadPool, so it must run after the pool is created.
		  processUncompleted();
		}
		catch (Exception ex)
		{ // don't fail the constructor
		  logger.error("Error processing queued EED collections: ",ex);
		}
	}
	
	private void processUncompleted()
	{
	  // get uncompleted collections from the state store
	  ArrayList<HashMap> eedCollections = EEDCollectionStateStore.getInstance().getAll();
	  long eedTtl = settings.getCollectionTtl();
	  for (int i=0;i<eedCollections.size();i++)
	  {
		HashMap eedCollection = eedCollections.get(i);
		// STARTED is stored as a Long by filterSymptom. A missing value throws here, which ends
		// the loop and leaves later entries unresumed; the constructor only logs it.
		long eedStart = (Long)eedCollection.get(EEDCollectionInitiator.STARTED);
		Symptom symptom = (Symptom)eedCollection.get(EEDCollectionInitiator.SYMPTOM);
		String guid = symptom.getSystemId();
		// With the default 14 day TTL, an entry started 13 days ago is resumed and one started 15
		// days ago is skipped.
		if ((System.currentTimeMillis()-eedStart) < eedTtl)
		{  // resume collections that are still within their time to live
		   logger.info("Initiating queued EED collection as a result of "+symptom);	
		   ExtendedErrorDataCollector eedCollector = new ExtendedErrorDataCollector(guid);
		   // A resumed collection waits one retry timeout (default 5 m) before its first attempt.
		   eedCollector.setInitialDelay(settings.getRetryTimeout());
		   // The stored map itself is the problem data, so the callbacks update or remove this
		   // same entry.
		   eedCollector.setDataConsumer(eedCollection, this);
		   threadPool.execute(eedCollector);
		}
		else
		{
		   logger.info("EED collection triggered by "+symptom.getErrorCode()+" on "+guid+" is more than "
				 +ConfigDataParser.interpretTimeInterval(eedTtl)+" old and will be ignored");
		}
	  }
	}
	
	private ThreadPoolExecutor threadPool=null;
	private EEDCollectionSettings settings = null;
	
	private static final String EED_TYPE = "data/ibm.xseries.hwproblem";
	public final static String ATTEMPTS = "ATTEMPTS";
	public final static String SYMPTOM = "SYMPTOM";
	public final static String STARTED = "STARTED";
	
	/**
	 * Always returns the symptom unchanged. Every symptom is logged, but test symptoms and a
	 * disabled setting skip collection.
	 */
	public synchronized Symptom filterSymptom(final Symptom symptom)
	{
		// all symptoms go to event log
		logErrorDetectedEvent(symptom);
		
		
		if (!SymptomHelper.isTestSymptom(symptom) && settings.isEnabled())
		{
			  logger.debug("Initiating EED collection as a result of "+symptom);	
			  HashMap problemData = new HashMap();
			  problemData.put(SYMPTOM, symptom);
			  // Attempts start at 0. STARTED drives both the TTL check on resume and the
			  // attach-timeout wait before an inventory is submitted.
			  problemData.put(ATTEMPTS, new Integer (0));
			  problemData.put(STARTED, new Long(System.currentTimeMillis()));
			  String guid = symptom.getSystemId();
			  
			  // only start a collection if none is in progress for this system
			  if (EEDCollectionStateStore.getInstance().add(problemData))
			  {
			    logger.info("Starting EED collection for "+guid);
			    ExtendedErrorDataCollector eedCollector = new ExtendedErrorDataCollector(guid);
	         
			    eedCollector.setDataConsumer(problemData, this);
			    threadPool.execute(eedCollector);
			    logEEDInitiatedEvent(symptom);
			  }
			  else
			  {
				logger.info("EED collection for "+guid+" already in progress");  
			  }
		}
		return symptom;
	}
	
	private void logErrorDetectedEvent(final Symptom symptom)
	{
	  try
	  {	 
		Dictionary properties = symptom.getProperties();
		// EVENT_MEID must be a Long. If it is absent the unboxing throws, and only an error line
		// is logged instead of the event.
		Long meid = (Long)properties.get("EVENT_MEID");
		String errorCode = symptom.getErrorCode();
	    String message = 
	    	 NLS.bind(Messages.serviceable_error_detected,errorCode)+" "+symptom.getDescription();
	    EventFactory.sendEsaEvent(ServiceAndSupportEvents.EVENT_TYPE_PROBLEM_ERROR_DETECTED, 
	    		message, (short) 1, meid.longValue());	    
	  }
	  catch (Exception ex)
	  {
		logger.error("cannot report serviceable error "+symptom+" to the event log ");  
	  }
	}
	
	private void logEEDInitiatedEvent(final Symptom symptom)
	{
	  String message = Messages.eed_collection_initiated; 
	  try
	  {	 
		Dictionary properties = symptom.getProperties();
		Long meid = (Long)properties.get("EVENT_MEID");
		EventFactory.sendEsaEvent(ServiceAndSupportEvents.EVENT_TYPE_EED, 
				message, (short) 4, meid.longValue());	    
	  }
	  catch (Exception ex)
	  {
		logger.error(message+" didn't go to the event log");  
	  }
	}
	
	private void logEEDCompleteEvent(final String message, long meid)
	{
	  try
	  {	 
		EventFactory.sendEsaEvent(ServiceAndSupportEvents.EVENT_TYPE_EED, 
				message, (short) 4, meid);	    
	  }
	  catch (Exception ex)
	  {
		logger.error(message+" didn't go to the event log");  
	  }
	}
	
   
 	/**
 	 * Fallback for a system whose DSA data could not be collected: it harvests Director inventory
 	 * and submits it instead.
 	 */
 	class HarvestDirectorInventory implements Runnable{
		private Symptom symptom;
		private long eedCollectionStart;
		public HarvestDirectorInventory (Symptom sym, long eedStart)
		{
			symptom = sym;
			eedCollectionStart = eedStart;
		}

		public void run() 
		{
			try
			{
				InventoryHarvester harvester = new InventoryHarvester(false);
				String guid = symptom.getSystemId();
				String eventId = SymptomHelper.getEventID(symptom);
				File xml = harvester.collect(guid);
				logger.info("Harvest Director Inventory for "+guid);
				if (xml != null)
				{
				  logger.info("EED Inventory for "+guid+" saved in "+xml.getAbsolutePath());

	              // Example with a 30 s attach timeout: a collection started 12 s ago sleeps 18 s.
	              // Once more than 30 s have passed, max(0, ...) gives 0, because Thread.sleep
	              // rejects negative values.
	              long time = System.currentTimeMillis()-eedCollectionStart;
	              // An interrupt, such as shutdownNow from close, ends the wait early, and the
	              // inventory is still submitted.
	              try
	              {
	            	// wait until the attach timeout has passed since the collection started
	                Thread.sleep(Math.max(0,settings.getAttachTimeout()-time));
	              }
	              catch (Exception ex)
	              {
	              }
	              submitEED(xml, guid, eventId);
					logEEDCompleteEvent(Messages.eed_inventory_collected
							,((Long)SymptomHelper.getSymptomProperty(symptom, "EVENT_MEID", new Long(0))).longValue());
				}
				else
				{
					logger.error("EED Inventory for "+guid+" not collected. ");
				}
			}
			catch (final Exception ex)
			{	
				logger.error("EED Inventory cannot be collected "+symptom,ex);
			}
			
		}
	}
	
	/**
	 * Failures are logged and never thrown, so callers log their completion event whether or not
	 * the submission was queued.
	 */
	private void submitEED(final File eedFile, final String systemId, final String eventId)
	{
		ServiceReference sr = null;
		try
		{
			logger.info("submiting EED to IBM ...");
			sr = Activator.getContext().getServiceReference(IIBMCommunicator.class.getName());
			IIBMCommunicator ibmCommunicator = (IIBMCommunicator)Activator.getContext().getService(sr);
			if (ibmCommunicator == null)
				throw new Exception("IIBMCommunicator is null");
			String providerId = "com.ibm.esa.director.EEDCollector/"+eventId;
		    final Inventory eed = 
		       new Inventory(systemId, providerId, eedFile, EED_TYPE);
	        ibmCommunicator.submitInventory(eed);
	        logger.info("EED data queued for submission");
		}
		catch (Exception ex)
		{
			logger.error("Cannot submit EED for "+systemId+" event "+eventId+": "+ex);
		}
		finally
		{
			if (sr != null)
				Activator.getContext().ungetService(sr);
		}
	}
	
	/**
	 * The null checks make repeated calls harmless. shutdownNow interrupts running collectors and
	 * drops queued ones.
	 */
	public synchronized void close()
	{
		if (threadPool!=null)
		{
			threadPool.shutdownNow();
		}
		if (registration!=null)
		{
			registration.unregister();
			registration = null;
		}
		if (threadPool!=null)
		{
			threadPool.shutdownNow();
			threadPool = null;
		}
	}
    private ServiceRegistration registration;
    
	/**
	 * The entry is removed before submitting so that a later symptom for the same system is no
	 * longer treated as already in progress.
	 */
	public void collectionSuccessful(Object problemData, File eedFile) 
	{
	  logger.debug("Collection "+problemData+" saved to "+eedFile);
	  if (!(problemData instanceof HashMap))
	  {
		logger.error("Error problemData is not a HashMap but "+problemData.getClass().getName()); 
		return;
	  }
	  HashMap eedColData = (HashMap)problemData;
	  // this means that thread called back - we need to remove corresponding
	  // data from the state manager	
	  Symptom symptom = (Symptom)eedColData.get(SYMPTOM);
	  String guid = symptom.getSystemId();
	  EEDCollectionStateStore.getInstance().remove(guid);
	  String eventId = SymptomHelper.getEventID(symptom);
	  submitEED(eedFile, guid, eventId);
	  logEEDCompleteEvent(Messages.eed_dsa_collected
			     ,((Long)SymptomHelper.getSymptomProperty(symptom, "EVENT_MEID", new Long(0))).longValue());
	}

	public void collectionFailed(Object problemData, EEDataCollectionException exception) 
	{
	  // isReportable only controls debug logging; it never changes the retry decision.
	  if (exception.isReportable())
	  {
	    logger.debug("Collection for "+problemData+" failed ", exception);
	  }
	  if (!(problemData instanceof HashMap))
	  {
		logger.error("Error problemData is not a HashMap but "+problemData.getClass().getName()); 
		return;
	  }
	  Runnable collector = null;
	  HashMap eedColData = (HashMap)problemData;
	  Symptom symptom = (Symptom)eedColData.get(SYMPTOM);
	  String guid = symptom.getSystemId();
	  // This count is the stored count plus the failure being reported now.
	  int attempts = ((Integer)eedColData.get(ATTEMPTS)).intValue()+1;
	  long eedStart = ((Long)eedColData.get(STARTED)).longValue();

	  if (exception.isRecoverable())
	  {
	    logger.debug("There have been "+attempts+" unsuccessful attempts for "+guid);
	    if (attempts >= settings.getMaxAttempts())
	    {
	   	  // then we will  harvest Director inventory
		  logger.debug("Can't collect dsa data after "+settings.getMaxAttempts()+" attempts, will harvest Director inventory instead");
		  collector = new HarvestDirectorInventory(symptom, eedStart);
		  // then we will need to remove problem data from
		  // inprogress/attempted 
	    }
	    else
        {
	      eedColData.put(ATTEMPTS, new Integer(attempts));
	      // The retry delay grows linearly with the attempt count. With max.attempts 3 and a 5
	      // minute retry timeout, the first failure retries after 5 minutes and the second after
	      // 10 minutes. The third failure reaches the limit and harvests inventory instead, so at
	      // most three DSA collections run.
	      long delay = attempts*settings.getRetryTimeout();
	      logger.debug("Next DSA collection attempt will occur in "+ConfigDataParser.interpretTimeInterval(delay));
	      ExtendedErrorDataCollector eedCollector = new ExtendedErrorDataCollector(guid);
	      eedCollector.setInitialDelay(delay);
	      eedCollector.setDataConsumer(eedColData, this);
	      collector = eedCollector;
        }
	 }
	 else
	 {
	    if (exception.isReportable())
	    {
	      logger.debug("EED Collection is not recoverable, DSA collection will not be re-tried, harvest director inventory instead");
	    }
		collector = new HarvestDirectorInventory(symptom, eedStart);
		// then we will need to remove problem data from
		// inprogress/attempted
	 }
	 
	 // On a retry the persisted entry is updated so that a restart resumes it with its attempt
	 // count. On a harvest it is removed, which lets the next symptom for this system start a new
	 // collection.
	 if (collector instanceof ExtendedErrorDataCollector)
	 {
	    EEDCollectionStateStore.getInstance().update(eedColData);
	 }
	 else
	 if (collector instanceof HarvestDirectorInventory)
	 {
		EEDCollectionStateStore.getInstance().remove(guid);
	 }
	 // Both branches assign a collector, so it is never null here.
	 threadPool.execute(collector);
	}
	
	private static Log logger = LogFactory.getLog(EEDCollectionInitiator.class.getName());
	
	private static final int SERVICE_RANKING = Integer.MIN_VALUE;

}
