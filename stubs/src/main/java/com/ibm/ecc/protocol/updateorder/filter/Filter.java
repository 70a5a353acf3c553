/*
 * Stand-in for the support-service client library (vendor library, not served): update-order inclusion filter.
 */
package com.ibm.ecc.protocol.updateorder.filter;

/**
 * Stand-in for the support-service client's update-order inclusion filter. The update bundle only
 * passes filters through (it gives none); the catalogue stand-in applies none.
 */
public class Filter {
}
