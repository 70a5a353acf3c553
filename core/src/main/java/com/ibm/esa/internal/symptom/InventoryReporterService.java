/*
 * Passes inventories to the communicator. A tracker opened in start() follows the IIBMCommunicator
 * service, and each report looks the communicator up at that moment. Whatever arrives while none
 * is available is logged and dropped, not queued.
 */
package com.ibm.esa.internal.symptom;

import com.ibm.esa.analyze.inventory.IInventoryReporter;
import com.ibm.esa.comm.IIBMCommunicator;
import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.logging.Log;
import com.ibm.esa.logging.LogFactory;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The inventory reporter: hands each collected inventory to the communicator.
 */
public class InventoryReporterService implements IInventoryReporter {

	private static final Log logger = LogFactory.getLog(InventoryReporterService.class);

	private final BundleContext context;
	private final ServiceTracker communicatorTracker;
	private ServiceRegistration registration;

	public InventoryReporterService(BundleContext context) {
		this.context = context;
		// Created in the constructor but opened only in start(); before that getService() returns
		// null.
		this.communicatorTracker = new ServiceTracker(context, IIBMCommunicator.class.getName(), null);
	}

	public void start() {
		communicatorTracker.open();
		registration = context.registerService(IInventoryReporter.class.getName(), this, null);
	}

	/**
	 * Unregisters first, so no report arrives after the tracker has closed.
	 */
	public void stop() {
		if (registration != null) {
			registration.unregister();
			registration = null;
		}
		communicatorTracker.close();
	}

	public void reportInventory(Inventory inventory) {
		if (inventory == null) {
			return;
		}
		IIBMCommunicator communicator = (IIBMCommunicator) communicatorTracker.getService();
		if (communicator == null) {
			logger.warn("No communicator to submit the inventory to: " + inventory);
			return;
		}
		communicator.submitInventory(inventory);
	}

	/**
	 * A null array does nothing, and null entries are skipped by the single-inventory method.
	 */
	public void reportInventory(Inventory[] inventory) {
		for (int i = 0; inventory != null && i < inventory.length; i++) {
			reportInventory(inventory[i]);
		}
	}
}
