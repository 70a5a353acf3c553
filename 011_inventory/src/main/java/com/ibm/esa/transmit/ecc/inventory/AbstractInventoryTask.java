/*
 * Base class for the inventory workflow tasks. The generic apply accepts any case context and
 * narrows a ReportContext to the inventory-typed form before handing it to the subclass overload.
 * Any other context type is logged and ends the flow by returning false.
 */
package com.ibm.esa.transmit.ecc.inventory;

import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITask;
import com.ibm.esa.workflow.ReportContext;

public abstract class AbstractInventoryTask implements ITask {

	@SuppressWarnings("unchecked")
	public boolean apply(ICaseContext context) {
		if(context instanceof ReportContext) {
			// The cast is unchecked, so the generic types are not verified at runtime.
			return apply((ReportContext<Inventory, InventoryReportContext>) context);
		} else {
			Activator.logger.warn("inventory flow found invalid context of type: "+context.getClass().getName()+". quitting flow.");
			return false;
		}
	}
	
	public abstract boolean apply(ReportContext<Inventory, InventoryReportContext> context);
}
