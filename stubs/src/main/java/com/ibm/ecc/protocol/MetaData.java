/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, metadata of an item the service holds.
 */
package com.ibm.ecc.protocol;

public class MetaData {
}
