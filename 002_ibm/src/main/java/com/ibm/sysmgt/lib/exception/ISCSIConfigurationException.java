/*
 * Configuration exception that carries an int level, which is meant to be one of the three
 * constants below. The two-argument constructor stores whatever int it is given.
 */
package com.ibm.sysmgt.lib.exception;

public class ISCSIConfigurationException extends Exception {
    public final static int INVALID_ARGUMENT = 1;
    public final static int VPD_LOCKED = 2;
    public final static int VPD_LOCK_LOST = 3;

    private int exceptionLevel = INVALID_ARGUMENT;


    public ISCSIConfigurationException(int level, String msg) {
	super(msg);
	exceptionLevel = level;
    }

    /**
     * Leaves the level at INVALID_ARGUMENT (1), and the Exception message is null.
     */
    public ISCSIConfigurationException() {
    }
    

    public int getExceptionLevel() {
	return exceptionLevel;
    }




}
