/*
 * Reads the report state after submission and turns it into a communicator event for listeners.
 * The event is a success when the state is submittedInventory and a failure otherwise. Both kinds
 * carry the system, the inventory content and its data type as descriptor, and the failure event
 * also carries the first ECC exception. The task always returns true, whatever the outcome.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ECCExceptionIfc;
import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.ecc.inventoryservice.InventoryReportContextState;
import com.ibm.esa.comm.IBMCommunicatorEvent;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.transmit.utils.CommunicatorEventHelper;
import com.ibm.esa.transmit.utils.CommunicatorEventHelper.EventBuilder;
import com.ibm.esa.workflow.ReportContext;

public class InventoryHandleResponseTask extends AbstractInventoryTask {

	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {

		InventoryReportContext irc = context.getReport();
		if(Activator.logger.isInfoEnabled()) {
			Activator.logger.info("inventory report status checked and it was: "+irc.getState());
		}
		if(irc.getState().equals(InventoryReportContextState.submittedInventory)) {
			if(Activator.logger.isInfoEnabled()) {
				Activator.logger.info("Inventory report complete");
			}
			processSuccess(context);
		} else {
			// Logs the exception count, or the word No when the report holds no exception array.
			Activator.logger.warn("Inventory report did not succeeed. "+ ((irc.getExceptions() != null) ? irc.getExceptions().length : "No") +" exceptions found");
			processError(context);
		}
		return true;
	}
	
	@SuppressWarnings("unchecked")
	public void processSuccess(ReportContext<Inventory, InventoryReportContext> rc) {
		InventoryReportContext r = rc.getReport();
		
		IBMCommunicatorEvent e = new EventBuilder()
			.system(rc.getSystem())
			.success()
			.content(rc.getContent())
			.inventory()
			.descriptor(rc.getContent().getDataType())
			.build();
		CommunicatorEventHelper.notifyListeners(e);
	}
	
	@SuppressWarnings("unchecked")
	public void processError(ReportContext<Inventory, InventoryReportContext> rc) {
		InventoryReportContext r = rc.getReport();
		ECCException e = null;
		ECCExceptionIfc[] exceptions = r.getExceptions();
		// Only the first exception is passed on. With a null or empty array, the event is built
		// with a null exception.
		if(exceptions != null && exceptions.length > 0) {
			// The cast expects each reported exception to be an ECCException.
			e = (ECCException) exceptions[0];
		}
		IBMCommunicatorEvent evt = new EventBuilder()
			.system(rc.getSystem())
			.failure()
			.content(rc.getContent())
			.inventory()
			.descriptor(rc.getContent().getDataType())
			.exception(e)
			.build();
		CommunicatorEventHelper.notifyListeners(evt);
	}
}
