/*
 * Writes the outcome of an inventory submission to the audit log and, on failure, also sends an
 * operational notification. Success means a report exists in the submittedInventory state, and it
 * is logged as hardware or software according to the content's kind. Otherwise the error comes
 * from the report's first exception or, failing that, from the "exception" property that
 * InventoryCatchall stores. The message key and the SNMP details are then built from that error
 * and the system properties. It always returns true.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.common.ECCExceptionIfc;
import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.ecc.inventoryservice.InventoryReportContextState;
import com.ibm.esa.audit.AuditLogManager;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.notification.NotificationManager;
import com.ibm.esa.notification.NotificationSNMPInfo;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;

public class InventoryNotificationTask extends AbstractInventoryTask {

	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {
		InventoryReportContext irc = context.getReport();
		Inventory inventory = context.getContent();
		String messageKey = null;
		Throwable ret_error = null;
		Object[] parms = new Object[0];
		
		// A null report counts as failure, which is the case when no report was stored in the
		// context.
		if(irc != null && irc.getState().equals(InventoryReportContextState.submittedInventory)) {
			if(inventory.isHardware()) {
				AuditLogManager.log("ea_service_information_send_success_hardware");
			} else {
				if(inventory.isSoftware()) {
					AuditLogManager.log("ea_service_information_send_success_software");
				}
			}
		} else {
			ECCExceptionIfc[] exceptions = irc != null ? irc.getExceptions() : null;
			if(exceptions != null && exceptions.length > 0) {
				ret_error = (Throwable) exceptions[0];
			}
			if(ret_error == null) {
				ret_error = (Throwable) context.getProperties().get("exception");
			}
			// Keys ending in _r take the error message as a parameter. The _i keys, used when no
			// error object is found, take none.
			if(ret_error != null) {
				if(inventory.isHardware()) {
					messageKey = "ea_service_information_send_failed_hardware_r";
					parms = new Object[] {ret_error.getMessage()};
				} else {
					messageKey = "ea_service_information_send_failed_software_r";
					parms = new Object[] {ret_error.getMessage()};
				}
			} else {
				if(inventory.isHardware()) {
					messageKey = "ea_service_information_send_failed_hardware_i";
				} else {
					messageKey = "ea_service_information_send_failed_software_i";
				}
			}
			if(messageKey != null) {
				AuditLogManager.log(messageKey, parms);
				
				Dictionary system = context.getSystem().getProperties();
				NotificationSNMPInfo info = new NotificationSNMPInfo();
				info.setMachineManufacturer(system.get("system.manufacturer").toString());
				Object type = system.get("system.ibm.machine.type");
				Object model = system.get("system.ibm.machine.model");
				// Type and model are reported only as a pair. If either is missing, the generic
				// system.model value is sent as the model and no type is set.
				if(type != null && model != null) {
					info.setMachineType(type.toString());
					info.setMachineModel(model.toString());
				} else {
					info.setMachineModel(system.get("system.model").toString());
				}
				info.setMachineSerialNo(system.get("system.serial").toString());
				info.setIbmSaSysName(system.get("system.name").toString());
				info.setIbmSaEventType(20);
				info.setIbmSaEventDesc(AuditLogManager.getMessage(messageKey, parms));
				NotificationManager.sendNotification(2, AuditLogManager.getMessage("common_operational_notification_subject"), info.getIbmSaEventDesc(), info);
			}
		}

		return true;
	}
}
