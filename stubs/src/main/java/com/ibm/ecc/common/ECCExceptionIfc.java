/*
 * Stand-in for the support-service client library (vendor library, not served): the common face of its exceptions.
 */
package com.ibm.ecc.common;

public interface ECCExceptionIfc {

    ECCMessage getECCMessage();

    boolean containsErrorId(int id);

    Throwable toThrowable();
}
