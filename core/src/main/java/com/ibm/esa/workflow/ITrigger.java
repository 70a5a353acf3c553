package com.ibm.esa.workflow;

/**
 * Decides whether a workflow takes a case.
 */
public interface ITrigger {

	/**
	 * @return true if the workflow runs this case
	 */
	public boolean trigger(ICaseContext context);
}
