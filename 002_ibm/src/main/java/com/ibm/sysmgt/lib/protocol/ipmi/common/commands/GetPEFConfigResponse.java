/*
 * Wraps a generic IPMI response for netFn 0x05, command 0x13 and decodes its data bytes as PEF
 * configuration fields. getInstance checks the netFn/command pair and then runs the
 * completion-code check. That check maps code 0x80 to CmdUnsupportedException before the
 * superclass handles any other code. Each accessor reads responseData at responseOffset plus a
 * fixed offset and masks or shifts out one field. getEventFilter and getAlertPolicyEntry gather
 * those reads into library objects. The response keeps no record of which parameter was requested,
 * so callers must use only the accessors that match it.
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.AlertPolicyEntry;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.EventFilter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.Unsigned;
import com.ibm.util.debug.ASMLog;

public class GetPEFConfigResponse
   extends IPMIResponse
{
    private final String logPrefix = "GetPEFConfigResponse: ";

    /**
     * Checked before the generic codes in cmdSpecificCompletionCodeToException, so this code
     * surfaces as CmdUnsupportedException.
     */
    public static final byte COMPL_CODE_PARAM_UNSUPPORTED = (byte)0x80; //parameter unsupported

    /**
     * Offset 0 holds the parameter revision, and the parameter's own data starts at offset 1. That
     * is why several OFFSET_* constants below share the value 1, and each accessor gives a
     * meaningful result only for its own parameter.
     */
    protected static final int OFFSET_PARAMETER_REVISION             = 0;
    protected static final int OFFSET_PEF_CONTROL                    = 1;

    /**
     * Bits of the PEF control byte at offset 1. Each mask is a single positive bit, so byte AND
     * mask yields either 0 or the mask even though the byte is sign-extended first.
     */
    protected static final int PEF_ALERT_STARTUP_DELAY_ENABLED       = 0x08;
    protected static final int PEF_STARTUP_DELAY_ENABLED             = 0x04;
    protected static final int EVT_MSG_FOR_PEF_ACTION_ENABLED        = 0x02;
    protected static final int PEF_ENABLED                           = 0x01;

    protected static final int OFFSET_PEF_ACTION_GLOBAL_CONTROL      = 1;

    /**
     * Public so callers can pass one of these, or an OR of several, to isPEFActionEnabled.
     * Together they cover bits 0 to 5 of the global control byte.
     */
    public static final int PEF_ACTION_DIAG_INTERRUPT_ENABLED             = 0x20;
    public static final int PEF_ACTION_OEM_ENABLED                        = 0x10;
    public static final int PEF_ACTION_POWER_CYCLE_ENABLED                = 0x08;
    public static final int PEF_ACTION_RESET_ENABLED                      = 0x04;
    public static final int PEF_ACTION_POWER_DOWN_ENABLED                 = 0x02;
    public static final int PEF_ACTION_ALERT_ENABLED                      = 0x01;

    protected static final int OFFSET_NUM_EVT_FILTERS              = 1;
    /**
     * Drops bit 7, so the count ranges from 0 to 127.
     */
    protected static final int MASK_NUM_EVT_FILTER                 = 0x7F;
    protected static final int OFFSET_EVT_FILTER_NUM               = 1;
    protected static final int OFFSET_EVT_FILTER_CONFIG            = 2;


    protected static final int MASK_EVT_FILTER_NUM           = 0x7F;
    /**
     * ~0x7F is 0xFFFFFF80, which matches bit 7 of the sign-extended byte and every bit above it.
     */
    protected static final int MASK_EVT_FILTER_ENABLED       = ~0x7F;
    /**
     * Config type occupies bits 5 and 6; after the shift it ranges from 0 to 3.
     */
    protected static final int MASK_EVT_FILTER_CONFIG_TYPE   = 0x60;
    protected static final int SHIFT_EVT_FILTER_CONFIG_TYPE  = 5;

    /**
     * Generator ID at 6 and event offset mask at 11 are two bytes each, which explains the jumps
     * to 8 and to 13.
     */
    protected static final int OFFSET_EVT_FILTER_ACTION                 = 3;
    protected static final int OFFSET_EVT_FILTER_ALERT_POLICY_NUM       = 4;
    protected static final int OFFSET_EVT_FILTER_EVENT_SEVERITY         = 5;
    protected static final int OFFSET_EVT_FILTER_GENERATOR_ID           = 6;
    protected static final int OFFSET_EVT_FILTER_SENSOR_TYPE            = 8;
    protected static final int OFFSET_EVT_FILTER_SENSOR_NUM             = 9;
    protected static final int OFFSET_EVT_FILTER_EVENT_TRIGGER          = 10;
    protected static final int OFFSET_EVT_FILTER_EVENT_OFFSET_MASK      = 11;
    protected static final int OFFSET_EVT_FILTER_DATA1_AND_MASK         = 13;
    protected static final int OFFSET_EVT_FILTER_DATA1_COMPARE1         = 14;
    protected static final int OFFSET_EVT_FILTER_DATA1_COMPARE2         = 15;
    protected static final int OFFSET_EVT_FILTER_DATA2_AND_MASK         = 16;
    protected static final int OFFSET_EVT_FILTER_DATA2_COMPARE1         = 17;
    protected static final int OFFSET_EVT_FILTER_DATA2_COMPARE2         = 18;
    protected static final int OFFSET_EVT_FILTER_DATA3_AND_MASK         = 19;
    protected static final int OFFSET_EVT_FILTER_DATA3_COMPARE1         = 20;
    protected static final int OFFSET_EVT_FILTER_DATA3_COMPARE2         = 21;

    /**
     * The actions mask keeps bits 0 to 5, the same bits the PEF_ACTION_* constants cover. The
     * alert policy number keeps the low nibble, so it ranges from 0 to 15.
     */
    protected static final int MASK_EVT_FILTER_ACTION              = 0x3F;
    protected static final int MASK_EVT_FILTER_ALERT_POLICY_NUM    = 0x0F;

    protected static final int OFFSET_NUM_ALERT_POLICY_ENTRIES     = 1;
    protected static final int MASK_NUM_ALERT_POLICY_ENTRIES       = 0x7F;
    protected static final int OFFSET_ALERT_POLICY_ENTRY_NUM             = 1;
    protected static final int OFFSET_ALERT_POLICY_ENTRY_POLICY          = 2;
    protected static final int OFFSET_ALERT_POLICY_ENTRY_DESTINATION     = 3;
    protected static final int OFFSET_ALERT_POLICY_ENTRY_STRING_KEY      = 4;

    /**
     * Byte 2 packs policy number (bits 4-7), enabled (bit 3) and policy (bits 0-2). Byte 3 packs
     * channel (bits 4-7) and destination selector (bits 0-3). Byte 4 packs the event-specific flag
     * (bit 7) and string set selector (bits 0-6).
     */
    protected static final int MASK_ALERT_POLICY_ENTRY_NUM             = 0x7F;
    protected static final int MASK_ALERT_POLICY_ENTRY_POLICY_NUMBER   = 0xF0;
    protected static final int SHIFT_ALERT_POLICY_ENTRY_POLICY_NUMBER  = 4;
    protected static final int MASK_ALERT_POLICY_ENTRY_ENABLED         = 0x08;
    protected static final int MASK_ALERT_POLICY_ENTRY_POLICY          = 0x07;
    protected static final int MASK_ALERT_POLICY_ENTRY_CHANNEL_NUMBER  = 0xF0;
    protected static final int SHIFT_ALERT_POLICY_ENTRY_CHANNEL_NUMBER = 4;
    protected static final int MASK_ALERT_POLICY_ENTRY_DEST_SELECTOR   = 0x0F;
    protected static final int MASK_ALERT_POLICY_ENTRY_EVENT_SPECIFIC  = 0x80;
    protected static final int MASK_ALERT_POLICY_ENTRY_STRING_SET_SELECT = 0x7F;


    /**
     * The constructor is protected, so outside subclasses this is the way to get an instance. It
     * throws CmdMismatchException unless netFn is 0x05 and command is 0x13, then throws for failed
     * completion codes, so a returned object has passed both checks.
     */
    public static GetPEFConfigResponse getInstance(IPMIResponse genericResp)
        throws SPException
    {
        // expected netFn and command codes of this response
        if ((genericResp.getNetFn() != 0x05) ||
            (genericResp.getCmd() != 0x13)) {
            throw new CmdMismatchException();
        }
        GetPEFConfigResponse resp = new GetPEFConfigResponse(
            genericResp);
        //throws exceptions for failed response completion codes
        resp.cmdSpecificCompletionCodeToException();
        return resp;
    }

    protected GetPEFConfigResponse(
        IPMIResponse resp) {
        super(resp);
    }

    /**
     * Runs the command-specific mapping first and the superclass mapping second. Because the first
     * call throws on 0x80, the generic handler never sees that code.
     */
    public void cmdSpecificCompletionCodeToException()
        throws SPException
    {
        //throws exceptions for failed response completion codes
        completionCodeToException(getCompletionCode());
        super.cmdSpecificCompletionCodeToException();
    }

    /**
     * Static so it can be called without an instance. Any code other than 0x80, including success,
     * returns with no effect.
     */
    public static void completionCodeToException(byte code)
        throws SPException
    {
        switch(code) {
        case COMPL_CODE_PARAM_UNSUPPORTED:
            // parameter not supported
            ASMLog.warning.println(
                "LIB - IPMI -- GetPEFConfigResponse.completionCodeToException() " +
                "parameter unsupported");
            throw new CmdUnsupportedException("parameter unsupported");
        default:
            //do nothing
        break;
        }
    }

    public boolean isPEFAlertStartupDelayEnabled()
    {
        // The byte is promoted to int before the AND, but the mask is one positive bit, so "> 0"
        // tests exactly that bit.
        return((responseData[
            responseOffset+OFFSET_PEF_CONTROL] &
            PEF_ALERT_STARTUP_DELAY_ENABLED) > 0);
    }

    public boolean isPEFStartupDelayEnabled()
    {
        return((responseData[
            responseOffset+OFFSET_PEF_CONTROL] &
            PEF_STARTUP_DELAY_ENABLED) > 0);
    }
    
    public boolean isEventMsgForPEFActionEnabled()
    {
        return((responseData[
            responseOffset+OFFSET_PEF_CONTROL] &
            EVT_MSG_FOR_PEF_ACTION_ENABLED) > 0);
    }
    
    public boolean isPEFEnabled()
    {
        return((responseData[
            responseOffset+OFFSET_PEF_CONTROL] &
            PEF_ENABLED) > 0);
    }
    
    
    /**
     * action is a bit mask. With PEF_ACTION_* constants ORed together it returns true if any of
     * those bits is set; for example, 0x0C tested against a control byte of 0x04 gives true.
     */
    public boolean isPEFActionEnabled(int action)
    {
        return((responseData[
            responseOffset+OFFSET_PEF_ACTION_GLOBAL_CONTROL] &
            action) > 0);
    }
    
    public int getNumOfEventFilters()
    {
        return(responseData[
            responseOffset+OFFSET_NUM_EVT_FILTERS] &
            MASK_NUM_EVT_FILTER);
    }
    
    public int getEventFilterNum()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_NUM] &
            MASK_EVT_FILTER_NUM);
    }

   public boolean isEventFilterEnabled()
    {
        // Bit 7 decides the result: byte 0x80 becomes 0xFFFFFF80, and the AND is nonzero, so true.
        // Byte 0x7F ANDs to 0, so false.
        return((responseData[
            responseOffset+OFFSET_EVT_FILTER_CONFIG] & 
            MASK_EVT_FILTER_ENABLED)!=0);
    }
    
    public byte getEventFilterConfigType()
    {
        // Example: config byte 0xC0 masks to 0x40 and shifts right by 5 to give 2. Masking first
        // clears the sign bits, so the shift sees only bits 5-6.
        return((byte)((responseData[
            responseOffset+OFFSET_EVT_FILTER_CONFIG] & 
            MASK_EVT_FILTER_CONFIG_TYPE) >>> SHIFT_EVT_FILTER_CONFIG_TYPE));
    }
    
    public byte getEventFilterActionsMask()
    {
        return((byte)(responseData[
            responseOffset+OFFSET_EVT_FILTER_ACTION] & 
            MASK_EVT_FILTER_ACTION));
    }
    
    public int getEventFilterAlertPolicyNumber()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_ALERT_POLICY_NUM] & 
            MASK_EVT_FILTER_ALERT_POLICY_NUM);
    }
    
    public byte getEventFilterEventSeverity()
    {
        // Getters like this return the raw signed byte, so values 0x80 and above come out
        // negative; mask with 0xFF to get 0-255.
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_EVENT_SEVERITY]);
    }
    
    public int getEventFilterGeneratorID()
    {
        // Reads bytes 6 and 7 together as one 16-bit value through IntelByteBuffer.ReadUSHORT.
        return(IntelByteBuffer.ReadUSHORT(responseData, 
            responseOffset+OFFSET_EVT_FILTER_GENERATOR_ID));
    }
    
    public byte getEventFilterSensorType()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_SENSOR_TYPE]);
    }
    
    public int getEventFilterSensorNumber()
    {
        // Unlike its byte-returning neighbours, the sensor number is passed through Unsigned.toInt
        // and returned as an int.
        return(Unsigned.toInt(
            responseData[
            responseOffset+OFFSET_EVT_FILTER_SENSOR_NUM]));
    }
    
    public byte getEventFilterEventTrigger()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_EVENT_TRIGGER]);
    }
    
    public int getEventFilterEventOffsetMask()
    {
        // Spans bytes 11 and 12, which is why the data1 AND mask starts at 13.
        return(IntelByteBuffer.ReadUSHORT(responseData, 
            responseOffset+OFFSET_EVT_FILTER_EVENT_OFFSET_MASK));
    }
    
    public byte getEventFilterData1ANDMask()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA1_AND_MASK]);
    }
    
    public byte getEventFilterData1Compare1()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA1_COMPARE1]);
    }
    
    public byte getEventFilterData1Compare2()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA1_COMPARE2]);
    }
    
    public byte getEventFilterData2ANDMask()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA2_AND_MASK]);
    }
    
    public byte getEventFilterData2Compare1()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA2_COMPARE1]);
    }
    
    public byte getEventFilterData2Compare2()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA2_COMPARE2]);
    }
    
    public byte getEventFilterData3ANDMask()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA3_AND_MASK]);
    }
    
    public byte getEventFilterData3Compare1()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA3_COMPARE1]);
    }
    
    public byte getEventFilterData3Compare2()
    {
        return(responseData[
            responseOffset+OFFSET_EVT_FILTER_DATA3_COMPARE2]);
    }
    
    public EventFilter getEventFilter() {
        // Calls every event filter accessor in turn, reading offsets 1 through 21 from
        // responseOffset. Use it only on a response that carries an event filter table entry of at
        // least 22 data bytes.
        EventFilter filter = new EventFilter();
        filter.setFilterNumber(this.getEventFilterNum());
        filter.setEnabled(this.isEventFilterEnabled());
        filter.setConfigType(this.getEventFilterConfigType());
        filter.setActionsMask(this.getEventFilterActionsMask());
        filter.setAlertPolicyNumber(this.getEventFilterAlertPolicyNumber());
        filter.setEventSeverity(this.getEventFilterEventSeverity());
        filter.setGeneratorID(this.getEventFilterGeneratorID());
        filter.setSensorType(this.getEventFilterSensorType());
        filter.setSensorNumber(this.getEventFilterSensorNumber());
        filter.setEventTrigger(this.getEventFilterEventTrigger());
        filter.setEventOffsetMask(this.getEventFilterEventOffsetMask());
        filter.setData1ANDMask(this.getEventFilterData1ANDMask());
        filter.setData1Compare1(this.getEventFilterData1Compare1());
        filter.setData1Compare2(this.getEventFilterData1Compare2());
        filter.setData2ANDMask(this.getEventFilterData2ANDMask());
        filter.setData2Compare1(this.getEventFilterData2Compare1());
        filter.setData2Compare2(this.getEventFilterData2Compare2());
        filter.setData3ANDMask(this.getEventFilterData3ANDMask());
        filter.setData3Compare1(this.getEventFilterData3Compare1());
        filter.setData3Compare2(this.getEventFilterData3Compare2());
        return filter;
    }

    public int getNumOfAlertPolicyEntries()
    {
        // Bit 7 is dropped, so the count ranges from 0 to 127.
        return(responseData[
            responseOffset+OFFSET_NUM_ALERT_POLICY_ENTRIES] &
            MASK_NUM_ALERT_POLICY_ENTRIES);
    }
    
    public int getAlertPolicyEntryNumber()
    {
        return(responseData[
            responseOffset+OFFSET_ALERT_POLICY_ENTRY_NUM] &
            MASK_ALERT_POLICY_ENTRY_NUM);
    }
    
    public int getAlertPolicyEntryPolicyNumber()
    {
        // Example: policy byte 0x5B masks to 0x50 and shifts right by 4 to give policy number 5.
        // Masking with 0xF0 first keeps the sign-extended high bits out of the shift.
        return (((responseData[
            responseOffset+OFFSET_ALERT_POLICY_ENTRY_POLICY] &
            MASK_ALERT_POLICY_ENTRY_POLICY_NUMBER) >>> 
            SHIFT_ALERT_POLICY_ENTRY_POLICY_NUMBER));
    }
    
    public boolean isAlertPolicyEntryEnabled()
    {
        // Same byte 0x5B has bit 3 (0x08) set, so the entry reads as enabled.
        return((responseData[
            responseOffset+OFFSET_ALERT_POLICY_ENTRY_POLICY] &
            MASK_ALERT_POLICY_ENTRY_ENABLED)!=0);
    }
    
    public byte getAlertPolicyEntryPolicy()
    {
        // Same byte 0x5B keeps its low three bits, giving policy 3.
        return((byte)(responseData[
            responseOffset+OFFSET_ALERT_POLICY_ENTRY_POLICY] &
            MASK_ALERT_POLICY_ENTRY_POLICY));
    }
    
    public int getAlertPolicyEntryChannelNumber()
    {
        // Example: destination byte 0x21 gives channel 2 here and destination selector 1 from
        // getAlertPolicyEntryDestSelect.
        return (((responseData[
            responseOffset+OFFSET_ALERT_POLICY_ENTRY_DESTINATION] &
            MASK_ALERT_POLICY_ENTRY_CHANNEL_NUMBER) >>> 
            SHIFT_ALERT_POLICY_ENTRY_CHANNEL_NUMBER));
    }
    
    public byte getAlertPolicyEntryDestSelect()
    {
        return((byte)(responseData[
            responseOffset+OFFSET_ALERT_POLICY_ENTRY_DESTINATION] &
            MASK_ALERT_POLICY_ENTRY_DEST_SELECTOR));
    }
    
    public boolean isAlertPolicyEntryEventSpecific()
    {
        // Bit 7 of the string key byte at offset 4; the remaining seven bits are read by
        // getAlertPolicyEntryStringSetSelect.
        return((responseData[
            responseOffset+OFFSET_ALERT_POLICY_ENTRY_STRING_KEY] &
            MASK_ALERT_POLICY_ENTRY_EVENT_SPECIFIC)!=0);
    }
    
    public byte getAlertPolicyEntryStringSetSelect()
    {
        return((byte)(responseData[
            responseOffset+OFFSET_ALERT_POLICY_ENTRY_STRING_KEY] &
            MASK_ALERT_POLICY_ENTRY_STRING_SET_SELECT));
    }
    

    public AlertPolicyEntry getAlertPolicyEntry() {
        // Reads offsets 1 through 4 through the alert policy accessors, so use it only when the
        // response carries an alert policy table entry.
        AlertPolicyEntry entry = new AlertPolicyEntry();
        entry.setEntryNumber(this.getAlertPolicyEntryNumber());
        entry.setPolicyNumber(this.getAlertPolicyEntryPolicyNumber());
        entry.setEnabled(this.isAlertPolicyEntryEnabled());
        entry.setPolicy(this.getAlertPolicyEntryPolicy());
        entry.setChannelNumber(this.getAlertPolicyEntryChannelNumber());
        entry.setDestinationSelector(this.getAlertPolicyEntryDestSelect());
        entry.setAlertStringEventSpecific(this.isAlertPolicyEntryEventSpecific());
        entry.setAlertStringSetSelector(this.getAlertPolicyEntryStringSetSelect());
        return entry;
    }    

}
