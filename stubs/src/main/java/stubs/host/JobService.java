/*
 * Part of the stand-in host (the management server cannot be had): the job scheduler. A job runs
 * its tasks through the task service at its start date and then again by its repeat type
 * (2 daily, 3 weekly, 4 monthly; 0 once), until its until date.
 */
package stubs.host;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJob;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.task.ITask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class JobService implements IJobService {
	private final TaskService taskService;
	private final Timer timer = new Timer("host job scheduler", true);
	private final Map<Long, Job> jobs = new ConcurrentHashMap<Long, Job>();
	private long nextId = 1;

	public JobService(TaskService taskService) {
		this.taskService = taskService;
	}

	public class Job implements IJob {
		final long id;
		final String name;
		final List<ITask> tasks;
		final List<IManageableElement> targets;
		final int repeatType;
		final Date untilDate;
		Date nextRun;
		int runs;
		TimerTask timerTask;

		Job(long id, String name, List<ITask> tasks, List<IManageableElement> targets, int repeatType, Date start, Date until) {
			this.id = id;
			this.name = name;
			this.tasks = tasks;
			this.targets = targets;
			this.repeatType = repeatType;
			this.nextRun = start != null ? start : new Date();
			this.untilDate = until;
		}

		public long getID() {
			return id;
		}

		public String getName() {
			return name;
		}

		public Date getNextRun() {
			return nextRun;
		}

		public int getRuns() {
			return runs;
		}

		public String toString() {
			return id + " " + name + " next=" + nextRun + " repeat=" + repeatType + " runs=" + runs;
		}
	}

	public synchronized long addJob(String name, ArrayList<ITask> tasks, List<IManageableElement> targets, int flags,
			int maxActivations, int maxDays, Date startDate, Date untilDate, List<Date> customDates, int repeatType,
			int frequency, int endBasis, int interval, int intervalCount, int weekend, int[] selectedIndices) {
		Job job = new Job(nextId++, name, new ArrayList<ITask>(tasks), targets, repeatType, startDate, untilDate);
		jobs.put(job.id, job);
		schedule(job);
		return job.id;
	}

	private void schedule(final Job job) {
		if (job.untilDate != null && job.nextRun.after(job.untilDate)) return;
		job.timerTask = new TimerTask() {
			public void run() {
				runNow(job);
				Date next = next(job.nextRun, job.repeatType);
				if (next != null && jobs.containsKey(job.id)) {
					job.nextRun = next;
					schedule(job);
				}
			}
		};
		timer.schedule(job.timerTask, job.nextRun);
	}

	/** The date after the given one for a repeat type, null for a one-time job. */
	static Date next(Date last, int repeatType) {
		Calendar c = Calendar.getInstance();
		c.setTime(last);
		switch (repeatType) {
		case 2:
			c.add(Calendar.DAY_OF_MONTH, 1);
			break;
		case 3:
			c.add(Calendar.WEEK_OF_YEAR, 1);
			break;
		case 4:
			c.add(Calendar.MONTH, 1);
			break;
		default:
			return null;
		}
		return c.getTime();
	}

	/** Starts the job's tasks now, as its timer would. */
	public void runNow(Job job) {
		job.runs++;
		for (ITask task : job.tasks) taskService.activateNoninteractiveTask(task, job.targets, null);
	}

	public IJob getJobByName(String name) {
		for (Job job : jobs.values()) {
			if (job.name.equals(name)) return job;
		}
		return null;
	}

	public Job getJob(long id) {
		return jobs.get(id);
	}

	public List<Job> getJobs() {
		return new ArrayList<Job>(jobs.values());
	}

	public void deleteJob(long id) {
		Job job = jobs.remove(id);
		if (job != null && job.timerTask != null) job.timerTask.cancel();
	}

	public void stop() {
		timer.cancel();
	}
}
