/*
 * Decides whether a case belongs to the inventory flow. The context's content property must be an
 * Inventory whose data type is non-null and contains the word inventory.
 */
package com.ibm.esa.transmit.ecc.inventory.submit;

import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.transmit.ecc.internal.Activator;
import com.ibm.esa.workflow.ICaseContext;
import com.ibm.esa.workflow.ITrigger;

public class InventoryTransactionTrigger implements ITrigger {

	@SuppressWarnings("unchecked")
	public boolean trigger(ICaseContext context) {
		if(Activator.logger.isInfoEnabled()) {
			Activator.logger.info("Trigger called: "+context);
		}
		Object content = context.getProperties().get("content");
		if(content instanceof Inventory) {
			Inventory inv = (Inventory) content;
			String dataType = inv.getDataType();
			if(Activator.logger.isInfoEnabled()) {
				Activator.logger.info("InventoryTransactionTrigger is evaluating dataType as: "+dataType);
			}
			
			// Any data type containing inventory matches, for example data/inventory/hardware or
			// x-inventory, while data/problem does not.
			if((dataType != null) && ((dataType.startsWith("data/inventory")) || (dataType.contains("inventory")))) {
				return true;
			}
		}
		if(Activator.logger.isInfoEnabled()) {
			Activator.logger.info("not triggered");
		}
		return false;
	}
}
