package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ICatchAll;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;

public class InventoryCatchall implements ICatchAll {

	@SuppressWarnings("unchecked")
	public void onTaskComplete(boolean taskReturn, Throwable taskThrow, ICaseContext context) {
		// Runs only when a task failed, by returning false or by throwing, and a context exists.
		// It stores the throwable, if any, under "exception" for later tasks to report.
		if(context != null && (!taskReturn || taskThrow != null)) {
			if(Activator.logger.isWarnEnabled()) {
				Activator.logger.warn("Inventory's catchall is getting invoked for taskReturn: "+taskReturn+" and taskThrow: "+taskThrow);
			}
			ReportContext<Inventory, InventoryReportContext> rc = (ReportContext<Inventory, InventoryReportContext>) context;
			Dictionary properties = rc.getProperties();
			if(taskThrow != null) {
				properties.put("exception", taskThrow);
			}
		}
	}
}
