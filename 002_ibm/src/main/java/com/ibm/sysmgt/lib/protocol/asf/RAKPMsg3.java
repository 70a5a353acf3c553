package com.ibm.sysmgt.lib.protocol.asf;

import com.ibm.sysmgt.lib.comm.rmcp.HMAC;
import com.ibm.sysmgt.lib.comm.rmcp.asf.ASFRequest;
import com.ibm.util.NetworkByteOrder;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;

/**
 * RAKP message 3, fixed at 20 bytes: status 0, bytes 1..3 not written, client session ID 4..7,
 * 12-byte integrity value 8..19.
 */
public class RAKPMsg3 extends ASFRequest
{
	// message type definition from the spec
	protected static final int ASF_MSGTYPE_RAKP3 = 0xc2;

	//---------------------------------
	// lengths of subparts of the data
	//---------------------------------
	protected static final int CMD_SIZE = 1 + 1 + 2 + 4 + 12;
	// MAGIC NUMBER 12 is the length of the integrity
	// checkvalue for HMAC-SHA1-96

	// offsets for subparts of the data in the response
	protected static final int OFFSET_STATUS_CODE = 0;
	protected static final int OFFSET_RESERVED = 1;
	protected static final int OFFSET_CLIENT_SESS_ID = 4;
	// always a multiple of 4 byte boundaries
	protected static final int OFFSET_INTEGRITY_VALUE = 8;

	//-------------------
	// lengths of pieces of the integrity check block
	//-------------------   
	protected static final int BASE_INTEGRITY_CHECK_BLOCK_SZ = 16 +
	// Rc 
																															4 + // SIDm
																															1 + // Role_m
																															1;// Username length

	protected static final int INTEGRITY_VALUE_SZ = 12;

	protected int statusCode;
	protected long clientSessionId;
	protected byte[] Rc;
	protected long SIDm;
	protected int Role_m;
	protected String user;
	protected byte[] Ku; // TBD need java doc

	public RAKPMsg3(
		int _statusCode,
		long _clientSessionId,
		byte[] _Rc,
		long _SIDm,
		int _Role_m,
		String _user,
		byte[] _Ku) {
		// Sent as not reliable, unlike RAKP message 1 and the open-session request.
		super(ASF_MSGTYPE_RAKP3, false);

		statusCode = _statusCode;
		clientSessionId = _clientSessionId;
		Rc = _Rc;
		SIDm = _SIDm;
		Role_m = _Role_m;
		user = _user;
		Ku = _Ku;
	}

	public int getMessageDataLength() {
		return CMD_SIZE;
	}

	/**
	 * The integrity value is computed here at write time from the stored Rc, SIDm, role, name and
	 * key Ku.
	 */
	public void writeMessageData(byte[] buf, int offset) {
		setStatusCode(buf, offset, statusCode);
		setClientSessionID(buf, offset, clientSessionId);
		setIntegrityValueCheck(buf, offset, Rc, SIDm, Role_m, user, Ku);
	}

	protected void setStatusCode(byte[] data, int offset, int code) {
		NetworkByteOrder.WriteUCHAR(data, code, offset + OFFSET_STATUS_CODE);
	}

	protected void setClientSessionID(byte[] data, int offset, long id) {
		NetworkByteOrder.WriteULONG(
			data,
			id,
			offset + OFFSET_CLIENT_SESS_ID);
	}

	protected void setIntegrityValueCheck(
		byte[] data,
		int offset,
		byte[] Rc,
		long SIDm,
		int Role_m,
		String user,
		byte[] k) {
		// generate the block that we are going to generate the auth code on
		byte[] validationBlk = buildIntegrityCheckBlock(Rc, SIDm, Role_m, user);

		// generate the auth code based on those message contents
		byte[] validationVal = HMAC.getHMAC_SHA1(validationBlk, k);
		// HMAC-SHA1 yields 20 bytes. Only the first 12 go on the wire, matching the 12-byte
		// integrity field.
		byte[] validationVal96 = new byte[INTEGRITY_VALUE_SZ];
		System.arraycopy(
			validationVal,
			0,
			validationVal96,
			0,
			INTEGRITY_VALUE_SZ);

		setIntegrityValueCheck(data, offset, validationVal96);
	}

	/**
	 * Anything other than exactly 12 bytes is logged and skipped, leaving bytes 8..19 as they
	 * were. The path through writeMessageData always passes 12.
	 */
	protected void setIntegrityValueCheck(byte[] data, int offset, byte[] val) {
		if (val == null || val.length != INTEGRITY_VALUE_SZ) {
			ASMLog.error.println(
				"LIB - PROT.ASF -- RAKPMsg3.setIntegrityValueCheck() Invalid Value");
			return;
		}

		System.arraycopy(
			val,
			0,
			data,
			offset + OFFSET_INTEGRITY_VALUE,
			INTEGRITY_VALUE_SZ);
	}

	/**
	 * Block layout, 22 bytes plus the name: Rc 0..15, SIDm 16..19, role 20, name length 21, name
	 * from 22. The 22 equals BASE_INTEGRITY_CHECK_BLOCK_SZ. Rc must hold at least 16 bytes.
	 */
	public byte[] buildIntegrityCheckBlock(
		byte[] Rc,
		long SIDm,
		int Role_m,
		String user) {
		// TBD - writing this code is annoying but where do we put this code (also in RAKPMsg2)
		// TBD - pick the right place for this code

		int sz = 22 + (user != null ? user.length() : 0);
		// New arrays are zero-filled, so a failed name encoding leaves length 0 at byte 21.
		byte[] buf = new byte[sz];

		// copy over the Rc random number
		System.arraycopy(Rc, 0, buf, 0, 16);

		// write the SIDm here - and do not translate the endian
		NetworkByteOrder.WriteULONG(buf, SIDm, 16);

		// set the role and user length and user name bytes
		NetworkByteOrder.WriteUCHAR(buf, Role_m, 20);
		if (user != null && user.length() != 0) {
			try {
				byte[] asciiName = user.getBytes("US-ASCII");
				NetworkByteOrder.WriteUCHAR(buf, asciiName.length, 21);

				System.arraycopy(asciiName, 0, buf, 22, asciiName.length);
			} catch (UnsupportedEncodingException e) {
				ASMLog.error.println(
					"LIB - PROT.ASF -- RAKPMsg3.buildIntegrityCheckBlock() "
						+ e);
			}
		} else {
			// TBD - do we write zero to the data stream
			NetworkByteOrder.WriteUCHAR(buf, 0, 21);
		}
		return buf;
	}
}
