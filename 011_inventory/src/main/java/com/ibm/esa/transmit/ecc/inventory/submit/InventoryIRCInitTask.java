/*
 * Creates a fresh, empty InventoryReportContext and stores it as the case's report, so tasks that
 * later call getReport have an object to fill. It always returns true.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.workflow.ReportContext;

public class InventoryIRCInitTask extends AbstractInventoryTask {

	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {
		InventoryReportContext irc = new InventoryReportContext();
		context.setReport(irc);
		return true;
	}
}
