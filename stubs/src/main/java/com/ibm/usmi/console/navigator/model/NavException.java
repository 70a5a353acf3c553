/*
 * Stand-in for the console navigator's exception: a failure in a navigator model, with a message for the user.
 */
package com.ibm.usmi.console.navigator.model;

public class NavException extends Exception {

    private static final long serialVersionUID = 1L;

    public NavException(String message) {
        super(message);
    }

    /** The message is the text of the given localized message. */
    public NavException(Object localizedMessage) {
        super(String.valueOf(localizedMessage));
    }
}
