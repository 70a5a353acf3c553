package com.ibm.esa.transmit;

import java.io.File;

/**
 * Told whether the transmission of an inventory file succeeded.
 */
public interface InventoryTransmissionListener {

	public void transmissionComplete(File file);

	public void transmissionFailed(File file);
}
