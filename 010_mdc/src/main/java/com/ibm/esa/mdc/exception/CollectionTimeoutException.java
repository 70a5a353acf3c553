/*
 * Unchecked exception with an optional message, so methods can throw it without declaring it in
 * their signatures.
 */
package com.ibm.esa.mdc.exception;

public class CollectionTimeoutException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	
	public CollectionTimeoutException() {
        super();
    }

    public CollectionTimeoutException(String message) {
        super(message);
    }
}
