/*
 * Wraps the inventory's data file in an ECC inventory object and attaches it to the report. The
 * descriptor comes from an optional IDescriptorSelector OSGi service, keyed by data type, system
 * properties and file name. If there is no service or no match, a "Default" descriptor holding the
 * data type is used. ECC errors are logged and swallowed, so the task always returns true and the
 * report may be left without inventory.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.inventoryservice.InventoryReportContext;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.descriptor.Descriptor;
import com.ibm.esa.transmit.descriptor.IDescriptorSelector;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.transmit.ecc.inventory.AbstractInventoryTask;
import com.ibm.esa.workflow.ReportContext;

import java.io.File;
import java.util.Dictionary;

import org.osgi.framework.ServiceReference;

public class InventoryDataTask extends AbstractInventoryTask {

	@SuppressWarnings("unchecked")
	public boolean apply(ReportContext<Inventory, InventoryReportContext> context) {
		Inventory inv = context.getContent();
		InventoryReportContext irc = context.getReport();
		File[] files = new File[] { inv.getData() };

		for(File file : files) {
			try {
				com.ibm.ecc.inventoryservice.Inventory eccInv = new com.ibm.ecc.inventoryservice.Inventory(file, "text/xml/ibm-cdm.resource-collection");
				eccInv.setDescription("ESA/SD Inventory");
				Dictionary system = context.getSystem().getProperties();
				IDescriptorSelector selector = getSelector();
				Descriptor descriptor = selector == null ? null : selector.getDescriptor(inv.getDataType(), system, file.getName());
				if(descriptor == null) {
				   descriptor = new Descriptor("Default", inv.getDataType()); 
				   Activator.logger.warn("No descriptor found using default:"+ inv.getDataType());
				}
				Activator.logger.warn("Found descriptorType: "+ inv.getDataType());
				Activator.logger.warn("Found descriptor: "+ descriptor.toString());
				// Replaces the fixed description set just above with the descriptor's name.
				eccInv.setDescription(descriptor.getName());
				eccInv.setDescriptor(descriptor.getValue());
				eccInv.setCollectionEnabled(false);
				irc.setInventory(eccInv);
			} catch (ECCException e) {
				Activator.logger.warn("unable to populate inventory data", e);
			}
		}
		return true;
	}
	
	/**
	 * Looks the selector up in the bundle context on each call. It returns null when no service is
	 * registered, and apply treats that as no descriptor.
	 */
	protected IDescriptorSelector getSelector() {
		ServiceReference ref = Activator.context.getServiceReference(IDescriptorSelector.class.getName());
		if(ref != null) {
			IDescriptorSelector selector = (IDescriptorSelector) Activator.context.getService(ref);
			return selector;
		} else {
			return null;
		}
	}
}
