/*
 * Workflow validator whose completion callback is empty, so task results and errors are ignored.
 */
package com.ibm.esa.transmit.ecc.problems.eed;

import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.IValidator;

public class EEDValidator implements IValidator {

	public void onWorkflowComplete(boolean taskReturn, Throwable taskThrow,ICaseContext ctxt) {
	}

}
