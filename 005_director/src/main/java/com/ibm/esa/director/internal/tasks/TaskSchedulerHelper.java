package com.ibm.esa.director.internal.tasks;

import com.ibm.esa.director.Activator;
import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJob;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.task.ITask;
import com.ibm.usmi.services.task.ITaskService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.osgi.framework.ServiceReference;

/**
 * Helper class to use when scheduling esa tasks.
 * 
 *
 */
public class TaskSchedulerHelper {

    public static final String copyright = "Licensed Materials - Property of Example Corp, 5722-SSI, 5765-E73, 5639-N89 (C) COPYRIGHT 2008.  All Rights Reserved. US Government Users restricted Rights - Use, Duplication or Disclosure restricted by GSA ADP Schedule Contract with Example Corp."; 

	/**
	 * Looks up the current registration of the named service. Returns null when none is
	 * registered, so each caller throws its own message.
	 */
	private static Object getService(String serviceName) {
		ServiceReference sr = Activator.getContext().getServiceReference(
				serviceName);
		if (sr == null) {
			return null;
		}
		return Activator.getContext().getService(sr);
	}

	/**
	 * Releases this bundle's use of the current registration of the named service.
	 */
	private static void ungetService(String serviceName) {
		ServiceReference sr = Activator.getContext().getServiceReference(
				serviceName);
		if (sr != null) {
			Activator.getContext().ungetService(sr);
		}
	}

	/**
	 * Schedule the default operational test.
	 * 
	 * @return The job ID for the scheduled task
	 * @throws Exception
	 */
	public static final long scheduleDefaultOperationalTest() throws Exception {
		// check for an existing job
		ITaskService taskService = (ITaskService) TaskSchedulerHelper
				.getService(ITaskService.class.getName());
		if (taskService == null) {
			throw new Exception("Cannot schedule: ITaskService is null");
		}
		ITask operTestTask;
		try {
			operTestTask = taskService.getByTaskID("ESAOperationalTest");
		} finally {
			ungetService(ITaskService.class.getName());
		}
		

		/*
		 * Start now, rounded to a quarter hour
		 */
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// The start is pulled back to a quarter-hour boundary and can lie up to 15 minutes in the
		// past; 10:37:42 becomes 10:30:00. Milliseconds are left unchanged.
		int min = cal.get(Calendar.MINUTE);
		cal.set(Calendar.MINUTE, roundMinutes(min));
		cal.set(Calendar.SECOND, 0);

		String title = TaskTranslator.getString(Locale.getDefault(),
				"tasks.opertest.title");
		// An existing job with the same localized title counts as already scheduled. Its ID is
		// returned and no second job is added.
		IJob job = getJobByName(title);
		if (job != null) {
			return job.getID();
		}
		return TaskSchedulerHelper.scheduleEsaTask(title, operTestTask, cal,
				SCHEDULE_WEEKLY);
	}

	/**
	 * Schedule the default inventory harvesting job.
	 * 
	 * @return The job ID for the scheduled task
	 * @throws Exception
	 */
	public static final long scheduleDefaultInventoryHarvesting()
			throws Exception {
		// check for an existing job
		ITaskService taskService = (ITaskService) TaskSchedulerHelper
				.getService(ITaskService.class.getName());
		if (taskService == null) {
			throw new Exception("Cannot schedule: ITaskService is null");
		}
		ITask inventoryTask;
		try {
			inventoryTask = taskService.getByTaskID("ServiceAgentInventory");
		} finally {
			ungetService(ITaskService.class.getName());
		}
		

		/*
		 * Start now, rounded to a quarter hour
		 */
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int min = cal.get(Calendar.MINUTE);
		cal.set(Calendar.MINUTE, roundMinutes(min));
		cal.set(Calendar.SECOND, 0);

		String title = TaskTranslator.getString(Locale.getDefault(),
				"tasks.inventory.title");
		IJob job = getJobByName(title);
		if (job != null) {
			return job.getID();
		}
		return TaskSchedulerHelper.scheduleEsaTask(title, inventoryTask, cal,
				SCHEDULE_DAILY);
	}

	/**
	 * Schedule the default system information task.
	 * 
	 * @return The job ID for the scheduled task
	 * @throws Exception
	 */
	public static final long scheduleSystemInformation() throws Exception {
		// check for an existing job
		ITaskService taskService = (ITaskService) TaskSchedulerHelper
				.getService(ITaskService.class.getName());
		if (taskService == null) {
			throw new Exception("Cannot schedule: ITaskService is null");
		}
		ITask sysInfoTask;
		try {
			sysInfoTask = taskService.getByTaskID("EsaSystemMetrixTask");
		} finally {
			ungetService(ITaskService.class.getName());
		}
		String title = TaskTranslator.getString(Locale.getDefault(),
				SystemInfoTask.TASK_TITLE);
		// Returning here also skips the two one-time jobs below. They carry the same title, so any
		// one of the three jobs makes later calls return early.
		IJob job = getJobByName(title);
		if (job != null) {
			return job.getID();
		}

		/*
		 * Schedule separate one-time jobs.
		 * 
		 * Thirty-six hours from now in minutes
		 */
		TaskSchedulerHelper.scheduleOneTimeExecutionTask(title, sysInfoTask,
				36 * 60);
		/*
		 * Seven days from now in minutes
		 */
		TaskSchedulerHelper.scheduleOneTimeExecutionTask(title, sysInfoTask,
				60 * 24 * 7);

		/*
		 * Start now, rounded to a quarter hour
		 */
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		int min = cal.get(Calendar.MINUTE);
		cal.set(Calendar.MINUTE, roundMinutes(min));
		cal.set(Calendar.SECOND, 0);

		return TaskSchedulerHelper.scheduleEsaTask(title, sysInfoTask, cal,
				SCHEDULE_MONTHLY);
	}
	
	/**
	 * Maps a minute to the quarter boundary before it, with each quarter's upper end included:
	 * 1..15 give 0, 16..30 give 15, 31..45 give 30, 46..59 give 45. So 15 gives 0 and 16 gives 15.
	 * Zero, and any value outside 1..59, give 0.
	 */
	private static int roundMinutes(int min) {
		if (min > 0 && min <= 15) {
			return 0;
		} else if (min > 15 && min <= 30) {
			return 15;
		} else if (min > 30 && min <= 45) {
			return 30;
		} else if (min > 45 && min <= 59) {
			return 45;
		} else {
			return 0;
		}
	}


	/**
	 * Used for every job created here unless a caller passes its own flags to scheduleEsaTask.
	 */
	private final static int DEFAULT_ESA_TASK_FLAGS = 7296; // ESA Schedule Task flags

	/**
	 * Only these three codes are accepted by scheduleEsaTask; any other value throws
	 * IllegalArgumentException.
	 */
	public static final int SCHEDULE_DAILY = 1;

	public static final int SCHEDULE_WEEKLY = 2;

	public static final int SCHEDULE_MONTHLY = 3;

	public static final long scheduleEsaTask(String title, ITask task,
			Calendar cal, int scheduleType) throws Exception {
		return TaskSchedulerHelper.scheduleEsaTask(title, task, cal,
				scheduleType, DEFAULT_ESA_TASK_FLAGS);
	}

	public static final long scheduleEsaTask(String title, ITask task,
			Calendar cal, int scheduleType, int flags) throws Exception {
		if (scheduleType == SCHEDULE_WEEKLY) {
			return TaskSchedulerHelper
					.scheduleEsaTaskWeekly(title, task, cal, flags);
		} else if (scheduleType == SCHEDULE_DAILY) {
			return TaskSchedulerHelper
					.scheduleEsaTaskDayly(title, task, cal, flags);
		} else if (scheduleType == SCHEDULE_MONTHLY) {
			return TaskSchedulerHelper.scheduleEsaTaskMonthly(title, task, cal,
					flags);
		} else {
			throw new IllegalArgumentException("Invalid schedule type "
					+ scheduleType);
		}
	}

	/**
	 * Get the job by name
	 * 
	 * @param title
	 * @return The job by the given name, if it exists
	 * @throws Exception
	 */
	public static final IJob getJobByName(String title) throws Exception {
		IJobService jobService = (IJobService) TaskSchedulerHelper
				.getService(IJobService.class.getName());
		if (jobService == null) {
			throw new Exception("Cannot check task: IJobService is null");
		}
		try {
			return jobService.getJobByName(title);
		} finally {
			ungetService(IJobService.class.getName());
		}
	}

	/**
	 * Creates a one-time job that runs after the given delay
	 * 
	 * @param title
	 *            Job name
	 * @param task
	 *            Task to schedule
	 * @param delayInMinutes
	 *            The delay in minutes before the job runs
	 * @return job id of the scheduled task
	 * @throws Exception
	 */
	public static final long scheduleOneTimeExecutionTask(String title,
			ITask task, int delayInMinutes) throws Exception {
		// Obtain the service.
		IJobService jobService = (IJobService) TaskSchedulerHelper
				.getService(IJobService.class.getName());
		if (jobService == null) {
			throw new Exception("Cannot schedule: IJobService is null");
		}
		if (task == null) {
			ungetService(IJobService.class.getName());
			throw new Exception("Cannot schedule: taks is null");
		}

		/* specify a task to be run */
		ArrayList<ITask> taskList = new ArrayList<ITask>();
		taskList.add(task);

		/* configure job options */
		int flags = DEFAULT_ESA_TASK_FLAGS;
		List<IManageableElement> meList = new ArrayList<IManageableElement>();
		Calendar cal = Calendar.getInstance(Locale.getDefault());
		// The run window starts after the delay and ends 60 minutes later. A 2160-minute delay
		// from Monday 08:00 gives Tuesday 20:00 to 21:00. Calendar.add carries over day and month
		// ends.
		cal.add(Calendar.MINUTE, delayInMinutes);
		Date startDate = cal.getTime();
		cal.add(Calendar.MINUTE, 60);
		Date untilDate = cal.getTime();

		// At most one activation, so the job runs once.
		int maxActs = 1;
		int maxDays = 1;

		List<Date> custDateArray = null;
		int repeatType = 0;
		int frequency = 0;
		int endBasis = 0;
		int interval = 0;
		int intervalcount = 0;
		int weekend = 0;

		int[] selectedindices = new int[2];
		selectedindices[0] = 0;
		selectedindices[1] = 1;

		/* create the job */
		try {
			return jobService.addJob(title, taskList, meList, flags, maxActs,
					maxDays, startDate, untilDate, custDateArray, repeatType,
					frequency, endBasis, interval, intervalcount, weekend,
					selectedindices);
		} finally {
			ungetService(IJobService.class.getName());
		}
	}

	/*
	 * Creates a monthly scheduled job given the start date
	 */
	public static final long scheduleEsaTaskMonthly(String title, ITask task,
			Calendar cal, int flags) throws Exception {
		// Obtain the service.
		IJobService jobService = (IJobService) TaskSchedulerHelper
				.getService(IJobService.class.getName());
		if (jobService == null) {
			throw new Exception("Cannot schedule: IJobService is null");
		}
		if (task == null) {
			ungetService(IJobService.class.getName());
			throw new Exception("Cannot schedule: taks is null");
		}
		// specify a task to be run
		ArrayList<ITask> taskList = new ArrayList<ITask>();
		taskList.add(task);
		// configure job options
		List<IManageableElement> meList = new ArrayList<IManageableElement>();
		Date untilDate = new Date(Long.MAX_VALUE);
		int maxActs = Integer.MAX_VALUE;
		int maxDays = Integer.MAX_VALUE;
		List<Date> custDateArray = null;
		int repeatType = 4;
		int frequency = 0;
		int endBasis = 2;
		int interval = 2;
		int intervalcount = 0;
		int weekend = 0;
		int[] selectedindices = new int[1];
		// The single selected index is the start date's weekday in toDayIndex's Sunday-first
		// numbering.
		selectedindices[0] = toDayIndex(cal.get(Calendar.DAY_OF_WEEK));
		// create the job
		try {
			return jobService.addJob(title, taskList, meList, flags, maxActs,
					maxDays, cal.getTime(), untilDate, custDateArray, repeatType,
					frequency, endBasis, interval, intervalcount, weekend,
					selectedindices);
		} finally {
			ungetService(IJobService.class.getName());
		}
	}

	/*
	 * Creates a weekly scheduled job given the start date
	 */
	public static final long scheduleEsaTaskWeekly(String title, ITask task,
			Calendar cal, int flags) throws Exception {
		// Obtain the service.
		IJobService jobService = (IJobService) TaskSchedulerHelper
				.getService(IJobService.class.getName());
		if (jobService == null) {
			throw new Exception("Cannot schedule: IJobService is null");
		}
		if (task == null) {
			ungetService(IJobService.class.getName());
			throw new Exception("Cannot schedule: taks is null");
		}
		// specify a task to be run
		ArrayList<ITask> taskList = new ArrayList<ITask>();
		taskList.add(task);
		// configure job options
		List<IManageableElement> meList = new ArrayList<IManageableElement>();
		Date untilDate = null;
		int maxActs = Integer.MAX_VALUE;
		int maxDays = Integer.MAX_VALUE;
		List<Date> custDateArray = null;
		int repeatType = 3;
		int frequency = 0;
		int endBasis = 2;
		int interval = 2;
		int intervalcount = 0;
		int weekend = 0;
		int[] selectedindices = new int[1];
		selectedindices[0] = toDayIndex(cal.get(Calendar.DAY_OF_WEEK));
		// create the job
		try {
			return jobService.addJob(title, taskList, meList, flags, maxActs,
					maxDays, cal.getTime(), untilDate, custDateArray, repeatType,
					frequency, endBasis, interval, intervalcount, weekend,
					selectedindices);
		} finally {
			ungetService(IJobService.class.getName());
		}
	}

	/*
	 * Convert the Calendar day code to week day numbers used for scheduling
	 */
	private static int toDayIndex(int calendarDay) {
		if (calendarDay == Calendar.MONDAY) {
			return 1;
		} else if (calendarDay == Calendar.TUESDAY) {
			return 2;
		} else if (calendarDay == Calendar.WEDNESDAY) {
			return 3;
		} else if (calendarDay == Calendar.THURSDAY) {
			return 4;
		} else if (calendarDay == Calendar.FRIDAY) {
			return 5;
		} else if (calendarDay == Calendar.SATURDAY) {
			return 6;
		} else if (calendarDay == Calendar.SUNDAY) {
			return 0;
		} else {
			throw new IllegalArgumentException("Invalid day code "
					+ calendarDay);
		}
	}

	/*
	 * Creates a once a day scheduled job given the start date
	 */
	public static final long scheduleEsaTaskDayly(String title, ITask task,
			Calendar cal, int flags) throws Exception {
		// Obtain the service.
		IJobService jobService = (IJobService) TaskSchedulerHelper
				.getService(IJobService.class.getName());
		if (jobService == null) {
			throw new Exception("Cannot schedule: IJobService is null");
		}
		if (task == null) {
			ungetService(IJobService.class.getName());
			throw new Exception("Cannot schedule: taks is null");
		}
		// specify a task to be run
		ArrayList<ITask> taskList = new ArrayList<ITask>();
		taskList.add(task);
		// configure job options
		List<IManageableElement> meList = new ArrayList<IManageableElement>();
		Date untilDate = null;
		int maxActs = Integer.MAX_VALUE;
		int maxDays = Integer.MAX_VALUE;
		List<Date> custDateArray = null;
		int repeatType = 2;
		int frequency = 0;
		int endBasis = 2;
		int interval = 2;
		int intervalcount = 0;
		int weekend = 0;
		// The daily job selects no weekday indices.
		int[] selectedindices = new int[0];
		// create the job
		try {
			return jobService.addJob(title, taskList, meList, flags, maxActs,
					maxDays, cal.getTime(), untilDate, custDateArray, repeatType,
					frequency, endBasis, interval, intervalcount, weekend,
					selectedindices);
		} finally {
			ungetService(IJobService.class.getName());
		}
	}
}
