package com.ibm.esa.director.internal.symptom;

import com.ibm.esa.director.Activator;
import com.ibm.esa.director.symptom.config.ConfigDataParser;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.FileCopyHelper;
import com.ibm.esa.utils.PropertyHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

/**
 * The class is responsible for keeping count of the number of problems
 * reported by a system. It does this using a time window.
 * <BR>
 * It maintains a list of time-stamps within the time frame.
 * The resume reporting time is persisted across sessions in a state file.
 * <BR>
 * It can be configured using a configuration file. This file
 * hold the following parameters - TimeFrame, PMR Threshold
 *  and Blackout period, which are successively qualified
 * using time units .
 * 
 * <BR>
 * Methods exposed -
 * <BR>
 * reportFailure() - Reports a problem; returns false if the threshold is exceeded
 * clear()         - Clears all the information in the engine.
 * toString        - A string form suitable for logging.
 */
public class ErrorReportingSafetyFuse
{
	public static final String copyright = "Licensed Materials - Property of IBM, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private static final String CONFIG_FILE_NAME = "ErrorReportingSafetyFuse.properties";
	private static final String DEF_CONFIG_FILE = "com/ibm/esa/director/internal/symptom/ErrorReportingSafetyFuse.properties";

	private File stateFile;

	public static final String TIME_FRAME = "TimeFrame";
	public static final String PMR_THRESHOLD = "PmrThreshold";
	public static final String BLACKOUT_PERIOD = "BlackoutPeriod";
	public static final String RESUME_REPORTING_AT = "ResumeReportingAt";
	private static final String STATE_FILE = "ErrorReportingSafetyFuse.state";

	private long resumeReporting;

	private static final int SECOND = 1000;
	private static final long DEFAULT_TIMEFRAME_SEC = 60;
	private static final int DEFAULT_PMR_THRESHOLD = 10;
	private static final int DEFAULT_BLOCKOT_PERIOD_SEC = 30 * 60;

	private static final long STATE_FILE_SAVE_FREQ = 10 * SECOND;

	/**
	 * Reads the configuration items from the default configuration and state
	 * file
	 */
	public ErrorReportingSafetyFuse()
	{
		// Load up the config file
		File configFile = getWorkspaceFile(CONFIG_FILE_NAME);

		// Copy over the config file in case there is a new config
		try
		{
			// Bundled default config. The workspace copy is refreshed from it only when
			// ConfigDataParser reports that the copy may be overwritten.
			URL defFile = FileLocator.find(Activator.getContext().getBundle(), new Path(DEF_CONFIG_FILE), null);
			if (ConfigDataParser.isOverwritable(configFile)) 
			{
				FileCopyHelper.copy(configFile,defFile);
			}
				
		} 
		catch (Exception ex) 
		{
			// A failed copy leaves any existing workspace file in place, and loading continues
			// either way.
			ex.printStackTrace();
		}
		loadConfig(configFile);
	}

	/**
	 * The constructor is provided to toggle driven by a file not located in
	 * the workspace.
	 * 
	 * @param configFile
	 */
	public ErrorReportingSafetyFuse(File configFile)
	{
		loadConfig(configFile);
	}

	private void loadConfig(File configFile)
	{
		Properties p = loadProperties(configFile);

		// The time frame must be sent in one of the standard time units.
		try {
			String timeFrameProp = p.getProperty(TIME_FRAME);
			// On any parse or range failure the default applies: 60 s, stored as 60000 ms.
			setTimeFrame(ConfigDataParser.interpretTimeIntervalString(timeFrameProp));
		} catch (Exception ex) {
			logger.error("Invalid Time Frame", ex);
			timeFrame = DEFAULT_TIMEFRAME_SEC * SECOND;
		}

		try {
			setProblemthreshold(PropertyHelper.getInt(p, PMR_THRESHOLD, DEFAULT_PMR_THRESHOLD));
		} catch (Exception ex) {
			logger.error("Invalid PMR threshold", ex);
			// The default is 10 failures.
			pmrThreshold = DEFAULT_PMR_THRESHOLD;
		}

		try {
			String bPerProp = p.getProperty(BLACKOUT_PERIOD);
			setBlockoutPeriod(ConfigDataParser.interpretTimeIntervalString(bPerProp));
		} catch (Exception ex) {
			logger.error("Invalid blockout period", ex);
			// The default is 30 min, stored as 1800000 ms.
			blackoutPeriod = DEFAULT_BLOCKOT_PERIOD_SEC * SECOND;
		}

		try {
			// Determine state file
			stateFile = getWorkspaceFile(STATE_FILE);
		} catch (Exception ex) {
			// Relative to the process working directory.
			stateFile = new File(STATE_FILE);
			// default to relative directory in this case
			logger.error("Can't use default state file, try  " + stateFile);
		}

		// Now use the state file
		Properties state = loadProperties(stateFile);
		// A missing file or key yields 0, meaning no suppression. A saved time that has already
		// passed is also reset to 0 by the setter.
		setResumeReportingTime(PropertyHelper.getLong(state, RESUME_REPORTING_AT, 0));

		logger.debug("Configuration: " + toString());
	}

	private Properties loadProperties(File file) 
	{
		Properties p = new Properties();
		try 
		{
			p = PropertyHelper.load(file);
		} catch (Exception ex) 
		{
			// Ignore for now. We are OK if the file does not exist
		}
		return p;
	}

	/**
	 * Constructor that takes the specified values.
	 * 
	 * @param time
	 * @param pmrs
	 * @param bPeriod
	 * @param resumeRepTime
	 */

	public ErrorReportingSafetyFuse(long time, int pmrs, long bPeriod, long resumeRepTime)
	{
		setTimeFrame(time);
		setProblemthreshold(pmrs);
		setBlockoutPeriod(bPeriod);
		setResumeReportingTime(resumeRepTime);
	}

	public void setTimeFrame(long time) {
		if (time < 10 * SECOND) {
			throw new IllegalArgumentException("Invalid value for timeFrame " + time);
		}

		timeFrame = time;
	}

	public void setProblemthreshold(int pmrs) {
		if (pmrs < 1 || pmrs >= 100) {
			throw new IllegalArgumentException("pmrThreshold is invalid " + pmrs);
		}
		pmrThreshold = pmrs;
	}

	public void setBlockoutPeriod(long bPeriod) {
		if (bPeriod < 60 * SECOND) {
			throw new IllegalArgumentException("blackoutPeriod must be 60 sec or more ");
		}
		blackoutPeriod = bPeriod;
	}

	public void setResumeReportingTime(long resumeRepTime) {
		// 0 means reporting is active. A past time is normalised to 0 so that suppression never
		// outlasts its end time, including across restarts.
		if (System.currentTimeMillis() >= resumeRepTime)
		{
			// The time is in the past
			resumeReporting = 0;
		}
		else
		{
			resumeReporting = resumeRepTime;
		}
	}

	/**
	 * @return the time reporting resumes, or null if reporting is active
	 */
	public Date getResumeReportingTime() {
		return resumeReporting != 0 ? new Date(resumeReporting) : null;
	}

	/**
	 * Clears all the state of this engine
	 */
	public void clear() {
		resumeReporting = 0;
		failureTimes.clear();
	}

	/**
	 * @return the file of the given name in the bundle state location
	 */
	private File getWorkspaceFile(String fileName) {
		// The osgi support for loading bundles provides a getStateLocation method -
		// that is placed in the workspace. This is valid any way as it is on the
		// local disk.

		Bundle bundle = Activator.getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);
		File configFile = new File(path.toFile(), fileName);
		return configFile;
	}

	/**
	 * Reports a failure, or problem. Stores the time, which must not be more
	 * than MAX_RECORDS in the list.
	 * 
	 * @return Switch that indicates if the symptom can be reported, true says
	 *         send the symptom . It uses the time frame and the PMR threshold
	 *         to decide on this. If the PMR threshold is exceeded it returns
	 *         false.
	 */

	public boolean reportFailure() {
		long now = System.currentTimeMillis();

		// First check if we need to suppress
		if (resumeReporting != 0) {
			// Still inside the blackout: the failure is not recorded and the state file is not
			// touched.
			if (now - resumeReporting < 0) {
				return false; // we are suppressed
			}
			// OK, resume reporting and forget about the failure before this
			resumeReporting = 0;
		}

		// Dates are TreeSet keys, so two failures in the same millisecond count as one.
		failureTimes.add(new Date(now));

		// Remove the earliest error PMR if there are more than MAX_RECORDS
		if (failureTimes.size() > MAX_RECORDS) {
			// Keeps at most MAX_RECORDS (100) entries by dropping the oldest.
			failureTimes.remove(failureTimes.first());
		}

		// If there are more errors than the threshold, compare the span between
		// the oldest and newest error with the time frame.

		Date oldestDate = null;
		Date newestDate = null;
		long errorTimeSpan = 0;

		boolean threasholdExceeded = false;

		int errors = failureTimes.size();

		// Trips only with more than pmrThreshold failures. With threshold 10 and a 60 s frame, the
		// 11th failure within 60 s of the oldest kept one trips it.
		if (errors > pmrThreshold) {
			oldestDate = failureTimes.first();
			newestDate = failureTimes.last();
			errorTimeSpan = newestDate.getTime() - oldestDate.getTime();

			// Do we need to block it, are we? OK lets block it, and clear the PMRs.
			if (errorTimeSpan <= timeFrame) {
				threasholdExceeded = true;
				// Clearing means counting starts from zero once the blackout ends.
				failureTimes.clear();
			} else {
				// OK, remove the old PMRs since they are older than the time window
				removeOldErrors(newestDate, timeFrame);
			}
		}

		// If threshold exceeded, set the new resumeReportingTime

		if (threasholdExceeded) {
			// Example: tripped at time T with the default blackout, reporting resumes at T +
			// 1800000 ms.
			resumeReporting = now + blackoutPeriod;
		}

		// Save off the state file every N seconds or if threshold was exceeded
		if (threasholdExceeded
				|| (now - lastStateFileUpdate) >= STATE_FILE_SAVE_FREQ) {
			if (saveResumeTime()) {
				if (resumeReporting != 0) // no point updating it unless it is set
				{
					lastStateFileUpdate = now;
				}
			}
		}
		return !threasholdExceeded;
	}

	/**
	 * Remove too old errors.
	 * 
	 * @param newestDate
	 * @param interval
	 * @return the number of errors removed
	 */

	private int removeOldErrors(Date newestDate, long interval) {
		int removed = 0;
		Iterator<Date> i = failureTimes.iterator();
		while (i.hasNext()) {
			Date wrkDate = i.next();

			// The set is in ascending order, so the scan stops at the first entry within interval
			// of the newest. Only older entries are removed.
			if ((newestDate.getTime() - wrkDate.getTime()) <= interval) {
				break;
			}
			i.remove();
			removed++;
		}
		return removed;
	}

	/**
	 * @return the number of recorded failures
	 */
	public int getFailureCount() {
		return failureTimes.size();
	}

	/**
	 * save the resume time. Returns true if saved successfully.
	 * Return false if can't save it successfully
	 */
	private boolean saveResumeTime() {
		// OK just save it, away.
		Properties p = new Properties();
		FileOutputStream fos = null;
		try {
			p.setProperty(RESUME_REPORTING_AT, String.valueOf(resumeReporting));
			fos = new FileOutputStream(stateFile);
			String comment = null;
			// The header comment is written only while suppressed. Otherwise the value 0 is stored
			// without it.
			if (resumeReporting > 0) {
				comment = "Problem Reporting to resume on "
						+ new Date(resumeReporting);
			}
			p.store(fos, comment);
			return true;
		} catch (Exception ex) {
			return false;
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Per instance: each fuse keeps the config it loaded or was given.
	 */
	private long timeFrame = DEFAULT_TIMEFRAME_SEC * SECOND;;
	private int pmrThreshold = DEFAULT_PMR_THRESHOLD;
	private long blackoutPeriod = DEFAULT_BLOCKOT_PERIOD_SEC * SECOND;
	/**
	 * Starts at 0, so the first reported failure always saves the state file.
	 */
	private long lastStateFileUpdate;

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("timeFrame =" +
				ConfigDataParser.interpretTimeInterval(timeFrame));
		sb.append(",pmrThreshold=" + pmrThreshold);
		sb.append(",blackoutPeriod=" + ConfigDataParser.interpretTimeInterval(blackoutPeriod));

		if (resumeReporting != 0) {
			sb.append(",reporting= Suppressed. To resume at "
					+ new Date(resumeReporting));
		} else {
			sb.append(",reporting= Active");
		}

		return sb.toString();
	}

	// The time stamps are stored in a sorted set.
	private SortedSet<Date> failureTimes = new TreeSet<Date>();
	public static final int MAX_RECORDS = 100;

	/**
	 * @return String of the recorded failure times
	 */
	public String getTimes() {
		return failureTimes.toString();
	}

	private static Log logger = LogFactory.getLog(ErrorReportingSafetyFuse.class.getName());

}
