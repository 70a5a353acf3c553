/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a status report sent because one
 * is due (a heartbeat).
 */
package com.ibm.ecc.protocol.statusreport;

public class ReasonReportDue extends Reason {

    @Override
    public String getKind() {
        return "reportDue";
    }
}
