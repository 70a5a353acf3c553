package com.ibm.esa.transmit.ecc.problems.submit;

import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.IValidator;

/**
 * Validator for the problem submit result
 */
public class ProblemValidator implements IValidator {

    /**
     * Called when the workflow is complete; does nothing
     * 
     * @param taskReturn
     *            the return value of the task; false if one of the tasks quit the case
     * @param taskThrow
     *            the throwable if any thrown from the task execution
     * @param context
     *            the context of the task
     */
    public void onWorkflowComplete(boolean taskReturn, Throwable taskThrow, ICaseContext context) {
    	// The result, throwable and context are all ignored; failures surface only through the
    	// tasks' own logging.
    	return;
    }
}
