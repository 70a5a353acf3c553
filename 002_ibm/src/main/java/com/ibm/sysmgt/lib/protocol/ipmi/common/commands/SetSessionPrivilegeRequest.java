package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * This class represents a standard IPMI SetSessionPrivilegeRequest.
 */
public class SetSessionPrivilegeRequest extends IPMIRequest {
    // user data offsets and lengths
    /** byte offset of privilege level data */
    public static final int OFFSET_PRIVILEGE_LEVEL = 0x00;

    // request data length
    /** length of request data */
    protected static final int LENGTH_DATA = 1;

    // request data fields
    /** one byte privilege level */
    protected byte privilegeLevel = 4;

    /**
     * Constructor builds an IPMI SetSessionPrivilegeRequest.
     */
    public SetSessionPrivilegeRequest(byte _privilegeLevel) {
        // 6 and 59 pair with the NetFn 7 and command 59 that
        // SetSessionPrivilegeResponse.getInstance accepts.
        super((byte) 6, (byte) 0, (byte) 59);
        // The constructor always replaces the field initializer value of 4.
        privilegeLevel = _privilegeLevel;
    }

    /** implements abstract getDataLength method. */
    @Override
    public int getDataLength() {
        return LENGTH_DATA;
    }

    /** implements abstract fillInData method. */
    @Override
    public void fillInData(byte[] data, int offset) {
        data[offset + OFFSET_PRIVILEGE_LEVEL] = privilegeLevel;
    }
}
