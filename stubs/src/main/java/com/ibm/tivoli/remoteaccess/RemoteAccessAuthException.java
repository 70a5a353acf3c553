/*
 * Stand-in for the remote-access library's authentication failure (vendor library, not served).
 */
package com.ibm.tivoli.remoteaccess;

public class RemoteAccessAuthException extends Exception {

    private static final long serialVersionUID = 1L;

    public RemoteAccessAuthException(String message) {
        super(message);
    }

    public RemoteAccessAuthException(String message, Throwable cause) {
        super(message, cause);
    }
}
