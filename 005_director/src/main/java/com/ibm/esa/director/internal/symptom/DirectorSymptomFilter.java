package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.analyze.symptom.ISymptomFilter;
import com.ibm.esa.config.IManagedService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.director.symptom.config.ServiceableCondition;
import com.ibm.esa.director.symptom.config.SymptomOccurranceInfo;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;
import com.ibm.esa.utils.FileCopyHelper;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.ConfigurationException;

/**
 * Reports a symptom only if it matches a serviceable condition from ServiceableConditions.cfg. For
 * a condition with a threshold, the symptom is reported only once its recorded occurrences exceed
 * the threshold within the interval. That history is persisted to SymptomThreshold.state in the
 * bundle state location.
 */
public class DirectorSymptomFilter implements ISymptomFilter, IManagedService {

	protected ServiceRegistration registration;

	protected boolean alive = true;

	public static final String copyright = "Licensed Materials - Property of IBM, " + //$NON-NLS-1$
			"5722-SSI, 5765-E73, 5639-N89 " + //$NON-NLS-1$
			"(C) COPYRIGHT 2008.  All Rights Reserved. " + //$NON-NLS-1$
			"US Government Users restricted Rights - " + //$NON-NLS-1$
			"Use, Duplication or Disclosure restricted by " + //$NON-NLS-1$
			"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Default service ranking.
	 */
	public static final int DEFAULT_RANKING = 1500;

	/**
	 * This is a default constructor that loads events filters as defined by the
	 * ServiceableConditions.cfg file and then registers itself with OSGi
	 * framework.
	 */
	public DirectorSymptomFilter() {

		Hashtable<String,Object> props = new Hashtable<String,Object>(4);
		// When callers pick a single ISymptomFilter, the OSGi framework prefers the service with
		// the higher ranking.
		props.put(Constants.SERVICE_RANKING, new Integer(DEFAULT_RANKING));
		props.put(Constants.SERVICE_VENDOR, "IBM"); //$NON-NLS-1$
		props.put(Constants.SERVICE_DESCRIPTION, DESCRIPTION);
		props.put(Constants.SERVICE_PID, PID);


		// Both files are resolved before loadConfigFile, which reads configFile.
		configFile = getWorkspaceFile(CONFIG_FILE_NAME);

		threholdsFile = getWorkspaceFile(THRESHOLD_STATE_FILE);

		try {
			// A failed load is only logged; the history is still restored and the service still
			// registered.
			loadConfigFile();
		} catch (Exception ex) {
			logger.error("Cannot load events file " //$NON-NLS-1$
					+ configFile, ex);
		}

		// History is restored before the forced update below, which prunes entries whose
		// conditions are gone.
		symptomHistory = ConfigDataParser.retreiveSymptomThresholds(threholdsFile);

		if (logger.isDebugEnabled()) {
			logger.debug("SymptomHistory=" + symptomHistory); //$NON-NLS-1$
		}
		
		// Runs after loadConfigFile because reconciliation needs the conditions and the
		// thresholded count.
		updateSymptomHistory(true);

		// Registered last, so filterSymptom cannot run before the conditions and history are in
		// place.
		registration = Activator.getContext()
				.registerService(new String[] { ISymptomFilter.class.getName(), IManagedService.class.getName() }, this, props);
	}

	/**
	 * PID used for this service.
	 */
	public static final String PID= DirectorSymptomFilter.class.getName();

	/**
	 * Description for this service.
	 */
	public static final String DESCRIPTION = "IBM ESA Director Serviceable Events Filter"; //$NON-NLS-1$

	/**
	 * The filter applied to every event.
	 */
	protected ArrayList<ServiceableCondition> serviceableConditions;

	/**
	 * Event history.
	 */
	private Map<String,SymptomOccurranceInfo> symptomHistory;

	/**
	 * Checks the symptom against the serviceable conditions.
	 * 
	 * @param symptom the incoming symptom
	 * 
	 * @return the symptom if it is to be reported; <code>null</code> otherwise
	 */
	public synchronized Symptom filterSymptom(Symptom symptom) {
		try {
			// Test symptoms bypass condition matching and thresholds entirely.
			if (SymptomHelper.isTestSymptom(symptom))
				return symptom;

			if (logger.isDebugEnabled())
				logger.debug("DirectorSymptomFilter.filterSymptom " + symptom); //$NON-NLS-1$
			boolean newConfiguration = false;
			// The configuration is reloaded lazily when the file's modification time changes. A
			// successful reload forces a history save, so entries for removed conditions are
			// dropped.
			if (configFileHasChanged()) {
				if (logger.isDebugEnabled()) {
					logger.debug("Config file change detected");//$NON-NLS-1$
				}
				try {
					loadConfigFile();
					newConfiguration = true;
				}
				catch (Exception ex) {
					logger.error("Cannot update config file ",ex); //$NON-NLS-1$
				}
			}
			
			// Without a new configuration, the history is saved only when more than 5 minutes have
			// passed since the last save.
			updateSymptomHistory(newConfiguration);
		

			/* check to see if this is a match */
			if (serviceableConditions == null)
				return null;
			for (int i = 0; i < serviceableConditions.size(); i++) {
				// The first matching condition in file order wins. Its id becomes the symptom
				// error code, which also starts the history key.
				ServiceableCondition servCond = serviceableConditions.get(i);
				if (servCond.matches(symptom)) {
					symptom.setErrorCode(servCond.getId());
					if (!servCond.hasThreshold()) {
						logger.info(symptom + " MATCHES " + servCond); //$NON-NLS-1$
						return symptom;
					}
					return filterThresholdedSymptom(symptom,servCond.getFrequency(),servCond.getInterval());
				}
			}
			// No matching condition means the symptom is dropped; errors also end in null.
			return null;
		}
		catch (Exception ex) {
			logger.error("Error processing " + symptom, ex); //$NON-NLS-1$
		}
		
		return null;
	}

	/** 
	 * Writes the received configuration data to the configuration file.
	 * 
	 * @see com.ibm.esa.config.IManagedService#updated(java.util.Dictionary)
	 */
	public void updated(Dictionary dictionary) throws ConfigurationException {
		if (!alive)
			return;
		if (dictionary == null) // return when no data received
			return;	
		if(logger.isDebugEnabled())
		{
			logger.debug("Configuration update") ; //$NON-NLS-1$
		}
		// Only the file is written; filterSymptom picks up the change through the modification
		// time check.
		ConfigDataParser.updateConfig(dictionary,configFile);
	}

	/**
	 * Filters the symptom based on thresholds.
	 * <p>
	 * The incoming symptom is recorded in a
	 * <code>SymptomOccurrenceInfo</code> kept in the symptomHistory map under
	 * the key error code + system id, and the recorded occurrences are
	 * checked against the threshold.
	 * 
	 * @param symptom incoming symptom to be reviewed
	 * @param threshold number of occurrences in a time period to exceed a
	 * threshold
	 * @param interval time in milliseconds to review occurrences
	 * 
	 * @return the symptom exceeds the threshold;
	 *      <code>null</code> if it does not.
	 */
	private Symptom filterThresholdedSymptom(Symptom symptom, int threshold,
			long interval) {

		/* error code + system id */
		String key = symptom.getErrorCode() + KEY_SEPARATOR + symptom.getSystemId();

		// History is kept per error code and system. For example, code E1 on system S7 uses key
		// E1@S7. Reconciliation splits at the first @ to recover the condition id, so an id
		// containing @ would not be found and its entry would be removed.
		boolean thresholdExceeded = false;
		SymptomOccurranceInfo occurranceInfo = symptomHistory.get(key);

		if (occurranceInfo == null) {
			occurranceInfo = new SymptomOccurranceInfo(symptom.getErrorCode());
		}
		/* Record the incoming symptom occurrence */
		occurranceInfo.addSymptom(symptom);

		if (logger.isDebugEnabled()) {
			logger.debug("SymptomHistory="+symptomHistory); //$NON-NLS-1$
		}
		/* Check if event was filtered */
		thresholdExceeded = occurranceInfo.isThresholdExceeded(threshold, interval);
		
		if (logger.isDebugEnabled()) {
			logger.debug(key 
							+ (thresholdExceeded ? ": threshold exceeded " //$NON-NLS-1$
									: ": not exceeded") ); //$NON-NLS-1$
		}
		if (occurranceInfo.getSymptomCount() != 0) {
			symptomHistory.put(key, occurranceInfo);
		} else {
			symptomHistory.remove(occurranceInfo);
		}
		// Each thresholded symptom forces a save, so the state file reflects every recorded
		// occurrence.
		updateSymptomHistory(true);
		return (thresholdExceeded ? symptom : null);
	}


	/**
	 * Time when last symptom state was saved
	 */
	private long lastSymptomStateUpdate = 0;

	/**
	 * Timeout for the symptom state update.
	 * Default 5 min. ; private variable
	 */
	private static long SYMPTOM_STATE_UPDATE_TIMEOUT = 5 * 60 * 1000;


	
	/*
	 * Separator in symptom history keys
	 */
	private static final String KEY_SEPARATOR = "@"; //$NON-NLS-1$


	/**
	 * Last modification time of the loaded configuration file.
	 */
	private long dataTimestamp;

	/**
	 * Reconciles and saves the symptom history if forced or overdue.
	 */
	private void updateSymptomHistory(boolean forceSave) {
		
		if (forceSave || isSymptomHistoryDataUpdateOverDue()) {
			try {
				reconcileSymptomData();
				if (logger.isDebugEnabled())
				{
					logger.debug("Save Symptom History"); //$NON-NLS-1$
				}
				ConfigDataParser.saveSymptomThresholds(symptomHistory,threholdsFile);
				lastSymptomStateUpdate = System.currentTimeMillis();
			}
			catch (Exception ex) {
				logger.error("Cannot save threshold state file ", ex); //$NON-NLS-1$
			}
		}
			
	}

	/**
	 * Checks if enough time passed since last state update
	 * 
	 * @return true if the state update is overdue
	 */
	private boolean isSymptomHistoryDataUpdateOverDue() {
		// 5 * 60 * 1000 = 300000 ms, so the save is overdue after 5 minutes.
		return ((System.currentTimeMillis() - lastSymptomStateUpdate) > SYMPTOM_STATE_UPDATE_TIMEOUT);
	}

	/**
	 * Removes outdated entries and entries without a thresholded condition
	 * from the symptom history.
	 */
	private boolean reconcileSymptomData() {

		logger.debug("Reconcile Symptom Data()");  //$NON-NLS-1$
		if (symptomHistory.isEmpty() || serviceableConditions == null) {
			return false;
		}
		
		boolean need2save = false;
		// With no thresholded conditions, no history can be relevant, so all of it is cleared.
		if (theresholdedCondCount == 0) {
			if (logger.isDebugEnabled()) {
				logger.debug("No thresholded conditions"); //$NON-NLS-1$
			}
			if (!symptomHistory.isEmpty()) {
				if (logger.isDebugEnabled()) {
					logger.debug("Symptom History is not empty - delete"); //$NON-NLS-1$
				}
				symptomHistory.clear();
				need2save = true;
			}
			return need2save;
		}
		/* Compile hash of conditions that have thresholds */
		HashMap<String,ServiceableCondition> thresholdedSC = getThresholdedConditions();

		Date now = new Date();
		String eventID = null;
		for (Iterator<Map.Entry<String,SymptomOccurranceInfo>> iterator = symptomHistory.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry<String,SymptomOccurranceInfo> entry = iterator.next();
			String key = entry.getKey();
			eventID = null;
			try { // check in case parsing fails
				// A key without @ makes indexOf return -1 and substring throw; such entries are
				// logged and left in place.
				eventID = key.substring(0, key.indexOf(KEY_SEPARATOR));
			}
			catch (Exception ex) {
				logger.error("Parsing error ",ex);   //$NON-NLS-1$
				continue;
			}
			SymptomOccurranceInfo symOccuranceInfo = entry.getValue();
			ServiceableCondition sc = thresholdedSC.get(eventID);
			if (sc != null) {
				// Occurrences older than the condition's interval are dropped, and an entry left
				// with none is removed.
				need2save = symOccuranceInfo.removeOldSymptoms(now, sc.getInterval()) > 0;
				
				if (symOccuranceInfo.getSymptomCount() == 0) {
					if (logger.isDebugEnabled()) {
						logger.debug(eventID + " not used any more, remove"); //$NON-NLS-1$
					}
					iterator.remove();
					need2save = true;
				}				
			}
			else {
				if (logger.isDebugEnabled()) {
					logger.debug("the event configurstion file no longer has "+eventID); //$NON-NLS-1$
				}
				// The entry's condition is gone or no longer has a threshold, so its history is
				// dropped.
				iterator.remove();
				need2save = true;
			}
		}
		return need2save;
	}

	
	/**
	 * Compares the last modification time against the current
	 * modification time to detect changes to the configuration file.
	 * @return true if the configuration file has changed.
	 */
	private boolean configFileHasChanged() {

		// File.lastModified gives 0 for a missing or unreadable file; that counts as unchanged, so
		// the loaded conditions stay in use.
		return configFile.lastModified() != 0 
					&& configFile.lastModified() != this.dataTimestamp;
	}

	/**
	 * Number of thresholded conditions.
	 */
	private int theresholdedCondCount = 0;

	private static final String THRESHOLD_STATE_FILE = "SymptomThreshold.state"; //$NON-NLS-1$

	/**
	 * Name of the configuration file.
	 */
	private static final String CONFIG_FILE_NAME = "ServiceableConditions.cfg"; //$NON-NLS-1$

	/**
	 * Default configuration file defining conditions to be reported.
	 */
	public static final String DEF_CONFIG_FILE = "com/ibm/esa/director/internal/symptom/ServiceableConditions.cfg"; //$NON-NLS-1$

	/** Get the serviceable conditions that have thresholds	
	*/
	private HashMap<String,ServiceableCondition> getThresholdedConditions() {
		HashMap<String,ServiceableCondition> thresholdedSC = new HashMap<String,ServiceableCondition>();
		for (int i = 0; i < serviceableConditions.size(); i++) {
			ServiceableCondition sc = serviceableConditions.get(i);
			if (sc.hasThreshold())
				thresholdedSC.put (sc.getId(),sc);
		}
		return thresholdedSC;	
	}

	private void loadConfigFile() throws IOException {

		if (logger.isDebugEnabled()) {
			logger.debug("Loading configuration file");  //$NON-NLS-1$
		}

		try
		{
			URL defFile = FileLocator.find(Activator.getContext().getBundle(), 
								new Path(DEF_CONFIG_FILE), null);
			// The bundled default overwrites the state file only when
			// ConfigDataParser.isOverwritable allows it. A copy failure is logged, and the
			// existing file is still loaded.
			if (ConfigDataParser.isOverwritable(configFile)) {		
				FileCopyHelper.copy(configFile,defFile);
			}
		}
		catch (Exception ex) {
			logger.error("Cannot update configuration file",ex); //$NON-NLS-1$
			ex.printStackTrace();
		}
		serviceableConditions = ConfigDataParser.loadConfig(configFile);
				
		// A count of zero makes reconcileSymptomData clear the whole history.
		theresholdedCondCount = getThresholdedConditions().size();
		if (logger.isDebugEnabled()) {
			logger.debug("Serviceable conditions: " //$NON-NLS-1$
		                            + serviceableConditions
		                            + " " + theresholdedCondCount //$NON-NLS-1$
		                            + " has a threshold"); //$NON-NLS-1$
		}
			
		ArrayList<String> dups = ConfigDataParser.duplicates(serviceableConditions);
		
		if (dups != null) {
			logger.warn("Configuration file contains duplicate errors " + dups);  //$NON-NLS-1$
		}				
		// Set only after a successful parse; if loadConfig throws, the timestamp stays and the
		// next filterSymptom retries the load.
		this.dataTimestamp = configFile.lastModified();
		
	}

	/**
	 * Configuration file itself.
	 */
	private File configFile;

	/**
	 * Threshold file storing threshold information
	 */
	private File threholdsFile;

	/**
	 * Returns the file from the bundle's state location.
	 * 
	 * @param fileName A file in the bundle's state location.
	 */
	private File getWorkspaceFile(String fileName) {
		Bundle bundle = Activator.getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);

		File configFile = new File(path.toFile(), fileName);
		return configFile;
	}

	/**
	 * {@inheritDoc}
	 */
	public void close() {
		// Cleared first so updated ignores configuration arriving during shutdown; the history is
		// then saved one last time.
		alive = false;
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
		
		updateSymptomHistory(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isClosed() {
		return !alive;
	}

    /**
     * Logger for this class.
     */
     private static Log logger = LogFactory.getLog(DirectorSymptomFilter.class);

}
