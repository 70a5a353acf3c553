package com.ibm.esa.workflow;

/**
 * Told when a task of a workflow returned false or threw.
 */
public interface ICatchAll {

	public void onTaskComplete(boolean taskReturn, Throwable taskThrow, ICaseContext context);
}
