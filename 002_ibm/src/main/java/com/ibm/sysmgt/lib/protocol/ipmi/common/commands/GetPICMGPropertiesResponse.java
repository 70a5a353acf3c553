package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Every accessor returns a raw signed byte, so a version or FRU ID of 0x80 or more comes back
 * negative.
 */
public class GetPICMGPropertiesResponse
   extends IPMIResponse
{
    protected static final int OFFSET_PICMG_IDENTIFIER      = 0;
    protected static final int OFFSET_PICMG_VERSION         = 1;
    protected static final int OFFSET_MAX_FRUS              = 2;
    protected static final int OFFSET_FRU_ID                = 3;
    
    /**
     * Checks netFn 0x2D and command 0x00 (Get PICMG Properties); GetPICMGAddressInfoResponse checks
     * command 0x01.
     */
    public static GetPICMGPropertiesResponse getInstance(
        IPMIResponse genericResp)
        throws SPException
    {
        // expected netFn and command codes of this response
        if ((genericResp.getNetFn() != 0x2D) ||
            (genericResp.getCmd() != 0x00)) {
            throw new CmdMismatchException();
        }
        GetPICMGPropertiesResponse resp = new GetPICMGPropertiesResponse(
            genericResp);
        //throws exceptions for failed response completion codes
        resp.cmdSpecificCompletionCodeToException();
        // reject responses shorter than the minimum length
        int respLength = genericResp.getResponseLength();
        // The length is checked only after the completion code, so a failed short response reports
        // its completion code rather than a length error.
        if (respLength < 4) {
            throw new CmdInvalidException("invalid response length: "+respLength);
        }
        return resp;
    }

    public GetPICMGPropertiesResponse(IPMIResponse resp) {
        super(resp);
    }

    /**
     * See <code>com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse</code>
     */
    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
        //throws exceptions for failed response completion codes
        GetDeviceIDResponse.completionCodeToException(getCompletionCode());
        // Codes are first mapped with GetDeviceIDResponse's table, not with the empty
        // completionCodeToException in this class, and then the superclass check runs.
        super.cmdSpecificCompletionCodeToException();
    }

    /**
     * No completion codes are specific to this command.
     */
    public static void completionCodeToException(byte code)
        throws SPException
    {
    }
    
    /**
     * Retrieves the PICMG identifier returned by this command.
     *  @return the PICMG identifier
     */
    public byte getPICMGIdentifier() {
        int offset = responseOffset + OFFSET_PICMG_IDENTIFIER;
        return responseData[offset];
    }
    
    /**
     * Retrieves the PICMG version returned by this command.
     *  @return the PICMG version
     */
    public byte getPICMGVersion() {
        int offset = responseOffset + OFFSET_PICMG_VERSION;
        return responseData[offset];
    }
    
    /**
     * Retrieves the maximum FRU device ID returned by this command.
     *  @return the maximum FRU device ID
     */
    public byte getPICMGMaxFRUIDS() {
        int offset = responseOffset + OFFSET_MAX_FRUS;
        return responseData[offset];
    }    
    
    /**
     * Retrieves the FRU device ID returned by this command.
     *  @return the FRU device ID
     */
    public byte getPICMGFRUID() {
        int offset = responseOffset + OFFSET_FRU_ID;
        return responseData[offset];
    }        

}
