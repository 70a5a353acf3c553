/*
 * Builds a VPD lock request whose body is either the state byte alone or a three-byte IANA number
 * followed by the state, chosen by whether an IANA number was given.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

public class VPDLockRequest extends IPMIRequest {
	public static final byte STATE_UNLOCKED = 0;
	public static final byte STATE_LOCKED = 1;

	protected static final int LENGTH_DATA_WITHOUT_IANA = 1;
	protected static final int LENGTH_DATA_WITH_IANA = 4;

	/**
	 * -1 marks no IANA number, so passing -1 to the two-argument constructor gives the one-byte
	 * form.
	 */
	protected int iana = -1;
	protected byte state;

	public VPDLockRequest(byte state) {
		super((byte)58, (byte)0, (byte)98);
		this.state = state;
	}

	public VPDLockRequest(int iana, byte state) {
		super((byte)58, (byte)0, (byte)98);
		this.iana = iana;
		this.state = state;
	}

	public int getDataLength() {
		// Returns 1 or 4, matching the bytes fillInData writes.
		return ((this.iana == -1) ? LENGTH_DATA_WITHOUT_IANA : LENGTH_DATA_WITH_IANA);
	}

	public void fillInData(byte[] data, int offset) {
		int off = offset;

		// IANA number, when set, precedes the state as three bytes, least significant first
		if (this.iana != -1) {
			data[off++] = (byte)(this.iana);
			data[off++] = (byte)(this.iana >> 8);
			data[off++] = (byte)(this.iana >> 16);
		}
			data[off] = state;
		}
	}
