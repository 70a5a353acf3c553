/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * the rights an access entry grants on a report.
 */
package com.ibm.ecc.protocol;

public enum Right {
    readDocument, alterDocument
}
