/*
 * Copies the contacts and location chosen for the case's system onto the inventory report. When
 * the context has no system ID, it falls back to the primary system ID. It always returns true.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Contact;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.workflow.ReportContext;

public class InventoryContactLocationTask extends AbstractInventoryTask {

	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {
		InventoryReportContext irc = context.getReport();
		String systemId = context.getSystemId();
		if(systemId == null) {
			systemId = "PrimarySystem";
		}
		Contact[] contacts = ECCContactLocationSelector.getInstance().getECCContacts(systemId);
		// A null result leaves whatever the report already holds unchanged.
		if(contacts != null) {
			irc.setContacts(contacts);
		}
		Address location = ECCContactLocationSelector.getInstance().getECCLocation(systemId);
		if(location != null) {
			irc.setSubjectLocation(location);
		}
		return true;
	}
}
