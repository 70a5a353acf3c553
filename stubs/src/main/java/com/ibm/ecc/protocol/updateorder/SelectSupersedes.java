/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, which superseding updates an order selects.
 */
package com.ibm.ecc.protocol.updateorder;

public enum SelectSupersedes {
    all, lastSupersedingOnly
}
