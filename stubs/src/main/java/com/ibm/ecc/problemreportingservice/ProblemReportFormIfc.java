/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * a form attached to a problem report: its text form and its fields.
 */
package com.ibm.ecc.problemreportingservice;

import java.util.Dictionary;

public interface ProblemReportFormIfc {

    String getSerialization();

    Dictionary getProperties();
}
