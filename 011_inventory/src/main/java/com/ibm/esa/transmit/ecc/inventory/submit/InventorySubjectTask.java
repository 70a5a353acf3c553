/*
 * Builds the hardware identity that the report describes from the system's properties and stores
 * it as the report subject. Product, serial number and host name are each set only when their
 * properties are present. The country comes from the ECC location chosen for the system ID, and
 * the ID comes from the system's profile entity ID.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.common.ProfileContext;
import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.ecc.protocol.Address;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.IdentityType;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.ProfileFactory;
import com.ibm.esa.transmit.ecc.enable.ECCContactLocationSelector;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.workflow.ReportContext;

import java.util.Dictionary;

public class InventorySubjectTask extends AbstractInventoryTask {

	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {
		InventoryReportContext irc = context.getReport();
		Dictionary properties = context.getSystem().getProperties();
		Identity subject = new Identity();
		subject.setType(IdentityType.hardware);
		Object type, model = null;
		type = properties.get("system.ibm.machine.type");
		model = properties.get("system.ibm.machine.model");
		// Product needs both type and model, joined with slashes after the fixed prefix. For
		// example, type 1234 and model A5 give the prefix followed by /1234/A5.
		if(type != null && model != null) {
			subject.setProduct("IBM/"+type+"/"+model);
		}
		Object serial = properties.get("system.serial");
		if(serial != null) {
			subject.setSerialNumber(serial.toString());
		}
		Object hostName = properties.get("system.host.name");
		if(hostName != null) {
			subject.setHostName(hostName.toString());
		}
		String systemId = context.getSystemId();
		Address address = ECCContactLocationSelector.getInstance().getECCLocation(systemId);
		subject.setCountry(address.getCountry());
		ProfileContext profile = ProfileFactory.getProfile(systemId);
		try {
			subject.setId(profile.getEntityId());
		} catch (ECCException e) {
			Activator.logger.warn("unable to get profile entity id for: "+systemId, e);
		}
		irc.setSubject(subject);
		return true;
	}
}
