/*
 * Wraps a generic IPMI response to the session-activation command and reads its 10-byte payload.
 * getInstance is the entry point: it checks NetFn 0x07 and command 0x3A, checks the length of a
 * successful reply, builds the wrapper and turns a command-specific failure code into an exception
 * before returning it. The getters then read fields at fixed offsets past responseOffset in the
 * inherited responseData buffer, and printOn prints them for debugging.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CommConnectionException;
import com.ibm.sysmgt.lib.exception.CommResourceException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.DisplayMappings;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.PrintStream;

public class ActivateSessionResponse extends IPMIResponse {

    //Completion codes specifically for this command.
    public static final byte COMPL_CODE_SESSION_SLOT    = (byte) 0x81;
    public static final byte COMPL_CODE_USER_SLOT       = (byte) 0x82;
    public static final byte COMPL_CODE_PRIVILEGE_SLOT  = (byte) 0x83;
    public static final byte COMPL_CODE_SEQ_NUM         = (byte) 0x84;
    public static final byte COMPL_CODE_SESSION_ID      = (byte) 0x85;
    public static final byte COMPL_CODE_PRIVILEGE_EXCEEDED= (byte) 0x86;

    public static ActivateSessionResponse getInstance( IPMIResponse genericResp                ) throws SPException {
        if ( genericResp.getNetFn() == 0x07 &&
             genericResp.getCmd()   == 0x3A ) {
            // Length is enforced only when the completion code is 0, because an error reply may
            // carry no payload and must still reach the completion-code mapping below instead of
            // failing as an invalid length.
            if ( genericResp.getCompletionCode() == 0 &&
                 genericResp.getResponseLength( )!= LENGTH_DATA ) {
                 throw new CmdInvalidException("ActivateSessionResponse() invalid response length");
            }
            ActivateSessionResponse resp = new ActivateSessionResponse( genericResp );

            // Runs before the wrapper is returned, so a reply with a code from 0x81 to 0x86 ends
            // in an exception instead of a result.
            resp.cmdSpecificCompletionCodeToException();
            return resp;
        }
        throw new CmdMismatchException( );
    }

    public ActivateSessionResponse( IPMIResponse resp ) {
        super( resp );
    }

    //-----------------constant start---------------------------------------------
    protected static final int LENGTH_DATA                   = 10;
    protected static final int OFFSET_AUTH_TYPE              = 0;
    protected static final int OFFSET_SESSION_ID             = 1;
    protected static final int OFFSET_OUTBOUND_SEQ           = 5;
    protected static final int OFFSET_MAX_PRIVILEGE          = 9;
    //-----------------constant end-----------------------------------------------

    //-----------------member start-----------------------------------------------
    public int    getSessionID()
    {
        return IntelByteBuffer.ReadLONG( responseData,
                                         responseOffset + OFFSET_SESSION_ID );
    }

    public int    getOutboundSeqNum()
    {
        return IntelByteBuffer.ReadLONG( responseData,
                                         responseOffset + OFFSET_OUTBOUND_SEQ );
    }

    public byte   getAuthenticationType()
    {
        return responseData[responseOffset + OFFSET_AUTH_TYPE];
    }

    public byte   getMaxPrivilegeLevel()
    {
        return responseData[responseOffset  + OFFSET_MAX_PRIVILEGE];
    }
    //-----------------member end-------------------------------------------------

    public void cmdSpecificCompletionCodeToException() throws SPException
    {
        // This command's own codes are checked first; any other value falls through the switch and
        // is left to the inherited handling.
        completionCodeToException ( getCompletionCode( ) );
        super.cmdSpecificCompletionCodeToException();
    }

    /**
     * Codes 0x81–0x83 (no free session, user or privilege slot) become CommResourceException;
     * codes 0x84–0x86 (sequence number, session ID, privilege limit) become
     * CommConnectionException. Each is logged as a warning first. Any other code, including 0,
     * returns normally.
     */
    public static void  completionCodeToException( byte completionCode ) throws SPException {
        // The cases compare signed bytes: 0x81 is -127 both in the constant and in the completion
        // code, so the matches hold.
        switch ( completionCode ) {
            case COMPL_CODE_SESSION_SLOT:
                ASMLog.warning.println("LIB - IPMI -- ActivateSessionResponse.completionCodeToException() no more sessions available."
                                      );
                throw new CommResourceException("no sessions avaialable");

            case COMPL_CODE_USER_SLOT:
                ASMLog.warning.println("LIB - IPMI -- ActivateSessionResponse.completionCodeToException() no slots for this username"
                                      );
                throw new CommResourceException("slot for username");

            case COMPL_CODE_PRIVILEGE_SLOT:
                ASMLog.warning.println("LIB - IPMI -- ActivateSessionResponse.completionCodeToException() no more slots for this privilege level"
                                      );
                throw new CommResourceException("no more slots for privilege level");

            case COMPL_CODE_SEQ_NUM:
                ASMLog.warning.println("LIB - IPMI -- ActivateSessionResponse.completionCodeToException() seq num out of range. "
                                      );
                throw new CommConnectionException("seq num out of range");

            case COMPL_CODE_SESSION_ID:
                ASMLog.warning.println("LIB - IPMI -- ActivateSessionResponse.completionCodeToException() invalid session id"
                                      );
                throw new CommConnectionException("bad session id");

            case COMPL_CODE_PRIVILEGE_EXCEEDED:
                ASMLog.warning.println("LIB - IPMI -- ActivateSessionResponse.completionCodeToException() privilege level requested exceeds user/channel limits"
                                      );
                throw new CommConnectionException("privilege level requested exceeds user/channel limits");

            default:
                break;
        }

    }

    /**
     * Appends the four payload fields after the inherited output, mapping authentication type and
     * privilege level to display strings. Each getter reads responseData at a fixed offset, and
     * the payload length is only checked for replies with completion code 0.
     */
    public void printOn( PrintStream out ) {
        super.printOn ( out );
        out.println( "\tAuthentication Type = "
                     + DisplayMappings.DBG_getDisplayStringForAuthenticationType( getAuthenticationType() ) );
        out.println( "\tPrivilege level = " +
                     DisplayMappings.DBG_getDisplayStringForPrivilegeLevel     ( getMaxPrivilegeLevel()   ) );
        out.println( "\tSession id = "      + getSessionID()                    );
        out.println( "\tInitial outbound seq num. = "+ getOutboundSeqNum()     );
    }
}
