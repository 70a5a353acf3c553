/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, why a status report is sent.
 */
package com.ibm.ecc.protocol.statusreport;

public class Reason {

    private String description;

    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }

    /** The kind of reason, as the service sees it. */
    public String getKind() {
        return "other";
    }
}
