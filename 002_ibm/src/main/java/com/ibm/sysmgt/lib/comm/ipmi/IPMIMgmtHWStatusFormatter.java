/*
 * Builds, extends and reads IPMI management hardware status sets whose layout is byte 0 the type
 * 10, byte 1 the overall status, byte 2 a length covering the count byte plus one byte per SP,
 * byte 3 the SP count and then one status byte per SP. Static helpers work on sets starting at
 * array index 0, while the instance getters add the inherited start offset.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.MgmtHWStatusFormatter;
import com.ibm.util.debug.ASMLog;

public class IPMIMgmtHWStatusFormatter extends MgmtHWStatusFormatter {

	protected static final int SP_DATA_LENGTH = 1;

	public static final int RESPONSE_SET_MIN_LENGTH = 4;

	public static final int HW_STATUS_SET_OFFSET_COUNT = 3;

	public IPMIMgmtHWStatusFormatter(byte[] _status) {
		super(_status, (byte) 10);
	}

	public int getCount() {
		// The SP count sits three bytes after the set's start.
		int index = start + HW_STATUS_SET_OFFSET_COUNT;
		return (status[index]);
	}

	public byte getCommStatus(final int spIndex) {
		// For example, spIndex 2 reads the byte at start + 6.
		int index = start + RESPONSE_SET_MIN_LENGTH + (spIndex * SP_DATA_LENGTH);
		return status[index];
	}

	/**
	 * A set with no SPs, whose length byte of 1 covers only the count byte.
	 */
	public static byte[] getDefaultResponse() {
		byte[] status = new byte[RESPONSE_SET_MIN_LENGTH];
		status[0] = (byte) 10;
		status[1] = (byte) 0;
		status[2] = (byte) 1;
		status[3] = (byte) 0;
		return status;
	}

	/**
	 * Builds a status set; individual may be null or empty.
	 */
	public static byte[] getIPMIMgmtHWStatus(byte overall,
			byte[] individual) {
		
		int numSPs = 0;
		if (individual != null) {
			numSPs = individual.length;
		}

		byte[] status = new byte[RESPONSE_SET_MIN_LENGTH + numSPs];

		status[0] = (byte) 10; // SP type
		status[1] = overall; // overall status

		// For example, three SPs give a length byte of 4 and an array of 7 bytes.
		status[2] = (byte) (1 + numSPs * SP_DATA_LENGTH); // Length of the
		// data
		status[3] = (byte) numSPs; // number of SPs

		if (numSPs != 0) {
			System.arraycopy(individual, 0, status, 4, individual.length); // Individual
			// statuses
		}

        return status;
	}
	
	public static void setSPStatus(byte[] status, int spIndex, byte spStatus){
	    // Assumes the set starts at index 0 and that spIndex is below the SP count.
	    status[4+spIndex] = spStatus;
	}
	
	public static byte readSPStatus(byte[] status, int spIndex){
	    return status[4+spIndex];
	}
	
	/**
	 * Returns a new array one byte longer; for example, the default set plus status s becomes 10,
	 * 0, 2, 1, s. Input shorter than four bytes is replaced by the default set, so its contents
	 * are dropped.
	 */
	public static byte[] addSPStatus(byte[] oldStatus, byte spStatus){
	    String str = "IPMIMgmtHWStatusFormatter.addSPStatus() ";
	    if (oldStatus.length < RESPONSE_SET_MIN_LENGTH){
	        ASMLog.verbose.println(str + " need to create new default response.");
	        oldStatus = getDefaultResponse();
	    }
	    byte[] newStatus = new byte[oldStatus.length+SP_DATA_LENGTH];
	    
	    ASMLog.verbose.println(str + " Old Status array length = " + oldStatus.length);
	    ASMLog.verbose.println(str + " new status array length = " + newStatus.length);
	    
	    // copy old contents of array
	    System.arraycopy (oldStatus, 0, newStatus, 0, oldStatus.length);
	    // increase the length byte
	    newStatus[HW_STATUS_SET_OFFSET_COUNT-1]++;
	    // add the new device & status byte
	    byte spCount = newStatus[HW_STATUS_SET_OFFSET_COUNT];
	    // The count was read before this increment, so it is the zero-based slot for the new
	    // status.
	    newStatus[HW_STATUS_SET_OFFSET_COUNT]++;
	    int index = RESPONSE_SET_MIN_LENGTH + (spCount * SP_DATA_LENGTH);
	    newStatus[index] = spStatus;
	    return newStatus;
	}
}
