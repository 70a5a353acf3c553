/*
 * Gathers the header offsets, field values, message type codes, session defaults, role and
 * algorithm codes and RAKP status codes used to build and read ASF messages; the private
 * constructor keeps it from being instantiated. Two validators each accept exactly one algorithm
 * byte and throw DataInvalidException for any other, and a debug helper maps a RAKP status byte to
 * its constant's name. ASFBase uses the no-response tag when it stamps packets.
 */
package com.ibm.sysmgt.lib.comm.rmcp.asf;

import com.ibm.sysmgt.lib.exception.DataInvalidException;

public final class ASFConstants {
    
    //------------------------------------------------------------
    // Attributes and values for ASF Header
    //------------------------------------------------------------
    
    public static final int    ASF_HEADER_OFFSET_IANA          = 0x0;
    /**
     * The header spans eight bytes: IANA fills offsets 0 through 3, then one byte each for message
     * type, tag, reserved and data length, so data begins at offset 8 and a message with 5 data
     * bytes is 13 bytes long.
     */
    public static final int    ASF_HEADER_OFFSET_MSG_TYPE      = 0x4;
    public static final int    ASF_HEADER_OFFSET_MSG_TAG       = 0x5;
    public static final int    ASF_HEADER_OFFSET_RESERVED      = 0x6;
    public static final int    ASF_HEADER_OFFSET_LENGTH_DATA   = 0x7;
    
    public static final int    ASF_HEADER_LENGTH               = 0x8;   
    
    // ASF IANA is actually a 4 byte value but, most significant two bytes are always 0x0
    // We choose to disregard these two bytes
    public static final int    ASF_VAL_IANA               = 0x11BE;
    
    public static final byte   ASF_VAL_RESERVED           = 0x0;
    
    //------------------------------------------------------------
    // Values for ASFRequest
    //------------------------------------------------------------
    
    protected static final int ASF_DEFAULT_RESPONSE_TIMEOUT   = 15000;
    /**
     * ASFBase.deliverPacket puts this tag on packets that expect no reply; packets that expect one
     * carry messageTagIndex, which openConnection resets to 1 and sendCommand raises after each
     * exchange, and receivePacket drops replies whose tag differs.
     */
    protected static final int ASF_MESSAGE_TAG_NO_RESP_VAL    = 0xFF;
    
    //------------------------------------------------------------
    // Values for RMCP Session
    //------------------------------------------------------------
    
    protected static final int RMCP_DEFAULT_RETRY_COUNT = 2;
    /**
     * With a retry count of 2, ASFBase.sendCommand sends once and resends at most twice, waiting
     * the response timeout after each, before it throws CommTimeoutException.
     */
    protected static final int RMCP_DEFAULT_ACK_TIMEOUT = 5000;
    
    //------------------------------------------------------------
    // Message Types
    //------------------------------------------------------------
    public static final byte TYPE_SET_RESET         = 0x10;
    public static final byte TYPE_SET_PWR_UP        = 0x11;
    public static final byte TYPE_SET_PWR_DOWN      = 0x12;
    public static final byte TYPE_SET_PWR_CYCLE     = 0x13;
    
    /**
     * Like-named request and response codes differ by 0x40: ping 0x80 against pong 0x40,
     * capabilities 0x81 against 0x41, through close session 0x84 against 0x44.
     */
    public static final byte TYPE_RESP_PONG         = 0x40;
    public static final byte TYPE_RESP_CAPABILITIES = 0x41;
    public static final byte TYPE_RESP_SYSTEM_STATE = 0x42;
    public static final byte TYPE_RESP_OPEN_SESSION = 0x43;
    public static final byte TYPE_RESP_CLOSE_SESSION= 0x44;
    
    /**
     * The cast is needed because 0x80 and above exceed the byte maximum of 127, so these are held
     * as negative values, 0x80 becoming -128 and 0x84 becoming -124.
     */
    public static final byte TYPE_REQ_PING          = (byte)0x80;
    public static final byte TYPE_REQ_CAPABILITIES  = (byte)0x81;
    public static final byte TYPE_REQ_SYSTEM_STATE  = (byte)0x82;
    public static final byte TYPE_REQ_OPEN_SESSION  = (byte)0x83;
    public static final byte TYPE_REQ_CLOSE_SESSION = (byte)0x84;
    
    /**
     * Same cast as above: 0xC0 is stored as -64, 0xC2 as -62.
     */
    public static final byte TYPE_RAKP_MSG_1        = (byte)0xC0;
    public static final byte TYPE_RAKP_MSG_2        = (byte)0xC1;
    public static final byte TYPE_RAKP_MSG_3        = (byte)0xC2;
    
    // Open Session
    public static final byte ROLE_OPERATOR          = 0x0;
    public static final byte ROLE_ADMINISTRATOR     = 0x1;
    
    // RAKP Message 1 Data Lengths
    public static final int  GUID_LENGTH            = 16;
    public static final int  KEY_LENGTH             = 20;
    public static final int  USERNAME_LENGTH_MAX    = 16;
    
    // Algorithms
    public static final byte AUTH_ALGORITHM_RAKP_HMAC_SHA1     = 0x1;
    public static final byte INT_ALGORITHM_HMAC_SHA1_96        = 0x1;
    
    // Payload Types
    public static final byte ALGORITHM_PAYLOAD_TYPE_NONE       = 0x0;
    public static final byte ALGORITHM_PAYLOAD_TYPE_AUTH       = 0x1;
    public static final byte ALGORITHM_PAYLOAD_TYPE_INT        = 0x2;
    
    // RAKP Message 2 Data Values
    public static final byte RAKP_STAT_SUCCESS              = 0x0;
    /**
     * The sixteen status codes run without gaps from 0x0 to 0xF, all within positive byte range,
     * so no casts are needed and the debug helper below can match each one.
     */
    public static final byte RAKP_STAT_RESOURCES_SESSION    = 0x1;
    public static final byte RAKP_STAT_INV_SESSION_ID       = 0x2;
    public static final byte RAKP_STAT_INV_PAYLOAD          = 0x3;
    public static final byte RAKP_STAT_INV_AUTH_ALG         = 0x4;
    public static final byte RAKP_STAT_INV_INT_ALG          = 0x5;
    public static final byte RAKP_STAT_AUTH_PAYLOAD         = 0x6;
    public static final byte RAKP_STAT_INT_PAYLOAD          = 0x7;
    public static final byte RAKP_STAT_INACTIVE_SESSION_ID  = 0x8;
    public static final byte RAKP_STAT_INV_ROLE             = 0x9;
    public static final byte RAKP_STAT_UNAUTH_ROLE          = 0xA;
    public static final byte RAKP_STAT_RESOURCES_ROLE       = 0xB;
    public static final byte RAKP_STAT_INV_NAME_LENGTH      = 0xC;
    public static final byte RAKP_STAT_UNAUTH_NAME          = 0xD;
    public static final byte RAKP_STAT_UNAUTH_GUID          = 0xE;
    public static final byte RAKP_STAT_INV_INTEG_DATA       = 0xF;
    
    //------------------------------------------------------------
    // Constructor
    //------------------------------------------------------------

    private ASFConstants() {
        
    }
    
    //------------------------------------------------------------
    // Utility methods
    //------------------------------------------------------------

    public static void validateAuthenticationAlgorithmType(byte type) throws DataInvalidException {
        // Only 0x1 passes; any other byte, such as 0 or 2, throws, and the message shows the byte
        // as a signed decimal, so 0x80 appears as -128.
        switch(type) {
        case AUTH_ALGORITHM_RAKP_HMAC_SHA1:
            break;
        default:
            throw new DataInvalidException(type+" not a valid authentication algorithm");
        }
    }
    
    /**
     * Accepts only 0x1, the same value the authentication check accepts, but this one compares
     * against the integrity constant.
     */
    public static void validateIntegrityAlgorithmType(byte type) throws DataInvalidException {
        switch(type) {
        case INT_ALGORITHM_HMAC_SHA1_96:
            break;
        default:
            throw new DataInvalidException(type +" not a valid authentication algorithm");
        }
    }
    
    /**
     * Bytes outside 0x0 to 0xF, including every negative byte, match no case and return "UNKNOWN";
     * the switch compiles because each case is a byte constant.
     */
    public static String DBG_getDisplayStringForRAKPStatusCode(byte code) {
        String str = "UNKNOWN";
        switch(code) {
        case RAKP_STAT_SUCCESS:
                str = "RAKP_STAT_SUCCESS";
                break;
        case RAKP_STAT_RESOURCES_SESSION:
                str = "RAKP_STAT_RESOURCES_SESSION";
                break;
        case RAKP_STAT_INV_SESSION_ID:
                str = "RAKP_STAT_INV_SESSION_ID";
                break;
        case RAKP_STAT_INV_PAYLOAD:
                str = "RAKP_STAT_INV_PAYLOAD";
                break;
        case RAKP_STAT_INV_AUTH_ALG:
                str = "RAKP_STAT_INV_AUTH_ALG";
                break;
        case RAKP_STAT_INV_INT_ALG:
                str = "RAKP_STAT_INV_INT_ALG";
                break;
        case RAKP_STAT_AUTH_PAYLOAD:
                str = "RAKP_STAT_AUTH_PAYLOAD";
                break;
        case RAKP_STAT_INT_PAYLOAD:
                str = "RAKP_STAT_INT_PAYLOAD";
                break;
        case RAKP_STAT_INACTIVE_SESSION_ID:
                str = "RAKP_STAT_INACTIVE_SESSION_ID";
                break;
        case RAKP_STAT_INV_ROLE:
                str = "RAKP_STAT_INV_ROLE";
                break;
        case RAKP_STAT_UNAUTH_ROLE:
                str = "RAKP_STAT_UNAUTH_ROLE";
                break;
        case RAKP_STAT_RESOURCES_ROLE:
                str = "RAKP_STAT_RESOURCES_ROLE";
                break;
        case RAKP_STAT_INV_NAME_LENGTH:
                str = "RAKP_STAT_INV_NAME_LENGTH";
                break;
        case RAKP_STAT_UNAUTH_NAME:
                str = "RAKP_STAT_UNAUTH_NAME";
                break;
        case RAKP_STAT_UNAUTH_GUID:
                str = "RAKP_STAT_UNAUTH_GUID";
                break;
        case RAKP_STAT_INV_INTEG_DATA:
                str = "RAKP_STAT_INV_INTEG_DATA";
                break;
        }
        return str;
    }
}
