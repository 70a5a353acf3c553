/*
 * Stand-in for the support-service client library (vendor library, not served): its checked exception.
 * The message is the message id (e.g. "Gen.OperationFailed" or an HTTP status such as "403");
 * numeric error ids (e.g. 1030, "handle already exists") can be asked with containsErrorId.
 */
package com.ibm.ecc.common;

public class ECCException extends Exception implements ECCExceptionIfc {

    private static final long serialVersionUID = 1L;

    /** The credential handle is already in use. */
    public static final int HANDLE_EXISTS = 1030;

    private final ECCMessage message;
    private final int errorId;

    public ECCException(String id, String text) {
        this(id, text, 0, null);
    }

    public ECCException(String id, String text, int errorId, Throwable cause) {
        super(id, cause);
        this.message = new ECCMessage(id, text);
        this.errorId = errorId;
    }

    public ECCMessage getECCMessage() {
        return message;
    }

    public boolean containsErrorId(int id) {
        return errorId == id;
    }

    public Throwable toThrowable() {
        return this;
    }
}
