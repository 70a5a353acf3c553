/*
 * Sends the assembled inventory report through the report context's submit call. A thrown
 * ECCException is logged rather than propagated, and the task returns true either way, so this
 * task never stops the flow.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.workflow.ReportContext;

public class InventorySubmitReportTask extends AbstractInventoryTask {

	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {
		InventoryReportContext irc = context.getReport();
		try {
			irc.submitInventoryReport();
			if(Activator.logger.isInfoEnabled()) {
				Activator.logger.info("submitted inventory report");
			}
		} catch (ECCException e) {
			Activator.logger.warn("error submitting inventory report", e);
		}
		
		return true;
	}
}
