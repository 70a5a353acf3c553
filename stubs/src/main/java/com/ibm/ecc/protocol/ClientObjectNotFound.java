/*
 * Stand-in for the support-service client library (vendor library, not served): 
 * a fault of the client kind: the object asked for (e.g. a problem report) is not known to the service.
 */
package com.ibm.ecc.protocol;

public class ClientObjectNotFound extends Fault {

    private static final long serialVersionUID = 1L;

    public ClientObjectNotFound(String subcode, String description) {
        super(subcode, description, null);
    }
}
