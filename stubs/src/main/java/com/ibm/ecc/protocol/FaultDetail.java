/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, details of a fault the service returned.
 */
package com.ibm.ecc.protocol;

import java.util.Calendar;

public class FaultDetail {

    private Calendar dateTime;
    private String[] extendedData;
    private Fault nestedFault;
    private String transactionId;

    public Calendar getDateTime() { return dateTime; }
    public void setDateTime(Calendar dateTime) { this.dateTime = dateTime; }
    public String[] getExtendedData() { return extendedData; }
    public void setExtendedData(String[] extendedData) { this.extendedData = extendedData; }
    public Fault getNestedFault() { return nestedFault; }
    public void setNestedFault(Fault nestedFault) { this.nestedFault = nestedFault; }
    public String getTransactionId() { return transactionId; }
    public void setTransactionId(String transactionId) { this.transactionId = transactionId; }
}
