package com.ibm.sysmgt.lib.comm;

import com.ibm.sysmgt.lib.comm.dotcommand.DCMgmtHWStatusFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * This abstract class defines the base functionality of all management hardware
 * family format classes. At the moment these are Dot Command (DC) , Hawk and
 * IPMI. It relies on having a byte array formatted in a particular manner and
 * provides a method for converting from an old format to the new format in one
 * particular case.
 * 
 * Note: we assume that the byte array passed to the constructor will NOT be
 * modified other than through the convertToNewFormat() method. Thus this class
 * does not attempt to copy it, which reduces memory requirements.
 * 
 * The valid formats for these bytes are as follows (more strictly for Dot
 * Command though): All data also applies to the IPMI or Hawk source. Offset | 
 * Length | Value | Description ========================================== 0 | 1 | 1 |
 * Family (DC, Hawk,IPMI, etc.) 1 | 1 | N | Overall status of instances using
 * the family in a byte offset to the data below. 2 | 1 | 1+ | Length: of
 * overall status and all instances. May be 0 3 | n |told| Overall status and
 * status for each instance oldn | 1 | 1 | Family (DC, Hawk,IPMI, etc.) oldn+1 |
 * 1 | N | Overall status of instances using the family in a byte offset to the
 * data below. oldn+2 | 1 | 1+ | Length: of overall status and all instances.
 * May be 0 oldn+3 | x |toldn+1| Overall status and status for each instance
 * oldn + 4 + |
 */
public abstract class MgmtHWStatusFormatter {
	/**
	 * This is the minimum length per family of the data returned. For DC it
	 * would be the management hardware HWfamily, length, and overall status.
	 */
	public static final int RESPONSE_SET_MIN_LENGTH = 3;

	/**
	 * This defines the offset into the byte array where the family can be found
	 */
	public static final int HW_STATUS_SET_OFFSET_FAMILY = 0;

	/**
	 * This defines the offset into the byte array where the status can be found
	 */
	public static final int HW_STATUS_SET_OFFSET_STATUS = 1;

	/**
	 * This defines the offset into the byte array where the length can be found
	 */
	public static final int HW_STATUS_SET_OFFSET_LENGTH = 2;

	/**
	 * Value used when the number of SP instances is not known, e.g. when no
	 * shared library to query them is available.
	 */
	public static final byte NUM_SP_UNKNOWN = (byte) 0x7f;

	/**
	 * Unknown status for this communication instace. This should be set when
	 * there is an error accessing the instance.
	 */
	public static final byte COMM_STATUS_UNKNOWN = 0x0;

	/**
	 * Comm facility open for business. All status to date indicate the instance
	 * is open for use.
	 */
	public static final byte COMM_STATUS_OPEN = 0x1;

	/**
	 * No shared-lib or DLL to access this hardware type can be found.
	 */
	public static final byte COMM_STATUS_NO_SHARED_LIB = 0x2;

	/**
	 * There is no hardware on which to accessing using the specific method.
	 */
	public static final byte COMM_STATUS_NO_HARDWARE = 0x3;

	/**
	 * This facility timed out to the last request to it.
	 */
	public static final byte COMM_STATUS_TIMEOUT = 0x4;

	/**
	 * The necessary device driver was not available
	 */
	public static final byte COMM_STATUS_DEVICE_DRIVER = 0x05;

	/**
	 * This is the actual status tracking array for this family.
	 */
	protected byte[] status = null;

	/**
	 * This is the index into the status byte array where this particular hwset
	 * starts. This is used so that multiple family sets may be concatenated.
	 */
	protected int start = 0;

	/**
	 * This is the size of the embedded hw set from this offset.
	 */
	protected int length = 0;

	/**
	 * The hardware family must be set for the formatter to look for.
	 */
	protected int family = 0;

	/**
	 * This Boolean will track if the desired family is found.
	 */
	protected boolean bFound = false;

	/**
	 * This constructor takes the status byte array and family that is to be
	 * tracked. It then interrogates the provided arrays in order to find the
	 * specified family and sets it up for other methods to access.
	 * 
	 * @param _status
	 *            The full status array to access.
	 * @param _family
	 *            The family of the management hardware to find the set.
	 */
	public MgmtHWStatusFormatter(byte[] _status, byte _family) {
		// The array is kept, not copied, so later writes by the caller show through every getter.
		this.status = _status;
		this.family = _family;

		ASMLog.verbose.print("MgmtHWStatusFormatter created with bytes = ");
		// A null array throws here, before any family scan.
		for (int i = 0; i < this.status.length; i++) {
			ASMLog.verbose.print(this.status[i] + ", ");
		}
		ASMLog.verbose.println();

		this.initialize();
	}

	/**
	 * This method interrogates the provided status array and checks for the
	 * specified family and sets up to interact with it.
	 */
	protected void initialize() {
		// Each set is three header bytes plus the number of bytes in its length byte. Example: in
		// [1,1,2,x,y,2,1,0], searching family 2 jumps from 0 to 0+3+2=5 and matches there. Every
		// set must have its full header and an accurate length byte.
		while (false == this.bFound && this.start < this.status.length) {
			if (this.family == status[HW_STATUS_SET_OFFSET_FAMILY + this.start]) {
				// we found it
				this.bFound = true;
			}

			else {// this isn't the right family so advance to the next one
				this.start += RESPONSE_SET_MIN_LENGTH
						+ (int) status[HW_STATUS_SET_OFFSET_LENGTH + this.start];
			}
		}

		if (this.bFound) {
			// Length counts only the payload after the three header bytes.
			this.length = status[HW_STATUS_SET_OFFSET_LENGTH + this.start];
		}

	}

	/**
	 * Quick check to find out if the particular family was in the list.
	 * 
	 * @return Whether family is currently tracked.
	 */
	public boolean getFound() {
		return this.bFound;
	}

	/**
	 * Method for returning the family of the overall state. This should only be
	 * called if getFound is true.
	 * 
	 * @return The family being tracked, or 0 if it was not found.
	 */
	public byte getFamily() {
		// 0 means not found here. Likewise getOverallStatus returns 0, which equals
		// COMM_STATUS_UNKNOWN.
		byte result = 0;

		if (this.bFound) {
			result = this.status[HW_STATUS_SET_OFFSET_FAMILY + this.start];
		}

		return result;
	}

	/**
	 * Method for returning the overall status of the family being tracked. This
	 * should only be called if getFound is true.
	 * 
	 * @return One of the COMM_STATUS codes from this class. This represents the
	 *         worst status of any of the instances.
	 */
	public byte getOverallStatus() {
		byte result = 0;

		if (this.bFound) {
			result = this.status[HW_STATUS_SET_OFFSET_STATUS + this.start];
		}

		return result;
	}

	/**
	 * Method for returning the number of instances for this family. There must
	 * be a getFound() call before this value is guaranteed to be accurate.
	 * 
	 * @return The number of instances available from which a status could be
	 *         had for this family source.
	 */
	public abstract int getCount();

	/**
	 * Method for accessing the instance status for the given index for the
	 * family being visited. The given index will only access the instances for
	 * the being inspected. There must be a getFound() call before this value is
	 * guaranteed to be accurate. If the given index is greater than the count
	 * of accessible instances it is unspecified what data will be returned.
	 * 
	 * @param index
	 *            The instance to return the status of.
	 * 
	 * @return The status of the request instance.
	 */
	public abstract byte getCommStatus(int index);

	/**
	 * Works only for the old DC format, but will convert them to the new
	 * format. It is up to the invoker to determine if the current status array
	 * is in the old format. The invoker of this method must set the convertor's
	 * status array to a new proper array and the MmgtHWStatusFormatter object
	 * should be destroyed and new ones built off the "new status" array. These
	 * should be maintained as long as necessary, they should be static storage
	 * in this case. <br>
	 * <br>
	 * The following show the difference in formats...]
	 * 
	 * <br>
	 * 
	 * <br>
	 * <br>
	 * 
	 * <br>
	 * Old Format (bytes) <br>
	 * 1st byte - (0 to 125) The total number of SP instances discovered. <br>
	 * 1st byte - (127) No shared library available. <br>
	 * 2nd - N SP statuses. The number of SP statuses = total number of SP
	 * instances<br>
	 * 1st byte = SPs discovered and available.<br>
	 * 
	 * <br>
	 * 
	 * <br>
	 * 
	 * <br>
	 * New Format (bytes) <br>
	 * 1st byte - This family's HWFamily byte. <br>
	 * 2nd byte - Overall status of the management hardware from this HWFamily.
	 * <br>
	 * 3rd byte - Byte length of data following this byte. <br>
	 * 4th byte - The total number of SP instances discovered. <br>
	 * 5th byte - Status of each byte.
	 * 
	 * @param status
	 *            The status byte array from the old format. Must be from the
	 *            dot command family.
	 * @see #NUM_SP_UNKNOWN
	 * @return The new status byte array for the passed in status byte array. If
	 *         it was already converted the array will be untouched.
	 */
	public static byte[] convertToNewFormat(byte[] status) {
		// Converts only a single DC set (family 1) whose length byte covers the rest of the array.
		// It counts as already converted when byte 3 equals the number of bytes after it. Example:
		// [1,1,2,3,3] has length byte 2 = 5-3 and byte 3 = 3, not 1, so statuses [3,3] are rebuilt
		// under overall status 1.
		ASMLog.verbose.println("MgmtHWStatusFormatter.convertToNewFormat() " + "Enter");

		byte[] result = null;

		// only a dot command set whose length byte covers the rest of the array can be converted
		if (status[HW_STATUS_SET_OFFSET_FAMILY] != 1
				|| status[HW_STATUS_SET_OFFSET_LENGTH] != (status.length - RESPONSE_SET_MIN_LENGTH)) {
			// Anything that is not one whole DC set is returned as the same array instance,
			// unchanged.
			result = status;
		}

		// check if we already converted it, otherwise do so
		else if (status.length > RESPONSE_SET_MIN_LENGTH
				&& status[RESPONSE_SET_MIN_LENGTH] == (status.length - (RESPONSE_SET_MIN_LENGTH + 1))) {
			// this assumes that the converted status is in the proper format
			result = status;
		}

		else {// convert it
			ASMLog.verbose.print("MgmtHWStatusFormatter.convertToNewFormat() "
					+ "updating to new format..Currently: ");
			for (int i = 0; i < status.length; i++) {
				ASMLog.verbose.print(status[i] + ", ");
			}
			ASMLog.verbose.println();

			byte[] individual = null;

			// create the list of individual SP statuses
			// offset of 3 is the start of the individual states
			if (status[HW_STATUS_SET_OFFSET_LENGTH] > 0) {
				// With a length byte of 0, individual stays null.
				individual = new byte[status[HW_STATUS_SET_OFFSET_LENGTH]];
				System.arraycopy(status, RESPONSE_SET_MIN_LENGTH, individual, 0,
						status[HW_STATUS_SET_OFFSET_LENGTH]);
			}

			result = DCMgmtHWStatusFormatter.getDCMgmtHWStatus(status[HW_STATUS_SET_OFFSET_STATUS], individual);
		}

		return result;
	}

	/**
	 * Simple method to set the overall state for a series of bytes controlled
	 * by a HW format. There are no checks here to ensure correctness
	 * so this is up to the caller and those who know its data. It
	 * assumes the overall status is at HW_STATUS_SET_OFFSET_STATUS no matter
	 * the HW type in the array.
	 * 
	 * @param status
	 *            Byte array of the structure where one of its HW types needs
	 *            one of its overall status bytes set.
	 * @param value
	 *            The COMM_STATUS value to be set.
	 * @return The status byte array that was passed in with modification.
	 * @see #HW_STATUS_SET_OFFSET_STATUS
	 */
	public static byte[] setOverallStatus(byte[] status, byte value) {
		// simply set the status for the know constant of an overall client
		status[HW_STATUS_SET_OFFSET_STATUS] = value;

		// The array is changed in place and the same instance is returned, so callers can chain or
		// reassign.
		return status;
	}
}
