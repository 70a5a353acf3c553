/*
 * Stand-in for the support-service client library (vendor library, not served): a replaceable part
 * named on the problem form (type, identifier, probability, location, ...).
 */
package com.ibm.ecc.problemreportingservice;

public class ProblemReportIBMFormFRU {

    private char fruType;
    private String fruIdentifier;
    private Integer probability;
    private String location;
    private String priority;
    private String serialNumber;
    private String additionalData;
    private String faultIndicatorActivated;
    private String previousLocalProblemID;

    public ProblemReportIBMFormFRU(char fruType, String fruIdentifier, int probability, String location) {
        this.fruType = fruType;
        this.fruIdentifier = fruIdentifier;
        this.probability = Integer.valueOf(probability);
        this.location = location;
    }

    public void setFRUType(char fruType) { this.fruType = fruType; }
    public void setFRUIdentifier(String fruIdentifier) { this.fruIdentifier = fruIdentifier; }
    public void setProbability(Integer probability) { this.probability = probability; }
    public void setLocation(String location) { this.location = location; }
    public void setPriority(String priority) { this.priority = priority; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public void setAdditionalData(String additionalData) { this.additionalData = additionalData; }
    public void setFaultIndicatorActivated(String faultIndicatorActivated) { this.faultIndicatorActivated = faultIndicatorActivated; }
    public void setPreviousLocalProblemID(String previousLocalProblemID) { this.previousLocalProblemID = previousLocalProblemID; }

    @Override
    public String toString() {
        return "type=" + fruType + ";id=" + fruIdentifier + ";probability=" + probability + ";location=" + location
                + (priority != null ? ";priority=" + priority : "") + (serialNumber != null ? ";serial=" + serialNumber : "")
                + (additionalData != null ? ";data=" + additionalData : "")
                + (faultIndicatorActivated != null ? ";faultIndicator=" + faultIndicatorActivated : "")
                + (previousLocalProblemID != null ? ";previous=" + previousLocalProblemID : "");
    }
}
