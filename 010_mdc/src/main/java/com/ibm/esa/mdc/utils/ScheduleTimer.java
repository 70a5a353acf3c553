/*
 * Holds one shared daemon Timer, created when the class loads, that runs each added task once
 * after a delay given in seconds.
 */
package com.ibm.esa.mdc.utils;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduleTimer {

	private static Timer scheduleTimer = null;
	static {
		init();
	}

	public static synchronized void init() {
		if (scheduleTimer == null) {
			scheduleTimer = new Timer(true);
		}
	}

	public static synchronized void addTask(TimerTask tt, long delayinSecs) {
		// Converts seconds to the milliseconds Timer expects, so 5 becomes 5000.
		scheduleTimer.schedule(tt, delayinSecs * 1000);
	}

	public static synchronized int purge() {
		return scheduleTimer.purge();
	}
}
