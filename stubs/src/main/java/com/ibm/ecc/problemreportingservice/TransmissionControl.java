/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * when an attachment is sent: with the report (beforeSubmit) or afterwards.
 */
package com.ibm.ecc.problemreportingservice;

public enum TransmissionControl {
    beforeSubmit, afterSubmit
}
