package com.ibm.esa.director.dsa.ipc.filetransfer;

/**
 * Constants of the file-transfer protocol spoken with the remote file-transfer agent.
 */
public interface FTConstants {

	/** The size of one data block of a transfer. */
	public static final int DEFAULT_BUFFER_SIZE = 64000;

	/** Command that writes one data block of a file (input parms: data, offset, flags). */
	public static final int STATELESS_SEND = 262;
}
