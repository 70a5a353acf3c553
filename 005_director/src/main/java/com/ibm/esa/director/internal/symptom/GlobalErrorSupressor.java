/*
 * Applies a global limit on failure reporting by handing each symptom to an
 * ErrorReportingSafetyFuse. The constructor creates the fuse, then registers this object as a
 * symptom filter with ranking -10000 and as a managed service under PID. filterSymptom passes test
 * and unblockable symptoms straight through and asks the fuse about every other one; a refusal
 * returns null and raises a notification. updated() pushes the time frame, threshold, blackout
 * period and resume time into the fuse. close() withdraws both registrations and turns later
 * updates into no-ops.
 */
package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.analyze.symptom.ISymptomFilter;
import com.ibm.esa.config.IManagedService;
import com.ibm.esa.director.Activator;
import com.ibm.esa.director.internal.eventlog.EventFactory;
import com.ibm.esa.director.internal.eventlog.Messages;
import com.ibm.esa.director.internal.eventlog.ServiceAndSupportEvents;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.symptom.Symptom;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

import org.eclipse.osgi.util.NLS;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.cm.ConfigurationException;

/**
 * A ISymptomFilter that prevents inefficient failure reporting under certain
 * circumstances
 */
public class GlobalErrorSupressor implements ISymptomFilter, IManagedService {

	public final static String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	public static final int DEFAULT_RANKING = -10000;

	/**
	 * Constuctor
	 */
	public GlobalErrorSupressor() {
		// The fuse must exist before either registration, since both registered services use it
		// and may be called as soon as they are registered.
		safetyFuse = new ErrorReportingSafetyFuse();
		this.registerSymptomFilterService();
		this.registerConfiguredService();
	}

	/*
	 * Registers the ISymptomFilter service
	 */
	private void registerSymptomFilterService() {
		Dictionary props = new Hashtable();
		props.put(Constants.SERVICE_RANKING, new Integer(DEFAULT_RANKING));
		props.put(Constants.SERVICE_VENDOR, "IBM"); //$NON-NLS-1$
		props.put(Constants.SERVICE_DESCRIPTION, DESC);
		filterReg = Activator.getContext().registerService(
				ISymptomFilter.class.getName(), this, props);
	}

	/*
	 * Registers the ManagedService service
	 */
	private void registerConfiguredService() {
		Hashtable props = new Hashtable();
		props.put(Constants.SERVICE_VENDOR, "IBM"); //$NON-NLS-1$
		props.put(Constants.SERVICE_DESCRIPTION, DESC);
		props.put(Constants.SERVICE_PID, PID);
		configReg = Activator.getContext().registerService(
				IManagedService.class.getName(), this, props);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.esa.analyze.symptom.ISymptomFilter#filterSymptom(com.ibm
	 * .esa.symptom.Symptom)
	 */
	synchronized public Symptom filterSymptom(Symptom symptom) {
		// These symptoms return before reportFailure is called, so the fuse never sees them.
		if (SymptomHelper.isTestSymptom(symptom) || SymptomHelper.isUnblockableSymptom(symptom)) {
			return symptom;
		}
		// Every other symptom goes through reportFailure; when it answers false, the symptom is
		// dropped and the fuse's resume time is announced.
		boolean canReport = safetyFuse.reportFailure();
		if (!canReport) {
			sendGlobalBlockoutNotification(symptom, 
				safetyFuse.getResumeReportingTime());
			return null;
		} else {
			return symptom;
		}
	}

	public static final String PID = GlobalErrorSupressor.class.getName();
	private static final String DESC = "Global Error Suppressor";
	private ErrorReportingSafetyFuse safetyFuse;
	/**
	 * The resume date most recently announced as an event; it lets a blackout send one event
	 * rather than one per suppressed symptom.
	 */
	private Date lastResumeReportingDate;

	private ServiceRegistration configReg;
	private ServiceRegistration filterReg;

	/**
	 * Set true at construction and cleared only by close().
	 */
	private boolean alive = true;

	public boolean isClosed() {
		return !alive;
	}

	synchronized public void close() {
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
	synchronized public void updated(Dictionary config)
			throws ConfigurationException {
		if (!alive) {
			return;
		}
		logger.debug("Updating Configuration", config);
		// A null configuration leaves the fuse unchanged and only logs its current state.
		if (config == null) {
			logSettings();
			return;
		}

		// parse the configuration
		boolean configChange = false;

		// Keys are checked one at a time and each is applied to the fuse at once, so an invalid
		// later key throws after the earlier ones have taken effect, and clear() below is then not
		// reached.
		Object timeFrameProp = config.get("TimeFrame");
		if (timeFrameProp != null) {
			if (!(timeFrameProp instanceof Long)) {
				throw new ConfigurationException(
						"TimeFrame",
						"Invalid time frame " + timeFrameProp);
			}
			try {
				// An exception from a fuse setter is rethrown as a ConfigurationException naming
				// the key.
				long newTimeFrame = ((Long) timeFrameProp).longValue();
				safetyFuse.setTimeFrame(newTimeFrame);
				configChange = true;
			} catch (Exception ex) {
				throw new ConfigurationException(
						"TimeFrame",
						"Invalid time frame '" + timeFrameProp + "' " + ex);
			}
		}
		Object pmrThresholdProp = config
				.get("PmrThreshold");
		if (pmrThresholdProp != null) {
			if (!(pmrThresholdProp instanceof Integer)) {
				throw new ConfigurationException(
						"PmrThreshold",
						"Invalid PMR threshold " + pmrThresholdProp);
			}
			try {
				int pmrThreshold = ((Integer) pmrThresholdProp).intValue();
				safetyFuse.setProblemthreshold(pmrThreshold);
				configChange = true;
			} catch (Exception ex) {
				throw new ConfigurationException(
						"PmrThreshold",
						"Invalid PMR threshold '" + pmrThresholdProp + "' "
								+ ex);
			}
		}
		Object blockoutPeriod = config
				.get("BlackoutPeriod");
		if (blockoutPeriod != null) {
			if (!(blockoutPeriod instanceof Long)) {
				throw new ConfigurationException(
						"BlackoutPeriod",
						"Invalid blockout period '" + blockoutPeriod + "' ");
			}
			try {
				long bPeriod = ((Long) blockoutPeriod).longValue();
				safetyFuse.setBlockoutPeriod(bPeriod);
				configChange = true;
			} catch (Exception ex) {
				throw new ConfigurationException(
						"BlackoutPeriod",
						"Invalid blockout period '" + blockoutPeriod + "' "
								+ ex);
			}
		}

		// Changing any of the three limits resets the fuse.
		if (configChange) {
			safetyFuse.clear();
		}
		Object resumeRepTimeProp = config
				.get("ResumeReportingAt");
		// The resume time is applied after clear(), so a value supplied together with new limits
		// is not wiped out.
		if (resumeRepTimeProp != null) {
			if (!(resumeRepTimeProp instanceof Long)) {
				throw new ConfigurationException(
						"ResumeReportingAt",
						"Invalid resume reporting time");
			}
			safetyFuse.setResumeReportingTime(((Long) resumeRepTimeProp)
					.longValue());
			configChange = true;
		}
		logger.debug("New Configuration", safetyFuse.toString());
	}

	private void sendGlobalBlockoutNotification(Symptom symptom, Date resumeReportingDate) {
		logger.warn("SUPPRESSING " + symptom);
		logger.warn("Global blockout in effect until " + resumeReportingDate);

		// Date.equals compares instants, so repeated suppressions within one blackout send only
		// the first event while the warnings above are logged every time; a failure to send is
		// ignored.
		if (!resumeReportingDate.equals(lastResumeReportingDate)) {
			lastResumeReportingDate = resumeReportingDate;
			SimpleDateFormat formatter = new SimpleDateFormat(
				Messages.date_format);
			String text = NLS.bind(
					Messages.global_error_suppression_activated,
					formatter.format(resumeReportingDate));

			try {
				EventFactory
						.sendEsaEvent(
								ServiceAndSupportEvents.EVENT_TYPE_ERROR_SUPPRESSION,
								text,
								(short) 3);
			} catch (Exception ex) {
			}
		}
	}
	
	private void logSettings() {
		// The null check lets the method run even when no fuse is present.
		logger.debug("Settings: " + (safetyFuse != null ? safetyFuse.toString() : ""));
	}

	private static Log logger = LogFactory.getLog(GlobalErrorSupressor.class
			.getName());
}
