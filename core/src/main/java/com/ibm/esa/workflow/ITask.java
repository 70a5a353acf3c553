package com.ibm.esa.workflow;

/**
 * One step of a workflow.
 */
public interface ITask {

	/**
	 * @return true to go on with the next task, false to quit the case
	 */
	public boolean apply(ICaseContext context);
}
