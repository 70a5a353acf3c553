/*
 * Part of the stand-in host (the management server cannot be had): the job scheduler. A job runs
 * its tasks through the task service at its start date and then again by its repeat type
 * (2 daily, 3 weekly, 4 monthly; 0 once), until its until date. A repeating job whose start date
 * has passed first runs at its next time; a one-time job whose date has passed runs at once. The
 * jobs are kept in a file over restarts, by task id (tasks are found again through the task service).
 */
package stubs.host;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.scheduler.IJob;
import com.ibm.usmi.services.scheduler.IJobService;
import com.ibm.usmi.services.task.ITask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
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
	private final File store;
	private final Timer timer = new Timer("host job scheduler", true);
	private final Map<Long, Job> jobs = new ConcurrentHashMap<Long, Job>();
	private long nextId = 1;

	/**
	 * @param store the file the jobs are kept in over restarts, null to keep them in memory only
	 */
	public JobService(TaskService taskService, File store) {
		this.taskService = taskService;
		this.store = store;
		load();
	}

	public class Job implements IJob {
		final long id;
		final String name;
		final List<String> taskIDs = new ArrayList<String>();
		final List<String> targetIDs = new ArrayList<String>();
		final int repeatType;
		final Date untilDate;
		Date nextRun;
		int runs;
		TimerTask timerTask;

		Job(long id, String name, int repeatType, Date start, Date until) {
			this.id = id;
			this.name = name;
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
			return id + " " + name + " tasks=" + taskIDs + " next=" + nextRun + " repeat=" + repeatType + " runs=" + runs;
		}
	}

	public synchronized long addJob(String name, ArrayList<ITask> tasks, List<IManageableElement> targets, int flags,
			int maxActivations, int maxDays, Date startDate, Date untilDate, List<Date> customDates, int repeatType,
			int frequency, int endBasis, int interval, int intervalCount, int weekend, int[] selectedIndices) {
		Job job = new Job(nextId++, name, repeatType, startDate, untilDate);
		for (ITask t : tasks) {
			taskService.register(t);
			job.taskIDs.add(t.getTaskID());
		}
		if (targets != null) for (IManageableElement e : targets) job.targetIDs.add(e.getGUID());
		jobs.put(job.id, job);
		schedule(job);
		save();
		return job.id;
	}

	private void schedule(final Job job) {
		// a repeating job whose start lies in the past runs at its next time from now on
		Date next;
		while (job.nextRun.getTime() < System.currentTimeMillis() - 1000 && (next = next(job.nextRun, job.repeatType)) != null) {
			job.nextRun = next;
		}
		if (job.untilDate != null && job.nextRun.after(job.untilDate)) return;
		job.timerTask = new TimerTask() {
			public void run() {
				runNow(job);
				Date next = next(job.nextRun, job.repeatType);
				if (next != null && jobs.containsKey(job.id)) {
					job.nextRun = next;
					schedule(job);
				} else {
					jobs.remove(job.id);
				}
				save();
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
		List<IManageableElement> targets = new ArrayList<IManageableElement>();
		for (String guid : job.targetIDs) {
			IManageableElement e = HostStore.getDefault().getElement(guid);
			if (e != null) targets.add(e);
		}
		for (String taskID : job.taskIDs) {
			ITask task = taskService.getByTaskID(taskID);
			if (task != null) taskService.activateNoninteractiveTask(task, targets, null);
			else System.err.println("Host: job " + job.name + ": no task " + taskID);
		}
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
		save();
	}

	public void stop() {
		timer.cancel();
	}

	/** Writes the jobs: one line per job, id|name|tasks|targets|repeat|next|until (dates in ms, -1 none). */
	private synchronized void save() {
		if (store == null) return;
		try {
			store.getParentFile().mkdirs();
			PrintWriter out = new PrintWriter(store, "UTF-8");
			try {
				for (Job j : jobs.values()) {
					out.println(j.id + "|" + j.name + "|" + join(j.taskIDs) + "|" + join(j.targetIDs) + "|" + j.repeatType + "|"
							+ j.nextRun.getTime() + "|" + (j.untilDate != null ? j.untilDate.getTime() : -1));
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			System.err.println("Host: cannot save jobs to " + store + ": " + e);
		}
	}

	private synchronized void load() {
		if (store == null || !store.isFile()) return;
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(store), "UTF-8"));
			try {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					String[] f = line.split("\\|", -1);
					if (f.length < 7) continue;
					long until = Long.parseLong(f[6]);
					Job job = new Job(Long.parseLong(f[0]), f[1], Integer.parseInt(f[4]), new Date(Long.parseLong(f[5])),
							until < 0 ? null : new Date(until));
					for (String t : f[2].split(",")) if (t.length() > 0) job.taskIDs.add(t);
					for (String t : f[3].split(",")) if (t.length() > 0) job.targetIDs.add(t);
					jobs.put(job.id, job);
					nextId = Math.max(nextId, job.id + 1);
					schedule(job);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			System.err.println("Host: cannot read jobs from " + store + ": " + e);
		}
	}

	private static String join(List<String> l) {
		StringBuilder sb = new StringBuilder();
		for (String s : l) sb.append(sb.length() > 0 ? "," : "").append(s);
		return sb.toString();
	}
}
