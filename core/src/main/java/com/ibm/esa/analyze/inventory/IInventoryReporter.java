package com.ibm.esa.analyze.inventory;

import com.ibm.esa.inventory.Inventory;

/**
 * Takes collected inventory and hands it to the communicator.
 */
public interface IInventoryReporter {

	public void reportInventory(Inventory inventory);

	public void reportInventory(Inventory[] inventory);
}
