/*
 * Checked exception with an optional message and no fields of its own.
 */
package com.ibm.sysmgt.lib.exception;

public class SystemUnsupportedException extends Exception {
    public SystemUnsupportedException() {
	super();
    }
    
    public SystemUnsupportedException(String s) {
	super(s);
    }
}
