package com.ibm.sysmgt.lib.exception;

/**
 * The component asked about is not installed.
 */
public class ComponentNotInstalledException extends SPException {

    public ComponentNotInstalledException() {
    }

    public ComponentNotInstalledException(String s) {
	super(s);
    }
}
