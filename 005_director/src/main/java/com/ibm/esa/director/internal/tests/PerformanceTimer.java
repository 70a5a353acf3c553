package com.ibm.esa.director.internal.tests;

/**
 * Measures the time between startTiming and stopTiming, in milliseconds.
 */
public class PerformanceTimer {

	private final String name;
	private long start;
	private long stop;

	public PerformanceTimer(String name) {
		this.name = name;
	}

	public void startTiming() {
		start = System.currentTimeMillis();
		stop = 0;
	}

	public void stopTiming() {
		stop = System.currentTimeMillis();
	}

	/**
	 * @return the time between start and stop, or up to now while still timing
	 */
	public long getElapsedTime() {
		return (stop == 0 ? System.currentTimeMillis() : stop) - start;
	}

	public String toString() {
		return name + ": " + getElapsedTime() + " ms";
	}
}
