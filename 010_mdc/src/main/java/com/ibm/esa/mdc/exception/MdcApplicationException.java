/*
 * Checked exception that carries either a message or another exception as its cause, so callers
 * must declare or catch it.
 */
package com.ibm.esa.mdc.exception;

public class MdcApplicationException extends Exception {
    private static final long serialVersionUID = 1L;
    
	public MdcApplicationException() {
        super();
    }

    public MdcApplicationException(Exception e) {
        super(e);
    }

    public MdcApplicationException(String message) {
        super(message);
    }
}
