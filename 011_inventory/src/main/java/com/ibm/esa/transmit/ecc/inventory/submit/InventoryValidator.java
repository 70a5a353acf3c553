/*
 * Receives the workflow-completion callback for inventory flows and takes no action on it.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.IValidator;

public class InventoryValidator implements IValidator {

	public void onWorkflowComplete(boolean taskReturn, Throwable taskThrow, ICaseContext context) {
		
	}
}
