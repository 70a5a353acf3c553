package com.ibm.sysmgt.lib.exception;

/**
 * A reservation (SDR, SEL) is no longer valid.
 */
public class ReservationInvalidException extends SPException {

    public ReservationInvalidException() {
    }

    public ReservationInvalidException(String s) {
	super(s);
    }
}
