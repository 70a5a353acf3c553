package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.exception.CmdDeviceBusyException;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.CommAccessException;
import com.ibm.sysmgt.lib.exception.CommResourceException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.NoMoreDataException;
import com.ibm.sysmgt.lib.exception.ReservationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.commands.GetChannelInfoResponse;

import java.io.PrintStream;

/**
 * An IPMI response message: the header of the request it answers (NetFn is the response NetFn,
 * request NetFn + 1), the completion code and the response data. The data stays in the buffer it
 * arrived in: responseData from responseOffset, responseLen bytes (completion code not included).
 * The command classes are built from a generic response with the copy constructor.
 */
public class IPMIResponse extends IPMIMessage {

    // Generic completion codes (IPMI 1.5 table 5-2)
    public static final byte CC_OK = (byte) 0x00;
    public static final byte CC_NODE_BUSY = (byte) 0xC0;
    public static final byte CC_INVALID_COMMAND = (byte) 0xC1;
    public static final byte CC_INVALID_FOR_LUN = (byte) 0xC2;
    public static final byte CC_TIMEOUT = (byte) 0xC3;
    public static final byte CC_OUT_OF_SPACE = (byte) 0xC4;
    public static final byte CC_RESERVATION_INVALID = (byte) 0xC5;
    public static final byte CC_DATA_TRUNCATED = (byte) 0xC6;
    public static final byte CC_DATA_LENGTH_INVALID = (byte) 0xC7;
    public static final byte CC_DATA_LENGTH_EXCEEDED = (byte) 0xC8;
    public static final byte CC_PARAMETER_OUT_OF_RANGE = (byte) 0xC9;
    public static final byte CC_CANNOT_RETURN_BYTES = (byte) 0xCA;
    public static final byte CC_NOT_PRESENT = (byte) 0xCB;
    public static final byte CC_INVALID_DATA_FIELD = (byte) 0xCC;
    public static final byte CC_ILLEGAL_FOR_TYPE = (byte) 0xCD;
    public static final byte CC_NO_RESPONSE = (byte) 0xCE;
    public static final byte CC_DUPLICATE_REQUEST = (byte) 0xCF;
    public static final byte CC_SDR_UPDATE_MODE = (byte) 0xD0;
    public static final byte CC_FIRMWARE_UPDATE_MODE = (byte) 0xD1;
    public static final byte CC_INIT_IN_PROGRESS = (byte) 0xD2;
    public static final byte CC_DESTINATION_UNAVAILABLE = (byte) 0xD3;
    public static final byte CC_INSUFFICIENT_PRIVILEGE = (byte) 0xD4;
    public static final byte CC_NOT_SUPPORTED_IN_STATE = (byte) 0xD5;
    public static final byte CC_UNSPECIFIED = (byte) 0xFF;

    protected byte completionCode = 0;
    protected byte[] responseData = null;
    protected int responseOffset = 0;
    protected int responseLen = 0;

    protected IPMIResponse(byte _rsAddr, byte _netFN, byte _lun, byte _cmd, byte _completionCode,
            byte[] _data, int _offset, int _length) {
        super(_rsAddr, _netFN, _lun, _cmd);
        completionCode = _completionCode;
        responseData = _data;
        responseOffset = _offset;
        responseLen = _length;
    }

    /**
     * Copy constructor: the command classes wrap a generic response this way. The data buffer is
     * shared, not copied.
     */
    public IPMIResponse(IPMIResponse resp) {
        this(resp.rsAddr, resp.netFN, resp.lun, resp.cmd, resp.completionCode, resp.responseData,
                resp.responseOffset, resp.responseLen);
    }

    /**
     * A generic response for a received message: data holds the response data (after the
     * completion code) from offset, length bytes. The data is copied into an array of its own,
     * so responseData ends where the response data ends. A successful Get Channel Info response
     * comes back as a GetChannelInfoResponse.
     */
    public static IPMIResponse getInstance(byte _rsAddr, byte _netFN, byte _lun, byte _cmd,
            byte _completionCode, byte[] _data, int _offset, int _length) throws SPException {
        byte[] copy = new byte[_length < 0 ? 0 : _length];
        System.arraycopy(_data, _offset, copy, 0, copy.length);
        IPMIResponse resp = new IPMIResponse(_rsAddr, _netFN, _lun, _cmd, _completionCode, copy, 0, copy.length);
        return (_netFN == 0x07 && _cmd == 0x42 && _completionCode == 0) ? GetChannelInfoResponse.getInstance(resp) : resp;
    }

    public byte getCompletionCode() {
        return completionCode;
    }

    /**
     * A copy of the response data without the completion code, or null when the response has
     * none.
     */
    public byte[] getResponseData() {
        if (responseLen <= 0) {
            return null;
        }
        byte[] copy = new byte[responseLen];
        System.arraycopy(responseData, responseOffset, copy, 0, responseLen);
        return copy;
    }

    public int getResponseLength() {
        return responseLen;
    }

    /**
     * Throws the exception for a generic (not command-specific) completion code. Command classes
     * map their own codes first and then call this.
     */
    public void cmdSpecificCompletionCodeToException() throws SPException {
        completionCodeToException(getCompletionCode());
    }

    /**
     * Maps a completion code to its exception; 0 returns. Command classes map their own
     * command-specific codes before calling this, so any other non-zero code is a failure.
     */
    public static void completionCodeToException(byte code) throws SPException {
        int cc = code & 0xFF;
        if (cc == 0) {
            return;
        }
        String hex = "completion code 0x" + Integer.toHexString(cc);
        switch (code) {
        case CC_NODE_BUSY:
        case CC_SDR_UPDATE_MODE:
        case CC_FIRMWARE_UPDATE_MODE:
        case CC_INIT_IN_PROGRESS:
            throw new CmdDeviceBusyException(hex + " device busy");
        case CC_INVALID_COMMAND:
        case CC_INVALID_FOR_LUN:
        case CC_ILLEGAL_FOR_TYPE:
        case CC_NOT_SUPPORTED_IN_STATE:
            throw new CmdUnsupportedException(hex + " command unsupported");
        case CC_OUT_OF_SPACE:
            throw new CommResourceException(hex + " out of space");
        case CC_RESERVATION_INVALID:
            throw new ReservationInvalidException(hex + " reservation canceled or invalid");
        case CC_DATA_TRUNCATED:
        case CC_DATA_LENGTH_INVALID:
        case CC_DATA_LENGTH_EXCEEDED:
        case CC_CANNOT_RETURN_BYTES:
            throw new DataLengthMiscompareException(hex + " data length");
        case CC_PARAMETER_OUT_OF_RANGE:
            throw new CmdInvalidException(hex + " parameter out of range");
        case CC_NOT_PRESENT:
            throw new NoMoreDataException(hex + " requested data not present");
        case CC_INVALID_DATA_FIELD:
            throw new DataInvalidException(hex + " invalid data field");
        case CC_DESTINATION_UNAVAILABLE:
            throw new DestinationInvalidException(hex + " destination unavailable");
        case CC_INSUFFICIENT_PRIVILEGE:
            throw new CommAccessException(hex + " insufficient privilege");
        default:
            // 0xC3 timeout, 0xCE, 0xCF, 0xFF and every command-specific code that the command
            // class did not map
            throw new CmdFailedException(hex);
        }
    }

    public void printOn(PrintStream out) {
        printOn(out, "LIB - IPMI.COMM -- IPMIResponse");
        out.println("LIB - IPMI.COMM -- IPMIResponse\tCompletion code = 0x"
                + Integer.toHexString(completionCode & 0xFF));
        out.println("LIB - IPMI.COMM -- IPMIResponse\tData length = " + responseLen);
    }
}
