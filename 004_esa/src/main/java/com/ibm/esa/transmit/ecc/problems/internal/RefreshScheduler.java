package com.ibm.esa.transmit.ecc.problems.internal;

import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.osgi.framework.BundleContext;

/**
 * Schedules the periodic refresh of the problem status.
 */
public class RefreshScheduler {
	// input of bundle context
	private BundleContext bc;
	// Timer value
	public static final String PROBLEM_REFRESH_TIMER = "problem.refresh.timer";
	// 24 hours
	private static final long HOURS_24 = 24 * 60 * 60 * 1000;
	/**
	 * 30 * 60 * 100 = 180,000 ms, which is 3 minutes. HOURS_24 is 86,400,000 ms.
	 */
	private static final long MINIMUM_DELAY = 30 * 60 * 100; // 3 minutes

	/**
	 * Creating a SimpleTimer sets its static context, which every static timer call below needs.
	 */
	public RefreshScheduler(BundleContext context) {
		this.bc = context;
		// Init timer
		new SimpleTimer(context);
	}

	/**
	 * Determines when the next refresh is due and schedules it.
	 */
	public void open() {
		// find last state of problem refresh
		Date next = SimpleTimer.nextSchedule(PROBLEM_REFRESH_TIMER, HOURS_24);
		// With no stored time, the current time is stored, so the first refresh is 24 hours away.
		if (next == null) {
			// no previous state - start counting from now
			SimpleTimer.initNow(PROBLEM_REFRESH_TIMER);
			next = SimpleTimer.nextSchedule(PROBLEM_REFRESH_TIMER, HOURS_24);
		}
		// schedule refresh
		this.schedule(next);
		return;
	}

	/**
	 * Schedules the problem refresh operation from the given date
	 * 
	 * @param next
	 *            the date on which the schedule should now be scheduled if it
	 *            was missed.
	 */
	private void schedule(Date next) {
		// create the job for refresh and schedule it
		Job refreshJob = new Job(PROBLEM_REFRESH_TIMER) {
			// Inside the job, schedule(HOURS_24) is the Job's own method. It reruns 24 hours later
			// even if the refresh throws, and without the minimum-delay clamp.
			protected IStatus run(IProgressMonitor progress) {
				try {
					// retrieve any modified case
					new ProblemRefresher(
							bc);
					// update the timer on how long to wait next time.
					SimpleTimer.touch(PROBLEM_REFRESH_TIMER);
					// The timer is touched only when the refresh returned normally.
					progress.done();
					return Status.OK_STATUS;
				} finally {
					// schedule again
					this.schedule(HOURS_24);
				}
			}
		};

		// find the delay for the problem refresh to start
		long delay = next.getTime() - System.currentTimeMillis();

		// find the non-aggressive delay in case the schedule was missed
		if (delay < MINIMUM_DELAY) {
			// A missed or imminent time still waits 3 minutes.
			delay = MINIMUM_DELAY;
		}

		// schedule refresh problem job
		refreshJob.schedule(delay);
	}
}
