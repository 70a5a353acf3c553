/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a telephone number.
 */
package com.ibm.ecc.protocol;

public class Telephone {

    private String number;

    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    private String notes;
    public String getNotes() { return notes; }
    public void setNotes(String notes) { this.notes = notes; }

    @Override
    public String toString() {
        return number;
    }
}
