/*
 * Decides for each incoming symptom whether it is passed on or dropped, using blackout windows
 * keyed per system or per system and error code and kept in an ErrorStateStore. Construction
 * registers the object as a managed service and at once feeds it the settings read by
 * ErrorSuppressorSettings through updated(). updated() validates those settings, stores them in
 * fields and then registers or refreshes the symptom filter registration. filterSymptom reloads
 * the store on every call and compares the last recorded report time plus the blackout length
 * against now. It then either sends a suppression event and returns null, or records the new time,
 * prunes old entries and saves the store. close() withdraws both registrations and turns later
 * updated() calls into no-ops.
 */
package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.analyze.symptom.ISymptomFilter;
import com.ibm.esa.config.IManagedService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.eventlog.EventFactory;
import com.ibm.esa.director.internal.eventlog.Messages;
import com.ibm.esa.director.internal.eventlog.ServiceAndSupportEvents;
import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.ConfigurationException;

/**
 * Error suppressor. A symptom filter service which identifies errors being
 * reported by which monitoring agents too frequently and suppresses some of
 * them. The symptom filter can be in one of the following modes:
 * <ul>
 * <li>PER_SYSTEM_AND_ERROR: A symptom with the same error code reported
 * from the same system is suppressed. The identical symptom is allowed to
 * be reported only after a blackout period has elapsed.</li>
 * <li>PER_SYSTEM: A symptom reported from the same system is suppressed.
 * Another symptom with any error code is allowed to be reported from the system only
 * after a blackout period has elapsed.</li>
 * </ul>
 */
public class ErrorSuppressor implements ISymptomFilter, IManagedService {

	public final static String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Service ranking used for the filter registration when the configuration dictionary supplies
	 * none.
	 */
	public static final int DEFAULT_RANKING = 1000;

	/**
	 * Configuration keys shared with ErrorSuppressorSettings, which builds its dictionary under
	 * the same names; INTERVAL_UNITS expands to blackout.interval.units.
	 */
	public static final String SUPPRESSION_TYPE = "blackout.type";
	public static final String ENABLE = "blackout.enable"; //$NON-NLS-1$
	public static final String INTERVAL = "blackout.interval"; //$NON-NLS-1$
	public static final String INTERVAL_UNITS = INTERVAL + ".units"; //$NON-NLS-1$

	// valid units
	public static final int SECONDS = 1;
	/**
	 * The unit codes form the contiguous range SECONDS to DAYS, which the single range check in
	 * updated() relies on; add() and code2text() each map these four codes.
	 */
	public static final int MINUTES = 2;
	public static final int HOURS = 3;
	public static final int DAYS = 4;
	
	/**
	 * Key for the age limit passed to ErrorStateStore.cleanUp; updated() expects a Long and
	 * compares it with a blackout length measured in milliseconds.
	 */
	public static final String CLEANUP_INTERVAL = "blockout.cleanup.interval"; //$NON-NLS-1$

	/**
	 * Mode codes: 1 keys the blackout on the system alone, 2 on the system and error code
	 * together.
	 */
	public final static int BLOCKOUT_TYPE_PER_SYSTEM = 1;
	public final static int BLOCKOUT_TYPE_PER_SYSTEM_AND_ERROR = 2;

	/**
	 * Constructor
	 */
	public ErrorSuppressor() {
		// alive must be true before registerConfiguredService runs, because that calls updated(),
		// which returns at once on a closed instance; the other settings already hold their
		// defaults from the field initializers.
		alive = true;
		blackoutEnabled = true;
		registerConfiguredService();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.esa.config.IManagedService#isClosed()
	 */
	public boolean isClosed() {
		return !alive;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.esa.config.IManagedService#close()
	 */
	synchronized public void close() {
		// Clearing alive first makes any updated() call after close() do nothing, so the filter
		// cannot be registered again; each registration is nulled so a second close() does no
		// work.
		alive = false;
		if (filterReg != null) {
			filterReg.unregister();
			filterReg = null;
		}
		if (configReg != null) {
			configReg.unregister();
			configReg = null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.esa.config.IManagedService#updated(java.util.Dictionary)
	 */
	synchronized public void updated(Dictionary properties) 
		throws ConfigurationException {
		if (!alive) {
			return;
		}
		logger.debug("Error suppressor config:", properties); //$NON-NLS-1$
		// A null dictionary keeps every current setting but still goes through registration below,
		// so the filter is published with the current values.
		if (properties == null) {
			properties = new Hashtable();
		}
		// The checks work on local copies, so nothing changes unless every property passes; a
		// ConfigurationException leaves the previous settings in force.
		boolean enabled = blackoutEnabled;
		int interval = blackoutInterval;
		int units = blackoutUnits;
		int blckType = blockoutType;
		long cleanUpTime = cleanUpInterval; 
		Object enableProperty = properties.get(ENABLE);
		if (enableProperty != null) {
			if (!(enableProperty instanceof Boolean)) {
				throw new ConfigurationException(ENABLE, "not a Boolean"); //$NON-NLS-1$
			}
			enabled = ((Boolean) enableProperty).booleanValue();
		}
		Object intervalProperty = properties.get(INTERVAL);
		if (intervalProperty != null) {
			if (!(intervalProperty instanceof Integer)) {
				throw new ConfigurationException(INTERVAL,
						"not an Integer"); //$NON-NLS-1$
			}
			interval = ((Integer) intervalProperty).intValue();
			if (interval < 0) {
				throw new ConfigurationException(INTERVAL, "cannot be < 0"); //$NON-NLS-1$
			}
		}
		Object unitsProperty = properties.get(INTERVAL_UNITS);
		if (unitsProperty != null) {
			if (!(unitsProperty instanceof Integer)) {
				throw new ConfigurationException(INTERVAL_UNITS,
						"not an Integer"); //$NON-NLS-1$
			}
			units = ((Integer) unitsProperty).intValue();
			// Example: a units value of 5 is rejected, while 1 to 4 select seconds, minutes, hours
			// or days.
			if (units < SECONDS || units > DAYS) {
				throw new ConfigurationException(INTERVAL,
						"cannot be < 1 or > 4"); //$NON-NLS-1$
			}
		}

		// Ranking is not kept in a field; it is carried from the incoming dictionary to the
		// registration, with DEFAULT_RANKING filled in when it is absent.
		Object ranking = properties.get(Constants.SERVICE_RANKING);
		if (ranking == null) {
			ranking = new Integer(DEFAULT_RANKING);
		}
		
		Object blcokoutTypeProp = properties.get(SUPPRESSION_TYPE);
		if (blcokoutTypeProp != null) {
			if (!(blcokoutTypeProp instanceof Integer)) {
				throw new ConfigurationException(SUPPRESSION_TYPE,
						"not an Integer"); //$NON-NLS-1$
			}
			blckType = ((Integer) blcokoutTypeProp).intValue();
			if (blckType != BLOCKOUT_TYPE_PER_SYSTEM && blckType != BLOCKOUT_TYPE_PER_SYSTEM_AND_ERROR) {
				throw new ConfigurationException(SUPPRESSION_TYPE,
						"must be " + BLOCKOUT_TYPE_PER_SYSTEM + " (" + getBlockoutTypeText(BLOCKOUT_TYPE_PER_SYSTEM) + ") or " + 
						BLOCKOUT_TYPE_PER_SYSTEM_AND_ERROR + " (" + getBlockoutTypeText(BLOCKOUT_TYPE_PER_SYSTEM_AND_ERROR) + ")"); //$NON-NLS-1$
			}
		}
		
		Object cleanUpIntervalProperty = properties.get(CLEANUP_INTERVAL);
		if (cleanUpIntervalProperty != null) {
			if (!(cleanUpIntervalProperty instanceof Long)) {
				throw new ConfigurationException(CLEANUP_INTERVAL,
						"not an Integer"); //$NON-NLS-1$
			}
			cleanUpTime = ((Long) cleanUpIntervalProperty).longValue();
			if (cleanUpTime < 0) {
				throw new ConfigurationException(CLEANUP_INTERVAL, "cannot be < 0"); //$NON-NLS-1$
			}
			
			// calculate the blackout period
			Calendar timeStamp = Calendar.getInstance();
			long timeNow = timeStamp.getTimeInMillis();
			add(timeStamp, units, interval);
			if (cleanUpTime <= timeStamp.getTimeInMillis() - timeNow) {
				throw new ConfigurationException(CLEANUP_INTERVAL, "cannot be <= than blackout interval"); //$NON-NLS-1$
			}
		}
		
		// Every check has passed, so the new values are committed together.
		blackoutEnabled = enabled;
		blackoutInterval  = interval;
		blackoutUnits = units;
		blockoutType = blckType;
		cleanUpInterval = cleanUpTime;
		
		// The effective values are written back into the caller's dictionary so the filter
		// registration carries them as service properties.
		properties.put(ENABLE, new Boolean(blackoutEnabled));
		properties.put(INTERVAL, new Integer(blackoutInterval));
		properties.put(INTERVAL_UNITS, new Integer(blackoutUnits));
		properties.put(SUPPRESSION_TYPE, new Integer(blockoutType));
		properties.put(CLEANUP_INTERVAL, new Long(cleanUpInterval));
		
		logSettings();

		properties.put(Constants.SERVICE_RANKING, ranking);
		properties.put(Constants.SERVICE_VENDOR, "IBM"); //$NON-NLS-1$
		properties.put(Constants.SERVICE_DESCRIPTION,
				"ESA Error Suppression Service 1.0 - IBM Implementation"); //$NON-NLS-1$
		// The first update that gets this far registers the filter and later ones only refresh its
		// properties; if the first update throws, no filter is registered until a valid update
		// arrives.
		if (filterReg == null) {
			filterReg = Activator.getContext().registerService(
					ISymptomFilter.class.getName(), this, properties);
		} else {
			filterReg.setProperties(properties);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.esa.analyze.symptom.ISymptomFilter#filterSymptom(com.ibm
	 * .esa.symptom.Symptom)
	 */
	synchronized public Symptom filterSymptom(Symptom symptom) {
		try {
			// now is taken once and serves both for the blackout comparison and as the time
			// recorded for a symptom that passes.
			Calendar now = Calendar.getInstance();
			String systemId = symptom.getSystemId();
			String errorCode = symptom.getErrorCode();

			
			// always report test and unblockable symptoms
			if (SymptomHelper.isTestSymptom(symptom) || SymptomHelper.isUnblockableSymptom(symptom)) {
				return symptom;
			}


			
			// get the last time when an error has been recorded
			Calendar timeStamp = null;
			// The store is read from its persisted state on every call and saved again below, so
			// this object holds no error times between calls.
			ErrorStateStore store = new ErrorStateStore();
			store.loadState();
			
			// Per-system mode looks up the latest time for the system alone; any other mode value
			// uses the system and error code pair.
			if (blockoutType == BLOCKOUT_TYPE_PER_SYSTEM) {
				timeStamp = store.getLastErrorTime(systemId);
				if (timeStamp == null) {
					logger.debug("No last error information recorded for system with id " + systemId); //$NON-NLS-1$
				} else {
					if (blackoutEnabled ) {
						logger.debug("Last error time recorded for system with id " + systemId + " is {1}" + format.format(timeStamp.getTime())); //$NON-NLS-1$ //$NON-NLS-2$
						 // add() moves the stored time forward to the end of the blackout; e.g. a
						 // last report at 10:00 with 30 minutes ends at 10:30, so a symptom at
						 // 10:20 is dropped, and one at 10:30 or later passes because before() is
						 // false for equal times.
						 add( timeStamp, blackoutUnits, blackoutInterval);
						logger.debug("Blackout period for system with id " + systemId + " ends at " + format.format(timeStamp.getTime())); //$NON-NLS-1$ //$NON-NLS-2$
						if ( now.before(timeStamp)) {
							logger.debug("Symptom for monitored system with id " + systemId + " suppressed: " + symptom); //$NON-NLS-1$ //$NON-NLS-2$
							sendErrorSuppressionNotification(symptom, timeStamp.getTime());
							// A suppressed symptom returns before the store update, so the window
							// counts from the last symptom that got through, not from the last one
							// dropped.
							return null;
						} 
					} else {
						logger.debug("Error supression blackout period disabled"); //$NON-NLS-1$
					}
				}
			} else {
				timeStamp = store.getLastErrorTime(systemId, errorCode);
				if (timeStamp == null) {
					logger.debug("No last error information recorded for system with id " + systemId + " and error " + errorCode); //$NON-NLS-1$
				} else {
					if (blackoutEnabled ) {
						logger.debug("Last error time recorded for system with id " + systemId + " and error " + errorCode + " is {1}" + format.format(timeStamp.getTime())); //$NON-NLS-1$ //$NON-NLS-2$
						add( timeStamp, blackoutUnits, blackoutInterval);
						logger.debug("Blackout period for system with id " + systemId + " and error " + errorCode + " ends at " + format.format(timeStamp.getTime())); //$NON-NLS-1$ //$NON-NLS-2$
						if ( now.before(timeStamp)) {
							logger.debug("Symptom for monitored system with id " + systemId + " and error " + errorCode + " suppressed: " + symptom); //$NON-NLS-1$ //$NON-NLS-2$
							sendErrorSuppressionNotification(symptom, timeStamp.getTime());
							return null;
						} 
					} else {
						logger.debug("Error supression blackout period disabled"); //$NON-NLS-1$
					}
				}
			}
			

			// update the store and return the symptom
			store.setLastErrorTime(systemId, errorCode, now);
			store.cleanUp(cleanUpInterval);
			store.saveState();
			return symptom;
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error processing " + symptom, ex); //$NON-NLS-1$
			return symptom;
		}
	}
	
	/**
	 * Builds a localized message from the error code, the resource name and the blackout end,
	 * picks the text by mode, and sends it as an error-suppression event tagged with the symptom's
	 * EVENT_MEID property.
	 */
	private void sendErrorSuppressionNotification(Symptom symptom, Date reportingResumedAt) {
		try {
			Dictionary properties = symptom.getProperties();
			// A symptom without a Long EVENT_MEID fails at the cast or at meid.longValue(); the
			// catch below only logs this, and the caller still suppresses the symptom.
			Long meid = (Long)properties.get("EVENT_MEID"); //$NON-NLS-1$
			String system = symptom.getResourceName();
			String errorCode = symptom.getErrorCode();
			String message = null;
			Object[] messageParams = { errorCode, system, format.format(reportingResumedAt.getTime())};
			if (blockoutType == BLOCKOUT_TYPE_PER_SYSTEM) {
				message = NLS.bind(Messages.local_error_suppression_activated,
					messageParams);	
			} else {
				message = NLS.bind(Messages.local_error_specific_suppression_activated,
						messageParams);	
			}
			EventFactory
			.sendEsaEvent(
					ServiceAndSupportEvents.EVENT_TYPE_ERROR_SUPPRESSION,
					message,
					(short) 3, meid.longValue());
		} catch (Exception ex) {
			logger.error("Cannot report error suppression notification", ex); //$NON-NLS-1$
		}
	}

	
	/*
	 * Registers the managed service and applies the initial configuration
	 */
	private void registerConfiguredService() {
		// The managed-service registration uses the runtime class name as its PID.
		Dictionary properties = new Hashtable();
		properties.put(Constants.SERVICE_VENDOR, "IBM"); //$NON-NLS-1$
		properties.put(Constants.SERVICE_DESCRIPTION,
				"ESA Error Suppression Service 1.0 - IBM Implementation"); //$NON-NLS-1$
		properties.put(Constants.SERVICE_PID, this.getClass().getName());


		configReg = Activator.getContext().registerService(
				IManagedService.class.getName(), this, properties);
		// Reads the settings from the workspace file; updated() then validates the typed
		// dictionary and registers the filter, and any rejection is only logged.
		ErrorSuppressorSettings settings = new ErrorSuppressorSettings();
		if ( logger.isDebugEnabled()) {
			logger.debug("Settings", settings); //$NON-NLS-1$
		}
		try {
			updated(settings.getConfiguration());
		} catch (Exception ex) {
			ex.printStackTrace();
			logger.error("Error reading configuration: ", ex); //$NON-NLS-1$
		}
	}

	/*
	 * Logs the error suppressor settings.
	 */
	private void logSettings() {
		logger.debug("Error suppressor settings: " +  //$NON-NLS-1$ 
				"enabled=" + blackoutEnabled + ", interval=" + //$NON-NLS-1$
				blackoutInterval + ", units=" + code2text(blackoutUnits) + ", blockout type=" + getBlockoutTypeText(blockoutType) + //$NON-NLS-1$
				", clean up interval=" + ConfigDataParser.interpretTimeInterval(cleanUpInterval)); //$NON-NLS-1$
	}
	
	/**
	 * Returns a readable name for a blockout type
	 */
	private String getBlockoutTypeText(int blockoutType) {
		// Unknown codes yield UNKNOWN; used by the rejection message in updated() and by
		// logSettings().
		switch (blockoutType) {
		case BLOCKOUT_TYPE_PER_SYSTEM:
			return "per system"; //$NON-NLS-1$
		case BLOCKOUT_TYPE_PER_SYSTEM_AND_ERROR:
			return "per system and error"; //$NON-NLS-1$
		}
		return "UNKNOWN"; //$NON-NLS-1$
	}
	
	/*
	 * Converts the time unit code into its text value
	 */
	private String code2text(int units) {
		// An unrecognised code is shown as its plain number.
		if (units == SECONDS) {
			return "seconds";
		} else if (units == MINUTES) {
			return "minutes";
		} else if (units == HOURS) {
			return "hours";
		} else if (units == DAYS) {
			return "days";
		} else {
			return String.valueOf(units);
		}
	}
	
	/*
	 * Adds an interval to a calendar
	 */
	private static void add(Calendar c, int units, int interval) { 
		// A unit outside 1 to 4 leaves the calendar unchanged, which makes the blackout
		// zero-length; DAY_OF_MONTH adds calendar days and rolls into the next month as needed.
		switch (units) {
		case SECONDS:
			c.add(Calendar.SECOND, interval);
			break;			
		case MINUTES:
			c.add(Calendar.MINUTE, interval);
			break;
		case HOURS:
			c.add(Calendar.HOUR, interval);
			break;
		case DAYS:
			c.add(Calendar.DAY_OF_MONTH, interval);
			break;			
		}
	}
	

	/**
	 * These defaults apply until the first successful updated(): a 30-minute blackout,
	 * per-system-and-error mode and cleanup after 2,592,000,000 ms.
	 */
	private long cleanUpInterval = ErrorSuppressor.DEFAULT_CLEANUP_TIME;
	private int blockoutType = ErrorSuppressor.DEFAULT_BLOCKOUT_TYPE;
	private int blackoutInterval = ErrorSuppressor.DEFAULT_INTERVAL;
	private int blackoutUnits = ErrorSuppressor.DEFAULT_INTERVAL_UNITS;
	private static final int DEFAULT_INTERVAL = 30; // 30 minutes
	private static final int DEFAULT_INTERVAL_UNITS = MINUTES;
	private static final long DEFAULT_CLEANUP_TIME = 2592000000L; // 30 days in miliisec 3600000L * 24 * 30
	public static final int DEFAULT_BLOCKOUT_TYPE = BLOCKOUT_TYPE_PER_SYSTEM_AND_ERROR;
	/**
	 * One formatter is shared by every instance for dates in logs and notifications, using the
	 * pattern in Messages.date_format.
	 */
	private static DateFormat format = new SimpleDateFormat(Messages.date_format);

	private ServiceRegistration configReg;
	private ServiceRegistration filterReg;

	
	/**
	 * alive becomes false only in close(); blackoutEnabled turns off the blackout comparison while
	 * report times are still recorded.
	 */
	private boolean alive;
	private boolean blackoutEnabled;
	
	private static Log logger = LogFactory.getLog(ErrorSuppressor.class);

	final static long serialVersionUID = 10000L;
}
