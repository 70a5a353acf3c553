/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * a note added to a problem report, with its category (e.g. "normal").
 */
package com.ibm.ecc.protocol.problemreport;

public class ProblemReportRichNotes {

    private String notes;
    private String category;

    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }

    @Override
    public String toString() {
        return category + ": " + notes;
    }
}
