package com.ibm.esa.director.dsa.ipc.filetransfer;

import java.io.IOException;

/**
 * A failure of a file transfer, with the protocol's error code (0 when none is given).
 */
public class FTException extends IOException {

	private static final long serialVersionUID = 1L;

	private final int errorCode;

	public FTException(String message) {
		this(message, 0);
	}

	public FTException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
