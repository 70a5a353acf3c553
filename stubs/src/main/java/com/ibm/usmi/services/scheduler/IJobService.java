/*
 * Stand-in for the management server's job scheduler (the host program cannot be had). The
 * stand-in host bundle (stubs.host) registers an implementation.
 */
package com.ibm.usmi.services.scheduler;

import com.ibm.usmi.services.manageableelement.IManageableElement;
import com.ibm.usmi.services.task.ITask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface IJobService {
	/**
	 * Schedules tasks.
	 * @param repeatType 0 once, 2 daily, 3 weekly, 4 monthly
	 * @param selectedIndices for weekly and monthly jobs the weekdays (0 Sunday .. 6 Saturday)
	 * @return the job id
	 */
	long addJob(String name, ArrayList<ITask> tasks, List<IManageableElement> targets, int flags, int maxActivations,
			int maxDays, Date startDate, Date untilDate, List<Date> customDates, int repeatType, int frequency,
			int endBasis, int interval, int intervalCount, int weekend, int[] selectedIndices) throws Exception;

	IJob getJobByName(String name) throws Exception;

	void deleteJob(long id) throws Exception;
}
