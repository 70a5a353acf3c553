/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * the kind of an address.
 */
package com.ibm.ecc.protocol;

public enum AddressType {
    primary, secondary
}
