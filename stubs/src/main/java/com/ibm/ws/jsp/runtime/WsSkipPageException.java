/*
 * Stand-in for the web container's skip-page exception, which a page may log when tracing is on.
 */
package com.ibm.ws.jsp.runtime;

import javax.servlet.jsp.SkipPageException;

public class WsSkipPageException extends SkipPageException {

    private static final long serialVersionUID = 1L;

    public WsSkipPageException(String message) {
        super(message);
    }

    /** Prints the stack trace when the system property jsp.trace is true. */
    public void printStackTraceIfTraceEnabled() {
        if (Boolean.getBoolean("jsp.trace")) {
            printStackTrace();
        }
    }
}
