/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * the state of an inventory report.
 */
package com.ibm.ecc.inventoryservice;

public enum InventoryReportContextState {
    initial, submittedInventory, error
}
