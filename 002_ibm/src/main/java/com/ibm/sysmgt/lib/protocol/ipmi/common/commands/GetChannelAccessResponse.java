/*
 * Validates a Get Channel Access reply and decodes its two data bytes with bit masks. Byte 0 holds
 * three flags, where a set bit means the feature is disabled, plus a three-bit access mode. Byte 1
 * holds the privilege limit in its low nibble. All accessors read the wrapped responseData at
 * responseOffset, so they are meaningful only after getInstance has accepted a successful reply.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

public class GetChannelAccessResponse extends IPMIResponse
{
    protected static final int OFFSET_ACCESS         = 0;
    protected static final int OFFSET_PRIV_LVL_LIMIT = 1;
    
    // access control bits
    protected static final byte MASK_ALERT_DISABLED           = (byte)0x20;
    protected static final byte MASK_PER_MSG_AUTH_DISABLED    = (byte)0x10;
    protected static final byte MASK_USER_AUTH_DISABLED       = (byte)0x08;
    protected static final byte MASK_ACCESS_MODE              = (byte)0x07;
    protected static final byte MASK_ACCESS_MODE_DISABLED     = (byte)0x00;
    protected static final byte MASK_ACCESS_MODE_PRE_BOOT     = (byte)0x01;
    protected static final byte MASK_ACCESS_MODE_ALWAYS       = (byte)0x02;
    protected static final byte MASK_ACCESS_MODE_SHARED       = (byte)0x03;
    protected static final byte MASK_PRIV_LVL_LIMIT           = (byte)0x0f;

    protected static final int LENGTH_DATA = 2;

    // implement as part of IPMIResponse
    public static GetChannelAccessResponse getInstance(IPMIResponse genericResp) 
        throws SPException
    {
        // A reply for a different netFn/command pair is rejected before any other check.
        if (genericResp.getNetFn()!=(byte)0x07 || 
            genericResp.getCmd()!=(byte)0x41) 
        {
            throw new CmdMismatchException();
        } 
        
        // we also check the length of the response data
        if ((genericResp.getCompletionCode()==0) && 
            (genericResp.getResponseLength()!=LENGTH_DATA)) 
        {
            throw new CmdInvalidException(
                "GetChannelAccessResponse() invalid response length");
        }

        GetChannelAccessResponse resp = 
            new GetChannelAccessResponse(genericResp);
        // check for command specific completion codes
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    public GetChannelAccessResponse(IPMIResponse resp)
    {
        super(resp);
    }

    public boolean isAlertingEnabled() 
    {
        // The bit reports "disabled", so the result is inverted: byte 0x22 gives 0x22&0x20=0x20,
        // which returns false.
        return ((this.responseData[this.responseOffset+OFFSET_ACCESS]  
                &  MASK_ALERT_DISABLED) != MASK_ALERT_DISABLED);
    }
    
    public boolean isPerMessageAuthEnabled() 
    {
        return ((this.responseData[this.responseOffset+OFFSET_ACCESS] 
                 & MASK_PER_MSG_AUTH_DISABLED) != MASK_PER_MSG_AUTH_DISABLED);
    }
    
    public boolean isUserLevelAuthEnabled() 
    {
        return ((this.responseData[this.responseOffset+OFFSET_ACCESS] 
                 & MASK_USER_AUTH_DISABLED) != MASK_USER_AUTH_DISABLED);
    }

    public boolean isAccessDisabled() 
    {
        // The mode is the low three bits: 0x22&0x07=0x02, which is the "always available" mode.
        // Modes 4 to 7 match none of the four is* checks, and only getAccessMode exposes them.
        return ((this.responseData[this.responseOffset + OFFSET_ACCESS] 
                 & MASK_ACCESS_MODE) == MASK_ACCESS_MODE_DISABLED);
    }

    public boolean isAccessPreBootOnly() 
    {
        return ((this.responseData[this.responseOffset + OFFSET_ACCESS] 
            & MASK_ACCESS_MODE) == MASK_ACCESS_MODE_PRE_BOOT);
    }

    public boolean isAccessAlwaysAvailable() 
    {
        return ((this.responseData[this.responseOffset + OFFSET_ACCESS] 
            & MASK_ACCESS_MODE) == MASK_ACCESS_MODE_ALWAYS);
    }

    public boolean isAccessShared() 
    {
        return ((this.responseData[this.responseOffset + OFFSET_ACCESS] 
            & MASK_ACCESS_MODE) == MASK_ACCESS_MODE_SHARED);
    }

    public byte getAccessMode() 
    {
        // Returns the raw three-bit mode (0 to 7) for callers that need values the is* checks do
        // not cover.
        return (byte)(this.responseData[this.responseOffset + OFFSET_ACCESS] 
            & MASK_ACCESS_MODE);
    }

    public byte getPrivilegeLevelLimit() 
    {
        // Keeps only the low nibble: 0x14 gives 0x04.
        return (byte)(this.responseData[this.responseOffset + 
                                        OFFSET_PRIV_LVL_LIMIT] 
            & MASK_PRIV_LVL_LIMIT);
    }

}
