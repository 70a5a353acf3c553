/*
 * Supplies an empty onWorkflowComplete, so completion of the ACL workflow triggers no action here.
 */
package com.ibm.esa.transmit.ecc.problems.acl;

import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.IValidator;

public class ACLValidator implements IValidator {

	public void onWorkflowComplete(boolean taskReturn, Throwable taskThrow,
			ICaseContext context) {
	}
}
