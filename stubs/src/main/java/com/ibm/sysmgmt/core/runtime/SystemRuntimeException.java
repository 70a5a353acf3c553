/*
 * Stand-in for the management server's system runtime error (host API, not served).
 */
package com.ibm.sysmgmt.core.runtime;

/**
 * Stand-in for the management server's system runtime error: the local system data could not be read.
 */
public class SystemRuntimeException extends Exception {

    private static final long serialVersionUID = 1L;

    public SystemRuntimeException(String message) {
        super(message);
    }
}
