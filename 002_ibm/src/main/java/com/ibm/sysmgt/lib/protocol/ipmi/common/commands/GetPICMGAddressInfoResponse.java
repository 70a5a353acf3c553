package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Every accessor returns a raw signed byte, so addresses of 0x80 or more come back negative. Mask
 * them with 0xFF to get an unsigned value.
 */
public class GetPICMGAddressInfoResponse
   extends IPMIResponse
{
    protected static final int OFFSET_PICMG_IDENTIFIER      = 0;
    protected static final int OFFSET_CARRIER_HW_ADDRESS      = 1;
    protected static final int OFFSET_CARRIER_IPMB_ADDRESS      = 2;    
    /**
     * The carrier IPMB address is one byte at offset 2, and no accessor reads offset 3.
     */
    protected static final int OFFSET_FRU_DEV_ID      = 4;    
    protected static final int OFFSET_SITE_ID             = 5;    
    protected static final int OFFSET_SITE_TYPE        = 6;    
    
    /**
     * Checks netFn 0x2D and command 0x01 (Get Address Info); GetPICMGPropertiesResponse checks
     * command 0x00.
     */
    public static GetPICMGAddressInfoResponse getInstance(
        IPMIResponse genericResp)
        throws SPException
    {
        // expected netFn and command codes of this response
        if ((genericResp.getNetFn() != 0x2D) ||
            (genericResp.getCmd() != 0x01)) {
            throw new CmdMismatchException();
        }
        GetPICMGAddressInfoResponse resp = new GetPICMGAddressInfoResponse(
            genericResp);
        //throws exceptions for failed response completion codes
        resp.cmdSpecificCompletionCodeToException();
        // At least one addr_info is expected
        int respLength = genericResp.getResponseLength();
        // The length is checked only after the completion code, so a failed short response reports
        // its completion code rather than a length error.
        if (respLength < 7) {
            throw new CmdInvalidException("invalid response length: "+respLength);
        }
        return resp;
    }

    public GetPICMGAddressInfoResponse(IPMIResponse resp) {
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
        // completionCodeToException in this class.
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
     * Retrieves the carrier hardware address returned by this command.
     *  @return the carrier hardware address
     */
    public byte getCarrierHardwareAddress() {
        int offset = responseOffset + OFFSET_CARRIER_HW_ADDRESS;
        return responseData[offset];
    }
    
    /**
     * Retrieves the carrier IPMB address returned by this command.
     *  @return the carrier IPMB address
     */
    public byte getCarrierIPMBAddress() {
        int offset = responseOffset + OFFSET_CARRIER_IPMB_ADDRESS;
        return responseData[offset];
    }    
    
    /**
     * Retrieves the FRU device ID returned by this command.
     *  @return the FRU device ID
     */
    public byte getFRUDeviceId() {
        int offset = responseOffset + OFFSET_FRU_DEV_ID;
        return responseData[offset];
    }        
    
    /**
     * Retrieves the site ID returned by this command.
     *  @return the site ID
     */
    public byte getSiteId() {
        int offset = responseOffset + OFFSET_SITE_ID;
        return responseData[offset];
    }
    
    /**
     * Retrieves the site type returned by this command.
     *  @return the site type
     */
    public byte getSiteType() {
        int offset = responseOffset + OFFSET_SITE_TYPE;
        return responseData[offset];
    }

}
