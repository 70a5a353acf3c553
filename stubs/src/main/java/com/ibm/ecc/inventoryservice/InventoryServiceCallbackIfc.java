/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * told of the outcome of an inventory report submission.
 */
package com.ibm.ecc.inventoryservice;

public interface InventoryServiceCallbackIfc {

    void collectInventoryComplete(InventoryReportContext context);

    void collectInventoryFailed(InventoryReportContext report);

    void submitInventoryReportComplete(InventoryReportContext report);

    void submitInventoryReportFailed(InventoryReportContext report);
}
