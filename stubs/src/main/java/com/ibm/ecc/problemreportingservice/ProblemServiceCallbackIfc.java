/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * told of the outcome of the actions on a problem report (each action calls its Complete or Fail method).
 */
package com.ibm.ecc.problemreportingservice;

public interface ProblemServiceCallbackIfc {

    void findReportComplete(ProblemReportContext report);

    void findReportFail(ProblemReportContext report);

    void readReportComplete(ProblemReportContext report);

    void readReportFail(ProblemReportContext report);

    void refreshComplete(ProblemReportContext report);

    void refreshFail(ProblemReportContext report);

    void submitReportComplete(ProblemReportContext report);

    void submitReportFail(ProblemReportContext report);

    void updateReportComplete(ProblemReportContext report);

    void updateReportFail(ProblemReportContext report);
}
