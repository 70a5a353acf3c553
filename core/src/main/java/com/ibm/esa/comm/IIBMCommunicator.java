package com.ibm.esa.comm;

import com.ibm.esa.inventory.Inventory;
import com.ibm.esa.symptom.Symptom;

/**
 * Sends problems and inventory to the support service.
 */
public interface IIBMCommunicator {

	public void submitSymptom(Symptom symptom);

	public void submitInventory(Inventory inventory);
}
