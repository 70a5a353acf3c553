/*
 * Validates and wraps the reply to a reserve-SDR-repository command and exposes the reservation ID
 * it carries. getInstance rejects a reply whose net function or command does not match, rejects a
 * successful reply whose data is not exactly two bytes long, and then runs the completion-code
 * check. getReservationId reads those two bytes through IntelByteBuffer.ReadSHORT.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;

public
class ReserveSDRRepositoryResponse
    extends IPMIResponse
{
    //~ Static Fields ********************************************************

    protected static final int LENGTH_DATA = 2;
    protected static final int RESERVATION_ID_OFFSET = 0;

    //~ Constructors *********************************************************

    public ReserveSDRRepositoryResponse(IPMIResponse resp)
    {
        super(resp);
    }

    //~ Methods **************************************************************

    /**
     * Get instance of ReserveSDRRepositoryResponse
     *
     * @param  genericResp  Generic IPMI response object
     *
     * @return  ReserveSDRRepositoryResponse object
     *
     * @throws  SPException  Problem occurred creating object
     */
    public static ReserveSDRRepositoryResponse getInstance(IPMIResponse genericResp) throws SPException
    {
        String logPrefix = "LIB - IPMI - ReserveSDRRepositoryResponse.getInstance()";


        if ((genericResp.getNetFn() != 11) ||
                (genericResp.getCmd() != 34))
        {
            throw new CmdMismatchException();
        }

        // The length is tested only when the completion code is zero. A reply with a non-zero code
        // skips this test and is left to cmdSpecificCompletionCodeToException.
        if ((genericResp.getCompletionCode() == (byte)0x00) &&
                (genericResp.getResponseLength() != LENGTH_DATA))
            throw new CmdInvalidException(
                "ReserveSDRRepositoryResponse() invalid response length, expect " + LENGTH_DATA +
                " got " + genericResp.getResponseLength());

        ReserveSDRRepositoryResponse resp = new ReserveSDRRepositoryResponse(genericResp);
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }


    /**
     * Reads the ID from the two data bytes starting at responseOffset. For a successful reply,
     * getInstance has already confirmed that exactly those two bytes are present.
     */
    public short getReservationId()
    {
        return IntelByteBuffer.ReadSHORT(responseData,
                                         responseOffset +
                                         RESERVATION_ID_OFFSET);
    }


}
