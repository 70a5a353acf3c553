/*
 * Stand-in for the remote-access library's "operation interrupted" failure (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

import java.net.ConnectException;

public class RXAInterruptedException extends ConnectException {

    private static final long serialVersionUID = 1L;

    public RXAInterruptedException(String message) {
        super(message);
    }
}
