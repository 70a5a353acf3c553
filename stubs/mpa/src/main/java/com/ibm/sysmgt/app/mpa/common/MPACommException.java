/*
 * Stand-in for the management server's service-processor communication error: no connection
 * to a managed chassis' service processor could be had or closed.
 */
package com.ibm.sysmgt.app.mpa.common;

public class MPACommException extends Exception {

    public MPACommException(String message) {
        super(message);
    }

    public MPACommException(String message, Throwable cause) {
        super(message, cause);
    }
}
