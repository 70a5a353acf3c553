package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;
import com.ibm.esa.utils.PropertyHelper;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.task.ITaskService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;

/**
 * Thread to schedule tasks for the ESA bundle. This thread will run when the
 * bundle starts up to schedule the eSA system information, operational test
 * and inventory harvesting tasks. <b>Important!</b> This class runs in a
 * separate thread.
 * 
 *
 */
public class TaskSchedulerThread extends Thread {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
	/*
	 * Default polling values
	 */
	private final static int DEF_WAIT_TIME_IN_MIN = 5;

	private final static long DEF_POLL_PAUSE = 5000;

	private final static String NAME = "eSA Task Scheduler";

	protected long waitTime;

	protected long pause;

	public static final String INVENTORY_JOB = "InventoryHarvestJob";
	
	public static final String SYSINFO_JOB = "SystemMetrixJob";
	
	public static final String OPERATIONAL_TEST_JOB = "OperationalTestJob";

	public static final String SCHEDULED_TASK_STATE_FILE = "ScheduledTasks.state"; //$NON-NLS-1$

	public TaskSchedulerThread() {
		this(DEF_WAIT_TIME_IN_MIN, DEF_POLL_PAUSE);
	}

	/**
	 * min must be at least 1 and pollPause at least 250 ms, or the constructor throws.
	 */
	public TaskSchedulerThread(int min, long pollPause) {
		setName(NAME);
		setPriority(Thread.MIN_PRIORITY);
		if (min < 1) {
			throw new IllegalArgumentException("Invalid wait time " + min);
		}
		if (pollPause < 250) {
			throw new IllegalArgumentException("Invalid poll pause time "
					+ pollPause);
		}
		// Computed in int before widening, so it is exact only up to 35791 minutes. The default of
		// 5 gives 300000 ms.
		waitTime = min * 60 * 1000;
		pause = pollPause;
	}

	@Override
    public void run() {
		boolean success = false;
		
		/*
		 * Attempt to schedule any missing required tasks every 60 seconds
		 */
		int maxAttempts = 10;
		// This local pause, not the field, sets the 60 s gap between attempts. The field is the
		// polling step inside waitForServices. Ten attempts give about 9 minutes of sleeps plus
		// the service waits.
		long pause = 1000 * 60;
		
		int curAttempt = 0;
        do {
			logger.info("Attempting to schedule eSA Tasks ...");

            success = schedule();
            
			curAttempt++;
			
			if (success) {
				break;
			}
			// stopNow interrupts this sleep. The exception is ignored, and the loop condition then
			// sees the flag.
			try {
			    Thread.sleep(pause);
			} catch (Exception ex) {
			}
		} while (!success && curAttempt < maxAttempts && !stopNow);
			
        if (success) {
			logger.info("eSA Tasks have been scheduled");
        } else {
			logger.error("Error scheduling eSA tasks");
        }
	}

	/**
	 * Returns true only when all three job IDs are recorded. Each job is tried on its own, and IDs
	 * obtained so far are stored, so a later attempt retries only the jobs still at 0.
	 */
	private boolean schedule() {
		boolean success = true;
		try { 
			/*
			 * Always check the state file, to not schedule this task twice
			 */
			File stateFile = getStateFile();
			if (!stateFile.exists()) {
				// Created empty on first start so the load below has a file to read, giving no IDs
				// and default 0 for each.
				stateFile.createNewFile();
			}
			Properties p = PropertyHelper.load(stateFile);

			long inventoryJob = PropertyHelper.getLong(p, INVENTORY_JOB, 0);
			long sysInfoJob = PropertyHelper.getLong(p, SYSINFO_JOB, 0);
			long operationalTestJob = PropertyHelper.getLong(p, OPERATIONAL_TEST_JOB, 0);
			// When all three IDs are nonzero, scheduling is finished without waiting on any
			// service.
			if (inventoryJob != 0 &&
				operationalTestJob != 0 &&
				sysInfoJob != 0) {
				logger.info("ESA tasks already scheduled");
				return true;
			}
			
			/*
			 * Wait for these services to be available; 5 minutes is standard
			 */
			List<String> servicesRequested = new ArrayList<String>();
			servicesRequested.add(ITaskService.class.getName());
			servicesRequested.add(IJobService.class.getName());
			List servicesReady = waitForServices(servicesRequested, waitTime);
			if (stopNow && sysInfoJob != 0) {
				throw new Exception("TaskSchedulerThread stop requested");
			}

			/*
			 * This throws exception if a needed service wasn't available in the
			 * time we waited
			 */
			checkServices(servicesReady, servicesRequested.size());

			if (sysInfoJob == 0) {
				try {
					p.put(SYSINFO_JOB, String.valueOf(TaskSchedulerHelper
							.scheduleSystemInformation()));
				} catch (Exception ex) {
					logger
							.warn("Cannot schedule eSA system information task",
									ex);
					success = false;
				}
				// Stores the new system information ID before stopping, so it is not scheduled
				// again on the next start.
				if (stopNow) {
					PropertyHelper.store(p, stateFile);
					throw new Exception("TaskSchedulerThread stop requested");
				}
			}

			if (stopNow) {
				throw new Exception("TaskSchedulerThread stop requested");
			}

			if (inventoryJob == 0) {
				try {
					p.put(INVENTORY_JOB, String.valueOf(TaskSchedulerHelper
							.scheduleDefaultInventoryHarvesting()));
				} catch (Exception ex) {
					logger
							.warn("Cannot schdule eSA inventory task", ex);
					success = false;
				}
			}
			
			if (operationalTestJob == 0) {
				try {
					p.put(OPERATIONAL_TEST_JOB, String.valueOf(TaskSchedulerHelper
							.scheduleDefaultOperationalTest()));
				} catch (Exception ex) {
					logger
							.warn("Cannot schdule eSA operational test task", ex);
					success = false;
				}
			}
			PropertyHelper.store(p, stateFile);
		} catch (Exception ex) {
			logger.warn(ex.getLocalizedMessage(), ex);
			success = false;
		}

		return success;
	}

	/*
	 * Make sure all services are available
	 */
	private void checkServices(List servicesReady, int requested)
			throws Exception {
		// A short list means at least one requested service was still unregistered after the wait.
		if (servicesReady == null) {
			throw new NullPointerException("Error retrieving services");
		}
		if (servicesReady.size() < requested) {
			throw new Exception("Didn't get all of the needed services");
		}
	}

	/**
	 * The state file lives in this bundle's platform state location, so recorded job IDs persist
	 * across restarts.
	 */
	public static File getStateFile() {
		Bundle bundle = Activator.getContext().getBundle();
		IPath path = Platform.getStateLocation(bundle);
		File stateFile = new File(path.toFile(), SCHEDULED_TASK_STATE_FILE);
		return stateFile;
	}

	protected boolean stopNow = false;

	/**
	 * The interrupt wakes any sleep. In waitForServices, the resulting InterruptedException ends
	 * schedule() as a failed attempt.
	 */
	public void stopNow() {
		stopNow = true;
		interrupt();
	}

	/**
	 * This method waits for the services with the given names to be started,
	 * then returns the list of ready services.
	 * 
	 * @param serviceList
	 *            list of services to be waiting for; each of them is waited
	 *            for in turn until it is started or the timeout expires
	 * @param timeout
	 *            the time to wait for these services
	 * @return List of ready services only if they were actually available at
	 *         the end of the timeout period
	 * @throws InterruptedException
	 */
	private List waitForServices(List<String> serviceList, long timeout)
			throws InterruptedException {
		// One timeout covers all services, measured from a single start. Time spent on the first
		// leaves less for the next; with defaults that is 300000 ms in total, polled every 5000
		// ms.
		List<String> readyList = new ArrayList<String>();

		BundleContext context = Activator.getContext();
		Iterator<String> serviceListIterator = serviceList.iterator();
		/*
		 * Capture when we started the waiting process
		 */
		long startTime = System.currentTimeMillis();
		/*
		 * While we got more service to check and we still have time; continue
		 * waiting.
		 */
		while (serviceListIterator.hasNext()
				&& ((System.currentTimeMillis() - startTime) < timeout)) {
			String serviceName = serviceListIterator.next();
			/*
			 * Once we find the service we are looking for, we exit the while
			 * loop below to check the next service
			 */
			ServiceReference serRef = context.getServiceReference(serviceName);
			while (serRef == null
					&& ((System.currentTimeMillis() - startTime) < timeout)
					&& !stopNow) {
				serRef = context.getServiceReference(serviceName);
				if (serRef != null) {
					break;
				}
				/*
				 * Short delay to not eat all the CPU
				 */
				Thread.sleep(pause);
			}
		}
		/*
		 * Now that we waited for everything we could, we go through the list
		 * again and look for any services that are ready.
		 */
		serviceListIterator = serviceList.iterator();
		// Every service is checked again, so one that appeared after its own wait ended still
		// counts as ready.
		while (serviceListIterator.hasNext()) {
			String serviceName = serviceListIterator.next();
			ServiceReference serRef = context.getServiceReference(serviceName);
			/*
			 * If the service reference is not null; the service is ready and we
			 * record the name.
			 */
			if (serRef != null) {
				readyList.add(serviceName);
			}
		}
		return readyList;
	}

	private static Log logger = LogFactory.getLog(TaskSchedulerThread.class
			.getName());
}
