/*
 * Validates and wraps the reply to a reserve-SEL command and returns its two-byte reservation ID.
 * getInstance checks the net function and command and requires exactly two data bytes when the
 * completion code is zero. It then calls the overridden cmdSpecificCompletionCodeToException,
 * which first maps the command-specific code 0x81 to CmdDeviceBusyException and only then defers
 * to the parent check.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdDeviceBusyException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

public
class ReserveSELResponse
    extends IPMIResponse
{
    //~ Static Fields ********************************************************

    protected static final int LENGTH_DATA = 2;
    protected static final int RESERVATION_ID_OFFSET = 0;
    /**
     * The switch casts this to byte because getCompletionCode returns a signed byte, in which 0x81
     * reads as -127. The uncast int value could never match.
     */
    protected static final int COMPL_CODE_ERASE_IN_PROGRESS = 0x81;

    //~ Constructors *********************************************************

    public ReserveSELResponse(IPMIResponse resp)
    {
        super(resp);
    }

    //~ Methods **************************************************************

    /**
     * Cmd specific CC to exception conversion
     *
     * @throws  SPException  Monitor exception
     */
    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
        // check command specific completion codes first
        completionCodeToException(getCompletionCode());

        // run default check
        super.cmdSpecificCompletionCodeToException();
    }


    /**
     * Convert completion code to exception
     *
     * @param  code  Completion code
     */
    public static void completionCodeToException(byte code)
        throws SPException
    {
        // Any code other than 0x81 leaves the switch without throwing, so the overriding method
        // goes on to the parent check.
        switch (code)
        {
            case (byte) COMPL_CODE_ERASE_IN_PROGRESS:
                ASMLog.warning.println(
                    "LIB - IPMI -- ReserveSELResponse.completionCodeToException() SEL erase in progress");

                throw new CmdDeviceBusyException("SEL erase in progess");
    
        }
    }


    /**
     * Get instance of ReserveSELResponse
     *
     * @param  genericResp  Generic IPMI response object
     *
     * @return  ReserveSELResponse object
     *
     * @throws  SPException  Problem occurred creating object
     */
    public static ReserveSELResponse getInstance(IPMIResponse genericResp) throws SPException
    {
        String logPrefix = "LIB - IPMI - ReserveSELResponse.getInstance()";


        if ((genericResp.getNetFn() != 11) ||
                (genericResp.getCmd() != 66))
        {
            throw new CmdMismatchException();
        }

        // Same rule as the length check elsewhere: only a zero completion code requires the
        // two-byte length. Failing codes go straight to the completion-code check.
        if ((genericResp.getCompletionCode() == (byte)0x00) &&
                (genericResp.getResponseLength() != LENGTH_DATA))
            throw new CmdInvalidException(
                "ReserveSELResponse() invalid response length, expect " + LENGTH_DATA +
                " got " + genericResp.getResponseLength());

        ReserveSELResponse resp = new ReserveSELResponse(genericResp);
        // Calls this class's override, so an erase in progress surfaces as CmdDeviceBusyException
        // before the general completion-code handling runs.
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }


    /**
     * Reads the first two data bytes at responseOffset, whose presence getInstance checked for a
     * successful reply.
     */
    public short getReservationId()
    {
        return IntelByteBuffer.ReadSHORT(responseData,
                                         responseOffset +
                                         RESERVATION_ID_OFFSET);
    }


}
