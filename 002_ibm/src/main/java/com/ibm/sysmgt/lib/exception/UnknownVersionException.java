/*
 * Checked exception that carries the version number that was not recognized.
 */
package com.ibm.sysmgt.lib.exception;

public class UnknownVersionException extends Exception { 
    protected int version;

    public UnknownVersionException(String s, int _version) { 
	super(s);
	version = _version;
    }

    public UnknownVersionException(int _version) { 
	// Builds the message from the number, so a version of 7 gives "version: 7".
	this("version: " + _version, _version);
    }

    public int getVersion() { return version; }

}
