/*
 * Runs one Update on a recurring schedule as an Eclipse job named by the update's pid. Each run
 * waits until ECC reports its root data directory is set, checks for packages, downloads them and
 * passes the file names to apply. It then writes the current time to "update.lastcheck" in the
 * schedule dictionary, persists that with UpdateStore and reschedules itself. The delay comes from
 * computeSleep, which reads the last check and the "update.day", "update.hour" and "update.min"
 * entries through the getSafe helpers, so missing or mistyped entries fall back to defaults; start
 * makes the first schedule and changeInterval swaps the dictionary and reschedules.
 */
package com.ibm.esa.update.internal;

import com.ibm.ecc.common.Config;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.policy.IPolicyUpdateAdmin;
import com.ibm.esa.update.Activator;

import java.util.Calendar;
import java.util.Date;
import java.util.Dictionary;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.ServiceReference;

public class UpdateJob extends Job {

	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008, 2009.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Log logger = LogFactory.getLog(UpdateJob.class);

	private Update update;
	/**
	 * Configuration dictionary that run writes "update.lastcheck" into and hands to UpdateStore;
	 * isEnabled and computeSleep read from it.
	 */
	private Dictionary schedule;

	/**
	 * Days between checks when "update.day" is absent or not an Integer.
	 */
	private int defaultDayDelay = 5;

	public UpdateJob( Update update, Dictionary chronProps ) {
		super( update.getPid() );
		this.update = update;
		schedule = chronProps;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.jobs.Job#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	protected IStatus run( IProgressMonitor monitor ) {
		logger.info( "UpdateJob - starting job:" + update.getPid() );

		// Polls every five seconds with no limit; an interrupt only ends the current sleep, so the
		// loop keeps waiting.
		while ( !Config.isSetRootDataDirectorySuccessful() ) {
			logger.debug( "Waiting for ECC to be configured" );
			try {
				Thread.sleep( 5000 );
			} catch ( InterruptedException ie ) {} //do nothing
		}

		// Trigger policy files update, if this update service is that for product updates:
		if ( "com.ibm.esa.update.esaproductupdate".equals( update.getPid() ) )
			triggerPolicyFilesUpdate();

		// check(null) runs with no filters and no excluded files; download returns null when
		// closing the session fails, and apply is skipped for null or empty results.
		if ( update.check( null ) ) {
			String[] files = update.download();
			if ( files != null && files.length > 0 ) {
				update.apply( files );
			}
		}
		Calendar thisTime = Calendar.getInstance();
		// Stored as a Long because getSafeLong ignores any other type, so the next computeSleep
		// counts from this run.
		schedule.put( "update.lastcheck", new Long(thisTime.getTimeInMillis()));
		UpdateStore.store( update.getPid(), schedule );
		// The job reschedules itself after every run, whatever check returned.
		schedule( computeSleep() );

		return Status.OK_STATUS;
	}

	/**
	 * Trigger the ESA Policy files update.
	 */
	public void triggerPolicyFilesUpdate() {

		logger.info( "UpdateServiceImpl.triggerPolicyFilesUpdate()" );

		// The reference is released with ungetService after startUpdate, whether or not a service
		// object was obtained.
		ServiceReference serviceReference = Activator.getDefault().getBundleContext().getServiceReference( IPolicyUpdateAdmin.class.getName() );
		if ( serviceReference != null ) {
			IPolicyUpdateAdmin policyUpdateAdmin = (IPolicyUpdateAdmin) Activator.getDefault().getBundleContext().getService( serviceReference );
			if ( policyUpdateAdmin != null ) {
				logger.info( "Initiating policy files update ..." );
				policyUpdateAdmin.startUpdate();
				logger.info( "Policy files update has been initiated." );
			} else {
				logger.error( "IPolicyUpdateAdmin service is null." );
			}
			Activator.getDefault().getBundleContext().ungetService( serviceReference );
		} else {
			logger.error( "IPolicyUpdateAdmin service is not available." );
		}
	}

	/**
	 * Call this to get the job going initially.
	 */
	public void start() {

		// isEnabled treats a missing "update.enable" as true, so a job is only left unscheduled
		// when it is set to false.
		if ( isEnabled() ) {
			schedule( computeSleep() );
		}
	}

	/**
	 * This is called when the configuration is changed.
	 * 
	 * @param props the new configuration.
	 */
	public void changeInterval( Dictionary props ) {
		schedule = props;
		// Cancels any pending run first; when the new dictionary disables the job it stays
		// cancelled.
		cancel();
		if ( isEnabled() ) {
			schedule( computeSleep() );
		}
	}

	public boolean isEnabled() {
		boolean enabled = getSafeBool( schedule, "update.enable", true );
		return enabled;
	}

	public Dictionary getSchedule() {
		return schedule;
	}

	/**
	 * Convert the interval configuration to a number of milliseconds that
	 * represents when the next run should occur.
	 * 
	 * @return the delay in milliseconds until the next run
	 */
	protected long computeSleep() {
		/* get time */
		Calendar lastTime = Calendar.getInstance();
		// With no stored last check the base is now, so the default of 5 days lands five days
		// ahead at hour:min.
		long lastTimeLong = getSafeLong( schedule, "update.lastcheck", System.currentTimeMillis() );
		lastTime.setTimeInMillis( lastTimeLong );

		/* get scheudle components */
		int days = getSafeInt( schedule, "update.day", defaultDayDelay );
		int hour = getSafeInt( schedule, "update.hour", 0 );
		int min = getSafeInt( schedule, "update.min", 0 );

		/* Create a new calendar based on last check */
		Calendar nextTime = Calendar.getInstance();
		nextTime.setTime( lastTime.getTime() );

		// Example: last check at 14:30 on day N, update.day 5, update.hour 2, update.min 0 gives
		// day N+5 at 02:00:00.
		nextTime.add( Calendar.DATE, days );
		nextTime.set( Calendar.HOUR_OF_DAY, hour );
		nextTime.set( Calendar.MINUTE, min );
		nextTime.set( Calendar.SECOND, 0 );

		long delay = nextTime.getTimeInMillis() - System.currentTimeMillis();

		/* If the time is in the past, compute the next run from the current time */
		if ( delay < 0 ) {
			nextTime.setTime( new Date( System.currentTimeMillis() ) );
			// The fallback uses the configured "update.day" interval. The one-day branch applies
			// only if that interval is 0 or less.
			if ( days > 0 ) {
				nextTime.add( Calendar.DATE, days );
			} else {
				nextTime.add( Calendar.DATE, 1 );
			}

			nextTime.set( Calendar.HOUR_OF_DAY, hour );
			nextTime.set( Calendar.MINUTE, min );
			nextTime.set( Calendar.SECOND, 0 );
			delay = nextTime.getTimeInMillis() - System.currentTimeMillis();
		}

		logger.debug( update.getPid() + " scheduled " + nextTime.getTime().toString() );
		return delay;
	}

	/**
	 * Returns defaultVal when the dictionary is null or empty, the key is null or empty, or the
	 * value is absent or not an Integer, so a String "3" or a Long yields the default.
	 */
	protected static int getSafeInt( Dictionary prop, String key, int defaultVal ) {
		if ( prop == null || prop.isEmpty() ) {
			return defaultVal;
		}
		if ( key == null || key.length() <= 0 ) {
			return defaultVal;
		}
		Object val = prop.get( key );
		if ( val == null || !(val instanceof Integer) ) {
			return defaultVal;
		}
		return ((Integer) val).intValue();
	}

	/**
	 * Same fallback rules as getSafeInt, accepting only a Boolean value.
	 */
	protected static boolean getSafeBool( Dictionary prop, String key, boolean defaultVal ) {
		if ( prop == null || prop.isEmpty() ) {
			return defaultVal;
		}
		if ( key == null || key.length() <= 0 ) {
			return defaultVal;
		}
		Object val = prop.get( key );
		if ( val == null || !(val instanceof Boolean) ) {
			return defaultVal;
		}
		return ((Boolean) val).booleanValue();
	}

	/**
	 * Same fallback rules as getSafeInt, accepting only a Long; an Integer timestamp yields
	 * defaultVal.
	 */
	protected static long getSafeLong( Dictionary prop, String key, long defaultVal ) {
		if ( prop == null || prop.isEmpty() ) {
			return defaultVal;
		}
		if ( key == null || key.length() <= 0 ) {
			return defaultVal;
		}
		Object val = prop.get( key );
		if ( val == null || !(val instanceof Long) ) {
			return defaultVal;
		}
		return ((Long) val).longValue();
	}
}
