/*
 * Stand-in for the support-service client library (vendor library, not served): protocol bean, a fault the service returned; it
 * travels as the cause of an ECCException.
 */
package com.ibm.ecc.protocol;

public class Fault extends Exception {

    private static final long serialVersionUID = 1L;

    private final String subcode;
    private final String description;
    private final FaultDetail detail;

    public Fault(String subcode, String description, FaultDetail detail) {
        super(subcode + ": " + description);
        this.subcode = subcode;
        this.description = description;
        this.detail = detail;
    }

    public String getSubcode() { return subcode; }
    public String getDescription() { return description; }
    public FaultDetail getDetail() { return detail; }
}
