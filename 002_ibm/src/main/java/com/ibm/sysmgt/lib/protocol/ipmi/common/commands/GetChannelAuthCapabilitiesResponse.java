package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.DisplayMappings;
import com.ibm.util.debug.ASMLog;

import java.io.PrintStream;

/**
 * Get Channel Authentication Capability Command Response.
 * Retrieves this channel's authentication and status.
 */
public class GetChannelAuthCapabilitiesResponse extends IPMIResponse {
    /**
     * Comes from the caller, not the response: it records whether the request asked for extended
     * data, and gates every IPMI 2.0 test.
     */
    boolean bExtendedCapabilities=false;
    protected byte[] enabledAuthenticationTypes=null;

    /**
     * Bits 2, 1 and 0 of byte 2 report non-null, null and anonymous login; bit 5 of the same byte
     * is the Kg flag.
     */
    protected static final byte MASK_ANON_NON_NULL_USERNAME = (byte)0x04;
    protected static final byte MASK_ANON_NULL_USERNAME = (byte)0x02;
    protected static final byte MASK_ANON_LOGIN     = (byte)0x01;
    protected static final byte MASK_ANON_KG_SET    = (byte)0x20;

    protected static final byte MASK_EXTCAP_V2_SESSION = (byte)0x02;

    // Data offsets
    protected static final int OFFSET_CHANNEL           = 0;
    protected static final int OFFSET_AUTH_TYPE_SUPPORT = 1;
    protected static final int OFFSET_ANON_LOGIN_STATUS = 2;
    protected static final int OFFSET_EXT_CAP           = 3;
    protected static final int OFFSET_OEMID             = 4;
    protected static final int OFFSET_OEM_AUX           = 6;
    /**
     * A successful response must be exactly eight bytes, indexed by the offsets above.
     */
    protected static final int LENGTH_DATA              = 8;

    public static GetChannelAuthCapabilitiesResponse getInstance
    (IPMIResponse genericResp, boolean extendedCapabilities)
        throws SPException
    {
        if (genericResp.getNetFn() != (byte)0x07 ||
            genericResp.getCmd() != (byte)0x38)
        {
            throw new CmdMismatchException();
        }

        // we also check the length of the response data
        if (genericResp.getCompletionCode() == 0 &&
            genericResp.getResponseLength() != LENGTH_DATA) {
            // Only successful responses are length-checked; error responses go on to the
            // completion-code check.
            throw new CmdInvalidException(
                "GetChannelAuthCapabilitiesResponse() invalid response length");
        }

        GetChannelAuthCapabilitiesResponse resp =
            new GetChannelAuthCapabilitiesResponse(genericResp,extendedCapabilities);
        // check for command specific completion codes
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected GetChannelAuthCapabilitiesResponse
        (IPMIResponse resp,boolean extendedCapabilities)
    {
        super(resp);
        this.bExtendedCapabilities = extendedCapabilities;
    }

    /**
     * Recall the channel number specified in generating this response.
     * This field is helpful when this channel authentication capabilities
     * data is being used when multiple channels might be in use for the client.
     * @return channel for which the request is for
     */
    public byte getChannelNumber() {
        return this.responseData[this.responseOffset+OFFSET_CHANNEL];
    }

    public boolean isV2Target()
    {
        // The byte is sign-extended before masking with 0xFFFFFF80, so the result is nonzero
        // exactly when bit 7 is set.
        if (this.bExtendedCapabilities) {
            return (this.responseData[this.responseOffset + OFFSET_AUTH_TYPE_SUPPORT] & 0xFFFFFF80) != 0;
        } else {
            return false;
        }
    }

    public boolean isV2SessionSupported()
    {
        // False unless isV2Target holds.
        if (isV2Target()) {
            return (this.responseData[this.responseOffset + OFFSET_EXT_CAP] & MASK_EXTCAP_V2_SESSION) != 0;
        } else {
            return false;
        }
    }

    public boolean isV2KgRequired()
    {
        // False unless isV2Target holds, whatever bit 5 says.
        if (isV2Target()) {
            return (this.responseData[this.responseOffset + OFFSET_ANON_LOGIN_STATUS] & MASK_ANON_KG_SET) != 0;
        } else {
            return false;
        }
    }

    /**
     * This information can be used to make sure that certain username and
     * password authentication types are enabled.
     * As an example rather than using an hardcoded default (like MD5),
     * begin honoring an authentication type based solely on it existence here.
     */
    protected void initAuthenticationTypeEnables() {
        final String logPrefix =
            "LIB - IPMI.COMM -- GetChannelAuthCapabilitiesResponse." +
            "setAuthenticationTypeEnables()";
        byte mask;
        byte enables = this.responseData[this.responseOffset+
                                         OFFSET_AUTH_TYPE_SUPPORT];
        // The array is sized to the number of set bits, so each set bit fills one slot. A zero
        // byte gives an empty array.
        int length = numberOfBitsTurnedOn(enables);
        int count = 0;
        mask = (byte)0x01;
        this.enabledAuthenticationTypes = new byte[length];
        // Bits are walked from bit 0 upward, so entries come out in bit order; the loop stops once
        // every set bit is recorded. Example: 0x15 (bits 0, 2, 4) yields {0, 2, 4}.
        for (int i=0;i<8 && count<length;i++) {
            // Both sides are widened with sign extension, which keeps the test correct for bit 7,
            // where mask is negative.
            if (mask == (mask&enables)) {
                switch (mask) {
                // Bit 7 maps to 6 only when isV2Target holds; otherwise it is treated like the
                // reserved bits and maps to 3.
                case (byte)0x80:
                    // Authentication type is an extension
                    if (this.isV2Target()) {
                        this.enabledAuthenticationTypes[count++] = 6;
                        ASMLog.verbose.println(
                            logPrefix + " RMCP+ authentication is supported.");
                    } else {
                        this.enabledAuthenticationTypes[count++] = 3;
                        ASMLog.verbose.println(
                            logPrefix + " reserved bit is on.");
                    }
                    break;
                case (byte)0x01:
                    this.enabledAuthenticationTypes[count++] = 0;
                    ASMLog.verbose.println(
                        logPrefix + " 'none' authentication is supported.");
                    break;
                case (byte)0x02:
                    this.enabledAuthenticationTypes[count++] = 1;
                    ASMLog.verbose.println(
                        logPrefix + " MD2 authentication is supported.");
                    break;
                case (byte)0x04:
                    this.enabledAuthenticationTypes[count++] = 2;
                    ASMLog.verbose.println(
                        logPrefix + " MD5 authentication is supported.");
                    break;
                case (byte)0x08:
                // Bits 3 and 6 both map to 3, so the array can hold 3 more than once.
                case (byte)0x40:
                    this.enabledAuthenticationTypes[count++] = 3;
                    ASMLog.verbose.println(
                        logPrefix + " reserved bit is on.");
                    break;
                case (byte)0x10:
                    this.enabledAuthenticationTypes[count++] = 4;
                    ASMLog.verbose.println(
                        logPrefix + " straight password authentication is " +
                        "supported.");
                    break;
                case (byte)0x20:
                    this.enabledAuthenticationTypes[count++] = 5;
                    ASMLog.verbose.println(
                        logPrefix + " OEM authentication is supported.");
                    break;
                default:
                    ASMLog.error.println(
                        logPrefix + " Unknown bit turned on.");
                }
            }
            // Shifting 0x40 gives 0x80, which narrows to -128 and still matches case (byte)0x80.
            mask=(byte)(mask<<1);
        }
    }

    /**
     * Built on the first call and cached. Later calls return the same array, so a caller's changes
     * to it are seen by every later call.
     */
    public byte[] getEnabledAuthenticationTypes() {
        if (this.enabledAuthenticationTypes == null) {
            initAuthenticationTypeEnables();
        }
        return this.enabledAuthenticationTypes;
    }

    /**
     * Checks if a particular authenticationType is enabled.
     * @param authenticationType global static value
     * @return <code>true</code> if enabled otherwise, 
     * <code>false</code>
     */
    public boolean isEnabledAuthenticationType(byte authenticationType) {
        // An empty array (no bits set) makes this return false for every type.
        byte[] enabledAuthTypes = getEnabledAuthenticationTypes();
        for (int i=0;i<enabledAuthTypes.length;i++) {
            if (enabledAuthTypes[i]==authenticationType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accessor to determine if a non-null username login is enabled
     * @return <code>true</code> if enabled otherwise,
     * <code>false</code>
     */
    public boolean getNonNullUsernameEnabled() {
        byte anonymousLoginStatus =
            this.responseData[this.responseOffset+OFFSET_ANON_LOGIN_STATUS];
        return (MASK_ANON_NON_NULL_USERNAME == 
                (anonymousLoginStatus&MASK_ANON_NON_NULL_USERNAME));
    }

    /**
     * Accessor to determine if an null username login is enabled
     * @return <code>true</code> if enabled otherwise,
     * <code>false</code>
     */
    public boolean getNullUsernameEnabled() {
        byte anonymousLoginStatus =
            this.responseData[this.responseOffset+OFFSET_ANON_LOGIN_STATUS];
        return (MASK_ANON_NULL_USERNAME ==
                (anonymousLoginStatus&MASK_ANON_NULL_USERNAME));
    }

    /**
     * Accessor to determine if an anonymous login is enabled
     * @return <code>true</code> if enabled otherwise,
     * <code>false</code>
     */
    public boolean getAnonymousLoginEnabled() {
        byte anonymousLoginStatus =
            this.responseData[this.responseOffset+OFFSET_ANON_LOGIN_STATUS];
        return (MASK_ANON_LOGIN ==
                (anonymousLoginStatus&MASK_ANON_LOGIN));
    }

    /**
     * Helper method to count the number of bits turned on
     */
    public static int numberOfBitsTurnedOn(byte b) {
        // Counts the set bits over all eight positions. Example: 0x95 gives 4.
        int available=0;
        byte mask = (byte)0x01; // start with least significant bit
        for (int i=0;i<8;i++) {
            // Sign extension on both sides lets bit 7 count correctly here too.
            if (mask == (b&mask)) {
                available++;
            }
            mask=(byte)(mask<<1);
        }
        return available;
    }

    /**
     * Validation and Unit testing method
     */
    public void printOn(PrintStream out) {
        super.printOn(out);
        out.println("Capabilities for channel " + this.getChannelNumber());
        // The 2.0 fields are printed only for a 2.0 target, since they read false otherwise.
        if(isV2Target())
        {
            out.println("Compatibility = IPMI 2.0");
            out.println("IPMI 2.0 Session = " + this.isV2SessionSupported());
            out.println("IPMI 2.0 Shared Key Required = " + this.isV2KgRequired());
        }
        else
        {
            out.println("Compatibility = IPMI 1.5");
        }
        out.println("anonymous login enabled = " +
                    this.getAnonymousLoginEnabled());
        out.println("non-null username enabled = " +
                    this.getNonNullUsernameEnabled());
        out.println("null username enabled = " +
                    this.getNullUsernameEnabled());
        out.println("Supported authentication types: ");
        // Triggers the lazy build of the type list if it has not run yet.
        byte types[] = this.getEnabledAuthenticationTypes();
        for(int i=0;i<types.length;i++) {
            out.println("\t" +
                        DisplayMappings.DBG_getDisplayStringForAuthenticationType(
                            types[i]));
        }
    }

}
