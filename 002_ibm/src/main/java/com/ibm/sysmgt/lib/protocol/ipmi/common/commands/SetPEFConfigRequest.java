package com.ibm.sysmgt.lib.protocol.ipmi.common.commands;

import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.AlertPolicyEntry;
import com.ibm.sysmgt.lib.protocol.ipmi.common.libconfig.EventFilter;
import com.ibm.util.IntelByteBuffer;

/**
 * This class represents an IPMI SetPEFConfigRequest.
 */
public class SetPEFConfigRequest extends IPMIRequest {
    // user data offsets and lengths
    /** byte offset of config parameter */
    protected static final int OFFSET_PARAMETER = 0x00;
    /** byte offset of configuration data */
    protected static final int OFFSET_DATA = 0x01;

    /** the packet encoding for PEF Control */
    // length of PEF control data
    protected static final int PEF_CONTROL_LENGTH = 0x01;
    // offset of PEF Control data
    protected static final int PEF_CONTROL_OFFSET = 0x00;

    /** mask for enabling PEF Alert Startup Delay */
    protected static final int ENABLE_PEF_ALERT_STARTUP_DELAY = 0x08;
    /** mask for enabling PEF Startup Delay */
    protected static final int ENABLE_PEF_STARTUP_DELAY = 0x04;
    /** mask for enabling Event Messages for PEF Actions */
    protected static final int ENABLE_EVT_MSG_FOR_PEF_ACTION = 0x02;
    /** mask for enabling PEF */
    protected static final int ENABLE_PEF = 0x01;

    // length of Global PEF Actions control data
    protected static final int PEF_ACTION_GLOBAL_CONTROL_LENGTH = 0x01;
    // offset of Global PEF Actions control data
    protected static final int PEF_ACTION_GLOBAL_CONTROL_OFFSET = 0x00;
    /** mask for enabling Diagnostic Interrup (NMI) PEF Action */
    protected static final int ENABLE_DIAG_INTERRUPT = 0x20;
    /** mask for enabling Motherboard-OEM PEF Action */
    protected static final int ENABLE_OEM_ACTION = 0x10;
    /** mask for enabling power-cycle PEF Action */
    protected static final int ENABLE_POWER_CYCLE = 0x08;
    /** mask for enabling reset PEF Action */
    protected static final int ENABLE_RESET = 0x04;
    /** mask for enabling power down PEF Action */
    protected static final int ENABLE_POWER_DOWN = 0x02;
    /** mask for enabling alert PEF Action */
    protected static final int ENABLE_ALERT = 0x01;

    // length of Event Filter data
    protected static final int EVT_FILTER_BYTE_LENGTH = 0x15;
    // offset of filter number byte of Event Filter data
    protected static final int EVT_FILTER_OFFSET_NUM = 0x00;
    // offset of enable byte of Event Filter data
    protected static final int EVT_FILTER_OFFSET_CONFIG = 0x01;
    // offset of action byte of Event Filter data
    protected static final int EVT_FILTER_OFFSET_ACTION = 0x02;
    // offset of alert policy group number byte
    protected static final int EVT_FILTER_OFFSET_ALERT_POLICY_NUM = 0x03;

    /** offset byte for Event Severity field */
    protected static final int EVT_FILTER_OFFSET_EVENT_SEVERITY = 0x04;
    /** offset byte for generator type field */
    protected static final int EVT_FILTER_OFFSET_GENERATOR_ID = 0x05;

    /**
     * Offset 0x06 has no constant because it holds the second byte of the two-byte generator ID
     * written at 0x05.
     */
    protected static final int EVT_FILTER_OFFSET_SENSOR_TYPE = 0x07;
    protected static final int EVT_FILTER_OFFSET_SENSOR_NUM = 0x08;
    protected static final int EVT_FILTER_OFFSET_EVENT_TRIGGER = 0x09;
    /**
     * The event offset mask is two bytes wide, so offset 0x0B is its second byte and DATA1 starts
     * at 0x0C.
     */
    protected static final int EVT_FILTER_OFFSET_EVENT_OFFSET_MASK = 0x0A;

    protected static final int EVT_FILTER_OFFSET_DATA1_AND_MASK = 0x0C;
    protected static final int EVT_FILTER_OFFSET_DATA1_COMPARE1 = 0x0D;
    protected static final int EVT_FILTER_OFFSET_DATA1_COMPARE2 = 0x0E;

    protected static final int EVT_FILTER_OFFSET_DATA2_AND_MASK = 0x0F;
    protected static final int EVT_FILTER_OFFSET_DATA2_COMPARE1 = 0x10;
    protected static final int EVT_FILTER_OFFSET_DATA2_COMPARE2 = 0x11;

    protected static final int EVT_FILTER_OFFSET_DATA3_AND_MASK = 0x12;
    protected static final int EVT_FILTER_OFFSET_DATA3_COMPARE1 = 0x13;
    /**
     * This is the last byte of the filter. Index 0x14 is 20, which fills the 0x15 (21) byte array
     * exactly.
     */
    protected static final int EVT_FILTER_OFFSET_DATA3_COMPARE2 = 0x14;

    /** masks for enabling filters */
    protected static final int EVT_FILTER_MASK_ENABLED = 0x80;
    /** amount of left shift for the filter configuration type */
    protected static final int EVT_FILTER_SHIFT_CONFIG_TYPE = 0x05;

    /** length of Alert Policy entry data */
    protected static final int ALERT_POLICY_ENTRY_BYTE_LENGTH = 0x04;
    /** offset of Alert Policy selector */
    protected static final int ALERT_POLICY_ENTRY_OFFSET_NUM = 0x00;
    /** offset of Alert Policy */
    protected static final int ALERT_POLICY_ENTRY_OFFSET_POLICY = 0x01;
    /** offset of Alert Destination Selector */
    protected static final int ALERT_POLICY_ENTRY_OFFSET_DESTINATION = 0x02;
    /** offset of String Key */
    protected static final int ALERT_POLICY_ENTRY_OFFSET_STRING_KEY = 0x03;
    /** amount of left shift for the policy entry number bits */
    protected static final int ALERT_POLICY_ENTRY_SHIFT_POLICY_NUMBER = 0x04;
    /** mask for enabled bit of alert policy entry */
    protected static final int ALERT_POLICY_ENTRY_MASK_ENABLED = 0x08;
    /** amount of left shift for the channel number bits */
    protected static final int ALERT_POLICY_ENTRY_SHIFT_CHANNEL_NUMBER = 0x04;
    /** mask for event specific alerting bit of alert policy entry */
    protected static final int ALERT_POLICY_ENTRY_MASK_EVENT_SPECIFIC = 0x80;

    // data fields
    /** the parameter to set */
    protected byte parameter;
    /** the configuration data */
    protected byte[] data;
    /** the set selector */
    protected byte set = 0x00;
    /** the block selector */
    protected byte block = 0x00;

    /** constructor */
    public SetPEFConfigRequest(byte parameter, byte[] data) {
        // 4 and 18 pair with the NetFn 5 and command 18 that SetPEFConfigResponse.getInstance
        // accepts. Change them together.
        super((byte) 4, (byte) 0, (byte) 18);
        this.parameter = parameter;
        this.data = data;
    }

    /** constructor; prefixes the data with the set and block selectors */
    public SetPEFConfigRequest(byte paramSelector, byte setSelector, byte blockSelector, byte[] data) {
        // The set and block fields reach the wire only through the two bytes prefixed here.
        // fillInData itself writes only the parameter and this.data.
        super((byte) 4, (byte) 0, (byte) 18);
        parameter = paramSelector;
        set = setSelector;
        block = blockSelector;
        // Two selector bytes go first. For example, 3 data bytes become 5, in the order set,
        // block, data. Null data throws NullPointerException here.
        this.data = new byte[data.length + 2];
        this.data[0] = set;
        this.data[1] = block;
        System.arraycopy(data, 0, // source & starting offset in source
                        this.data, 2, // destination & starting offset in
                                        // destination
                        data.length); // length to copy
    }

    /**
     * convience constructor, implements "Set Event Filter"
     */
    public SetPEFConfigRequest(EventFilter filter) {
        // Parameter 6 selects the event filter table. The entry data is the 21-byte block built by
        // getDataFrom(EventFilter).
        this((byte) 6, getDataFrom(filter));
    }

    /**
     * convience constructor, implements "Set Alert Policy"
     */
    public SetPEFConfigRequest(AlertPolicyEntry entry) {
        // Parameter 9 selects the alert policy table. The entry data is the 4-byte block built by
        // getDataFrom(AlertPolicyEntry).
        this((byte) 9, getDataFrom(entry));
    }

    /**
     * convience constructor, implements "Set PEF Control"
     */
    public static SetPEFConfigRequest getPEFcontrolRequest(
                    boolean isPEFAlertStartupDelayEnabled, boolean isPEFStartupDelayEnabled,
                    boolean isEventMsgForPEFActionsEnabled, boolean isPEFEnabled) {
        // The new byte starts at zero, so each flag only sets its own bit. With all four flags
        // true the byte is 0x0F, and with none it is 0x00.
        byte[] reqData = new byte[PEF_CONTROL_LENGTH];
        if (isPEFAlertStartupDelayEnabled)
            reqData[PEF_CONTROL_OFFSET] |= ENABLE_PEF_ALERT_STARTUP_DELAY;
        if (isPEFStartupDelayEnabled)
            reqData[PEF_CONTROL_OFFSET] |= ENABLE_PEF_STARTUP_DELAY;
        if (isEventMsgForPEFActionsEnabled)
            reqData[PEF_CONTROL_OFFSET] |= ENABLE_EVT_MSG_FOR_PEF_ACTION;
        if (isPEFEnabled) reqData[PEF_CONTROL_OFFSET] |= ENABLE_PEF;
        // Parameter 1 selects PEF control.
        return new SetPEFConfigRequest((byte) 1, reqData);
    }

    /**
     * convience constructor, implements "Set PEF Action Control"
     */
    public static SetPEFConfigRequest getPEFactionRequest(
                    boolean isDiagnosticInterruptEnabled, boolean isOEMActionEnabled,
                    boolean isPowerCycleEnabled, boolean isResetEnabled,
                    boolean isPowerDownEnabled, boolean isAlertingEnabled) {
        // The new byte starts at zero. With all six flags true the byte is 0x3F.
        byte[] reqData = new byte[PEF_ACTION_GLOBAL_CONTROL_LENGTH];

        if (isDiagnosticInterruptEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_DIAG_INTERRUPT;
        if (isOEMActionEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_OEM_ACTION;
        if (isPowerCycleEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_POWER_CYCLE;
        if (isResetEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_RESET;
        if (isPowerDownEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_POWER_DOWN;
        if (isAlertingEnabled)
            reqData[PEF_ACTION_GLOBAL_CONTROL_OFFSET] |= ENABLE_ALERT;
        // Parameter 2 selects global PEF action control.
        return new SetPEFConfigRequest((byte) 2,
                        reqData);
    }

    /** implements "Set Event Filter" */
    protected static byte[] getDataFrom(EventFilter filter) {
        byte[] bytes = new byte[EVT_FILTER_BYTE_LENGTH];
        bytes[EVT_FILTER_OFFSET_NUM] = (byte) filter.getFilterNumber();

        // Bit 7 is the enable flag and the config type is shifted into bits 5 and 6. For example,
        // enabled with type 2 gives 0x80 | 0x40 = 0xC0. A type above 3 reaches bit 7 and sets the
        // enable bit as well.
        if (filter.isEnabled()) bytes[EVT_FILTER_OFFSET_CONFIG] = (byte) EVT_FILTER_MASK_ENABLED;
        else bytes[EVT_FILTER_OFFSET_CONFIG] = 0;

        bytes[EVT_FILTER_OFFSET_CONFIG] |= (byte) (filter.getConfigType() << EVT_FILTER_SHIFT_CONFIG_TYPE);

        bytes[EVT_FILTER_OFFSET_ACTION] = filter.getActionsMask();
        bytes[EVT_FILTER_OFFSET_ALERT_POLICY_NUM] = (byte) filter.getAlertPolicyNumber();
        bytes[EVT_FILTER_OFFSET_EVENT_SEVERITY] = filter.getEventSeverity();

        // Writes two bytes, at offsets 0x05 and 0x06.
        IntelByteBuffer.WriteSHORT(bytes, filter.getGeneratorID(),
                        EVT_FILTER_OFFSET_GENERATOR_ID);
        bytes[EVT_FILTER_OFFSET_SENSOR_TYPE] = filter.getSensorType();
        bytes[EVT_FILTER_OFFSET_SENSOR_NUM] = (byte) filter.getSensorNumber();
        bytes[EVT_FILTER_OFFSET_EVENT_TRIGGER] = filter.getEventTrigger();

        // Writes two bytes, at offsets 0x0A and 0x0B.
        IntelByteBuffer.WriteSHORT(bytes, filter.getEventOffsetMask(),
                        EVT_FILTER_OFFSET_EVENT_OFFSET_MASK);

        bytes[EVT_FILTER_OFFSET_DATA1_AND_MASK] = filter.getData1ANDMask();
        bytes[EVT_FILTER_OFFSET_DATA1_COMPARE1] = filter.getData1Compare1();
        bytes[EVT_FILTER_OFFSET_DATA1_COMPARE2] = filter.getData1Compare2();

        bytes[EVT_FILTER_OFFSET_DATA2_AND_MASK] = filter.getData2ANDMask();
        bytes[EVT_FILTER_OFFSET_DATA2_COMPARE1] = filter.getData2Compare1();
        bytes[EVT_FILTER_OFFSET_DATA2_COMPARE2] = filter.getData2Compare2();

        bytes[EVT_FILTER_OFFSET_DATA3_AND_MASK] = filter.getData3ANDMask();
        bytes[EVT_FILTER_OFFSET_DATA3_COMPARE1] = filter.getData3Compare1();
        bytes[EVT_FILTER_OFFSET_DATA3_COMPARE2] = filter.getData3Compare2();

        return bytes;
    }

    /** implements "Set Alert Policy" */
    protected static byte[] getDataFrom(AlertPolicyEntry entry) {
        // Bytes not set below stay 0 from array creation. The string key byte relies on this when
        // the alert string is not event specific.
        byte[] bytes = new byte[ALERT_POLICY_ENTRY_BYTE_LENGTH];
        bytes[ALERT_POLICY_ENTRY_OFFSET_NUM] = (byte) entry.getEntryNumber();
        // The policy number sits in the high nibble, the enable flag in bit 3, and the policy in
        // the low bits. For example, number 2, enabled, policy 1 gives 0x20 | 0x08 | 0x01 = 0x29.
        bytes[ALERT_POLICY_ENTRY_OFFSET_POLICY] = (byte) (entry.getPolicyNumber() << ALERT_POLICY_ENTRY_SHIFT_POLICY_NUMBER);
        if (entry.isEnabled())
            bytes[ALERT_POLICY_ENTRY_OFFSET_POLICY] |= ALERT_POLICY_ENTRY_MASK_ENABLED;
        // The policy is OR'd in unmasked, so it must stay below 8 to leave the enable bit and the
        // policy number alone.
        bytes[ALERT_POLICY_ENTRY_OFFSET_POLICY] |= entry.getPolicy();
        // The channel goes in the high nibble and the destination selector in the low nibble. For
        // example, channel 1 and selector 3 give 0x13. The selector must stay below 16.
        bytes[ALERT_POLICY_ENTRY_OFFSET_DESTINATION] = (byte) (entry.getChannelNumber() << ALERT_POLICY_ENTRY_SHIFT_CHANNEL_NUMBER);
        bytes[ALERT_POLICY_ENTRY_OFFSET_DESTINATION] |= entry.getDestinationSelector();

        // Bit 7 marks an event-specific alert string and the low bits hold the string set
        // selector. For example, event specific with set 5 gives 0x85.
        if (entry.alertStringIsEventSpecific())
            bytes[ALERT_POLICY_ENTRY_OFFSET_STRING_KEY] = (byte) ALERT_POLICY_ENTRY_MASK_EVENT_SPECIFIC;
        bytes[ALERT_POLICY_ENTRY_OFFSET_STRING_KEY] |= entry.getAlertStringSetSelector();
        return bytes;
    }

    /** implements abstract getDataLength method. */
    @Override
    public int getDataLength() {
        // One parameter byte comes before the data. With the selector constructor, the data
        // already includes the set and block bytes.
        return OFFSET_DATA + data.length;
    }

    /** implements abstract fillInData method. */
    @Override
    public void fillInData(byte[] data, int offset) {
        // The caller's buffer must hold at least offset + getDataLength() bytes.
        data[offset + OFFSET_PARAMETER] = parameter;
        System.arraycopy(this.data, 0, // source & starting offset in source
                        data, offset + OFFSET_DATA, // destination & starting
                                                    // offset in destination
                        this.data.length); // length to copy
    }
}
