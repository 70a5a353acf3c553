package com.ibm.sysmgt.lib.protocol.hawk.common.response;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.AlertVPDReadRequest;
import com.ibm.util.debug.ASMLog;

/**
 * This class is a representation of the alert VPD command response.
 */
public class AlertVPDResponse extends AlertVPDReadRequest {
	/**
	 * VPD bytes copied from the response, starting at cmdBytes[5]; set only by getCmdFromBytes.
	 */
	protected byte[] data;
	protected int retryDelay = 2500; //milliseconds
	/**
	 * When null, the response offset is not compared against any request.
	 */
	protected AlertVPDReadRequest request = null; 
	
	/**
	 * Creates a AlertVPDResponse object from the specified byte array.
	 */
	public AlertVPDResponse(byte[] cmdBytes) throws CmdInvalidException { 
		getCmdFromBytes(cmdBytes);
		setResponseType((byte) 0);
	}
	
	public AlertVPDResponse(byte[] cmdBytes, AlertVPDReadRequest req) throws CmdInvalidException { 
		// Must be assigned before getCmdFromBytes, which compares the response offset against this
		// request.
		request = req;
		getCmdFromBytes(cmdBytes);
		setResponseType((byte) 0);
	}
	/**
	* Helper function to populate the AlertVPDResponse object based
	* on the byte[] passed in.
	*/
	public void getCmdFromBytes(byte[] cmdBytes) throws CmdInvalidException {
		int i;
		try {
			// Layout read below: byte 0 length, byte 1 type, byte 2 device id, bytes 3 and 4
			// offset, data from byte 5. Java bytes are signed, so the type code is compared as a
			// negative value.
			if ((cmdBytes == null) || (cmdBytes.length == 0)) {
				throw new CmdInvalidException(toString()
						+ ":getCmdFromBytes()  Byte Array is null or empty.");
			}

			// Check if this is the correct command type.
			if (-88 != cmdBytes[1]) {
				throw new CmdInvalidException(toString()
						+ ":getCmdFromBytes()  Invalid Hawk Command Type");
			}

			setCmdLength(cmdBytes[0]);
			setCmdType(cmdBytes[1]);
			// Get the device id and offset.
			deviceId = cmdBytes[2];
			setVPDOffset(cmdBytes[3],
					cmdBytes[4]);
			
			if(request != null){
				// On a mismatch this waits retryDelay milliseconds on this object's monitor before
				// throwing, so the caller sees the failure only after the delay. A notify on this
				// object or an interrupt ends the wait sooner, and the exception is still thrown.
				if(offset != request.getVPDOffset()){
					try{
						synchronized(this){
							wait(retryDelay);
						}
					}catch(InterruptedException ie){
						// purposely do nothing.
					}
					throw new CmdInvalidException("Response offset doesn't match request offset");
				}
			}
			
			// Copy the data bytes out.
			data = new byte[_cmd_length - 4]; // 4 removes command code and offset bytes
			// The data length is the command length less 4. A length of 20 gives 16 bytes, taken
			// from cmdBytes[5] through cmdBytes[20], so the array must hold at least 21 bytes.
			for (i = 0; i < data.length; i++){
				data[i] = cmdBytes[5 + i];
			}
		} catch (ArrayIndexOutOfBoundsException oob) {
			// An array too short for any index read above ends up here and is reported as
			// CmdInvalidException.
			ASMLog.error.println("AlertVPDResponse: getCmdFromBytes() caught exception "
							+ oob);
			oob.printStackTrace(ASMLog.error);
			throw new CmdInvalidException(
					"AlertVPDResponse: getCmdFromBytes() caught exception " + oob);
		} catch (NullPointerException npe) {
			ASMLog.error.println("AlertVPDResponse: getCmdFromBytes() caught exception "
							+ npe);
			npe.printStackTrace(ASMLog.error);
			throw new CmdInvalidException(
					"AlertVPDResponse: getCmdFromBytes() caught exception " + npe);
		}
	}
	
	/**
	 * This method returns a byte array of the VPD data buffer.
	 */
	public byte[] getVPDData() {
		// Returns the stored array itself, not a copy.
		return data;
	}

	/**
	 * Prints the command fields to the verbose log.
	 */
	public void printCmd() {
		ASMLog.verbose.println("Cmd Length:    " + getCmdLength());
		ASMLog.verbose.println("Cmd Type ID:   " + getCmdType());
		ASMLog.verbose.println("Device ID:     " + deviceId);
		ASMLog.verbose.println("Offset:        " + offset);
		ASMLog.verbose.println("VPD Data:      ");
		for(int i = 0; i < data.length; i++){
			ASMLog.verbose.println("\t" + data[i] + "  (" + i + ")");
		}
	}

}
