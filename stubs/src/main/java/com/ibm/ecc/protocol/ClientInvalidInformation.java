/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * a fault of the client kind: the request held information the service does not accept.
 */
package com.ibm.ecc.protocol;

public class ClientInvalidInformation extends Fault {

    private static final long serialVersionUID = 1L;

    public ClientInvalidInformation(String subcode, String description) {
        super(subcode, description, null);
    }
}
