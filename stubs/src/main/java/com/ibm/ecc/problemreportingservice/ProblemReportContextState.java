/*
 * Stand-in for the support-service client library (vendor library, not served): the state of a problem report context.
 */
package com.ibm.ecc.problemreportingservice;

public enum ProblemReportContextState {
    initial, created, updated, error, processing, closed
}
