/*
 * Forwards inventory reports to an IInventoryReporter service tracked in the OSGi registry, and
 * builds Inventory objects stamped with this provider's id. The constructor opens the tracker so
 * that getService can return a registered reporter; createInventory with a boolean maps the full
 * or delta choice to a data-type string.
 */
package com.ibm.esa.director.internal.inventory;

import com.ibm.esa.analyze.inventory.IInventoryReporter;
import com.ibm.esa.inventory.Inventory;

import java.io.File;

import org.osgi.framework.BundleContext;
import org.osgi.util.tracker.ServiceTracker;

public class InventoryReporter extends ServiceTracker implements IInventoryReporter {

	private static final String PID = "com.ibm.esa.director.inventory"; 

	public InventoryReporter(BundleContext context)
	{
		super(context, IInventoryReporter.class.getName(), null);
		// Without open() the tracker follows no services and getService keeps returning null.
		open();		
	}

	public void reportInventory(Inventory inventory) {
		IInventoryReporter reporter = (IInventoryReporter)getService();
		// Null means no reporter is registered yet; the inventory is then not forwarded anywhere.
		if (reporter==null) {
			System.out.println("AAA Inventory Reporter not available");
			return;
		}
		reporter.reportInventory(inventory);
	}
	
	public void reportInventory(Inventory[] inventory) {
	}
	
    public static Inventory createInventory(String guid, File invHandle, String dataType)
    {
        Inventory inv = new Inventory();
        inv.setSystemId(guid);
        inv.setData(invHandle, dataType);
        inv.setProviderId(PID);
        return inv;
    }
	
    public static Inventory createInventory(String guid, File invHandle, boolean fullCollection)
    {
        return createInventory(guid, invHandle, getCollectionType(fullCollection));
    }

    /**
     * For example, true yields the hardware_full data type and false the hardware_delta one.
     */
    protected static String getCollectionType(boolean fullCollection)
    {
        return fullCollection ? "data/ibm.director.xseries.inventory.hardware_full" : "data/ibm.director.xseries.inventory.hardware_delta";
    }
	
}
