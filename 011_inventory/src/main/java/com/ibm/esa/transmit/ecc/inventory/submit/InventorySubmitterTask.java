/*
 * Gets the submitter identity for the case from Submitter.getSubmitter and sets it on the report
 * already stored in the context. It always returns true.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.ecc.protocol.Identity;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.Submitter;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.workflow.ReportContext;

public class InventorySubmitterTask extends AbstractInventoryTask {

	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {
		Identity submitter = Submitter.getSubmitter(context);
		InventoryReportContext irc = context.getReport();
		irc.setSubmitter(submitter);
		return true;
	}
}
