package com.ibm.esa.workflow;

/**
 * Told when a case has run through its workflow, successfully or not.
 */
public interface IValidator {

	public void onWorkflowComplete(boolean success, Throwable throwable, ICaseContext context);
}
