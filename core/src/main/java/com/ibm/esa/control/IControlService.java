package com.ibm.esa.control;

/**
 * Tells whether the agent runs or has been suspended by the user, and suspends or resumes it.
 */
public interface IControlService {

	public static final int RUNNING = 0;

	public static final int SUSPENDED = 1;

	/**
	 * @return 0 running, 1 suspended
	 */
	public int getControlStatus();

	public void suspend();

	public void resume();
}
