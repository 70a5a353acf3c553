package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;

/**
 * This class represents a standard IPMI SetPasswordRequest.
 */
public class SetPasswordRequest extends IPMIRequest {
    // user data offsets and lengths
    /** byte offset of userId data */
    public static final int OFFSET_USERID = 0x00;
    /** byte offset of operation data */
    public static final int OFFSET_OPERATION = 0x01;
    /** byte offset of password data */
    public static final int OFFSET_PASSWORD = 0x02;


    // request data length
    /** length of request data */
    protected static final int LENGTH_DATA = 1 + 1 + 16;

    // operation constants
    /** value of operation data constant */
    public static final byte OPERATION_DISABLE_USER = 0;
    /** value of operation data constant */
    public static final byte OPERATION_ENABLE_USER = 1;
    /** value of operation data constant */
    public static final byte OPERATION_SET_PASSWORD = 2;
    /** value of operation data constant */
    public static final byte OPERATION_TEST_PASSWORD = 3;


    // request data fields
    /** the userID entry being changed */
    protected final byte entry;
    /** the operation to perform */
    protected final byte operation;
    /** the fixed-length password ASCII string */
    protected final byte[] password;

    /**
     * Constructor to disable/enable a given user (if operation is DISABLE or
     * ENABLE) or to test one on the server-side (if operation is TEST). No
     * password data specified.
     */
    public SetPasswordRequest(byte _entry, byte _operation) {
        // Sixteen zero bytes fill the password field, which this request always sends.
        this(_entry, _operation, new byte[16]);
    }

    /**
     * Constructor to set a given user's password (if operation is SET_PASSWORD)
     * or to test one on the server-side (if operation is TEST_PASSWORD).
     * Constructor builds an IPMI SetPasswordRequest.
     */
    public SetPasswordRequest(byte _entry, byte _operation, byte[] _password) {
        // 6 and 71 pair with the NetFn 7 and command 71 that SetPasswordResponse.getInstance
        // accepts.
        super((byte) 6, (byte) 0, (byte) 71);
        entry = _entry;
        operation = _operation;
        // The array is kept as given. It must hold at least 16 bytes, or fillInData throws. Bytes
        // past 16 are never sent.
        password = _password;
    }

    /** implements abstract getDataLength method. */
    @Override
    public int getDataLength() {
        // Always 18 bytes: user ID, operation, and 16 password bytes, whatever the operation.
        return LENGTH_DATA;
    }

    /** implements abstract fillInData method. */
    @Override
    public void fillInData(byte[] data, int offset) {
        // The two header bytes sit at distinct offsets, so the order of these writes does not
        // matter.
        data[offset + OFFSET_OPERATION] = operation;
        data[offset + OFFSET_USERID] = entry;
        System.arraycopy(password, 0, // source & starting offset in source
                        data, offset + OFFSET_PASSWORD, // destination &
                                                        // starting offset in
                                                        // destination
                        16); // length to copy
    }
}
