package com.ibm.sysmgt.lib.protocol.dotcommand.events;

import com.ibm.sysmgt.lib.events.ASMEvent;
import com.ibm.sysmgt.lib.events.DASDFailureEvent;
import com.ibm.sysmgt.lib.events.ErrorLog75FullEvent;
import com.ibm.sysmgt.lib.events.ErrorLogFullEvent;
import com.ibm.sysmgt.lib.events.EventFormatterInterface;
import com.ibm.sysmgt.lib.events.MultipleFanFailureEvent;
import com.ibm.sysmgt.lib.events.PFAEvent;
import com.ibm.sysmgt.lib.events.PowerSupplyFailureEvent;
import com.ibm.sysmgt.lib.events.RedundantPowerSupplyFailureEvent;
import com.ibm.sysmgt.lib.events.RemoteLoginEvent;
import com.ibm.sysmgt.lib.events.SecondaryDeviceEvent;
import com.ibm.sysmgt.lib.events.SingleFanFailureEvent;
import com.ibm.sysmgt.lib.events.SystemPowerProviderDownEvent;
import com.ibm.sysmgt.lib.events.SystemTamperEvent;
import com.ibm.sysmgt.lib.events.TemperatureThresholdEvent;
import com.ibm.sysmgt.lib.events.VoltageThresholdEvent;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * <code>InbandEventFormatter</code> implements parsing and formatting for received Inband ASM events.
 */
public class InbandEventFormatter implements EventFormatterInterface {

    /**
     * Inband ASM Event definition for Threshold temperature event.
     */
    public static final byte[] THRESHOLD_TEMPERATURE = {(byte) 0x05, (byte) 0x02, (byte) 0x01};

    /**
     * Inband ASM Event definition for Threshold voltage event.
     */
    public static final byte[] THRESHOLD_VOLTAGE = {(byte) 0x05, (byte) 0x02, (byte) 0x02};

    /**
     * Inband ASM Event definition for Power Down event.
     */
    public static final byte[] POWER_DOWN = {(byte) 0x05, (byte) 0x02, (byte) 0x04};

    /**
     * Inband ASM Event definition for System Application event.
     */
    public static final byte[] SYSTEM_APPLICATION = {(byte) 0x05, (byte) 0x02, (byte) 0x05};

    /**
     * Inband ASM Event definition for Remote Login event.
     */
    public static final byte[] REMOTE_LOGIN = {(byte) 0x05, (byte) 0x02, (byte) 0x06};

    /**
     * Inband ASM Event definition for System Tamper event.
     */
    public static final byte[] SYSTEM_TAMPER = {(byte) 0x05, (byte) 0x02, (byte) 0x07};

    /**
     * Inband ASM Event definition for Error Log Full event.
     */
    public static final byte[] ERROR_LOG_FULL = {(byte) 0x05, (byte) 0x02, (byte) 0x08};

    /**
     * Inband ASM Event definition for Fan Failure event.
     */
    public static final byte[] FAN_FAILURE = {(byte) 0x05, (byte) 0x02, (byte) 0x09};

    /**
     * Inband ASM Event definition for Power Supply Failure event.
     */
    public static final byte[] POWER_SUPPLY_FAIL = {(byte) 0x05, (byte) 0x02, (byte) 0x0A};

    /**
     * Inband ASM Event definition for DASD Failure event.
     */
    public static final byte[] DASD_EVENT = {(byte) 0x05, (byte) 0x02, (byte) 0x0B};

    /**
     * Inband ASM Event definition for Error Log 75% Full event.
     */
    public static final byte[] ERROR_LOG_75 = {(byte) 0x05, (byte) 0x02, (byte) 0x0C};

    /**
     * Inband ASM Event definition for Predictive Failure event.
     */
    public static final byte[] PFA = {(byte) 0x05, (byte) 0x02, (byte) 0x0D};

    /**
     * Inband ASM Event definition for Attached Device event.
     */
    public static final byte[] SECONDARY_DEVICE_EVENT = {(byte) 0x05, (byte) 0x02, (byte) 0x0E};

    /**
     * The singleton instance for this class.
     */
    protected static InbandEventFormatter instance;

    /**
     * Construct the singleton instance for this class.
     */
    private InbandEventFormatter() {
    }

    /**
     * Obtain, and possibly create, the singleton instance for this class.
     */
    public static InbandEventFormatter instance() {
        // Created on the first call and returned unchanged by every later call.
        if (null == instance) instance = new InbandEventFormatter();
        return instance;
    }

    /**
     * Parse the specified ASMEvent packet.
     */
    public ASMEvent parseEvent(byte event[]) {

        // Every definition shares its first two bytes and differs only in the third. The first
        // definition that sameCommand accepts picks the parser, so keep the order in mind when
        // adding entries.
        if (CommandFormatter.sameCommand(THRESHOLD_TEMPERATURE, event)) return parseTemperatureEvent(event);
        if (CommandFormatter.sameCommand(THRESHOLD_VOLTAGE, event)) return parseVoltageEvent(event);
        if (CommandFormatter.sameCommand(POWER_DOWN, event)) return parsePowerDownEvent(event);
        if (CommandFormatter.sameCommand(SYSTEM_APPLICATION, event)) return parseApplicationEvent(event);
        if (CommandFormatter.sameCommand(REMOTE_LOGIN, event)) return parseLoginEvent(event);
        if (CommandFormatter.sameCommand(SYSTEM_TAMPER, event)) return parseTamperEvent(event);
        if (CommandFormatter.sameCommand(ERROR_LOG_FULL, event)) return parseErrorLogFullEvent(event);
        if (CommandFormatter.sameCommand(FAN_FAILURE, event)) return parseFanEvent(event);
        if (CommandFormatter.sameCommand(POWER_SUPPLY_FAIL, event)) return parsePowerSupplyEvent(event);
        if (CommandFormatter.sameCommand(DASD_EVENT, event)) return parseDASDEvent(event);
        if (CommandFormatter.sameCommand(ERROR_LOG_75, event)) return parseErrorLog75FullEvent(event);
        if (CommandFormatter.sameCommand(PFA, event)) return parsePFAEvent(event);
        if (CommandFormatter.sameCommand(SECONDARY_DEVICE_EVENT, event)) return parseSecondaryEvent(event);

        // An unrecognised packet still yields a generic ASMEvent that wraps the raw bytes, so
        // callers never get null from here.
        return new ASMEvent(event);
    }

    /**
     * Parse a Threshold Temperature Inband ASMEvent packet and returns a <code>TemperatureThresholdEvent</code>.
     */
    protected ASMEvent parseTemperatureEvent(byte event[]) {
        // These zeros are what the event carries if the detail data cannot be read or parsed.
        double readValue = 0;
        double thresholdValue = 0;
        try {
            byte[] detailData = CommandFormatter.getData(event);
            String valueString = "";
            // Five ASCII characters at offset 11 (bytes 11 to 15) and at offset 33 (bytes 33 to
            // 37). Detail data shorter than 38 bytes throws, and so does text that
            // Double.parseDouble rejects; both are caught below.
            valueString = new String(detailData, 11, 5, "ASCII");
            readValue = Double.parseDouble(valueString);

            valueString = new String(detailData, 33, 5, "ASCII");
            thresholdValue = Double.parseDouble(valueString);

        } catch (Exception e) {
            ASMLog.warning.println(this + ".parseTemperatureEvent() Caught " + e);
            // On any failure the event is built with a null packet and the zero values instead of
            // being dropped.
            event = null;
        }
        return new TemperatureThresholdEvent(event, true, (byte) 0x02, readValue, thresholdValue);
    }

    /**
     * Parse a Threshold Voltage Inband ASMEvent packet and returns a <code>VoltageThresholdEvent</code>.
     */
    protected ASMEvent parseVoltageEvent(byte event[]) {
        // Same layout as the temperature packet: five ASCII characters at offsets 11 and 33, so at
        // least 38 bytes of detail data are needed.
        double readValue = 0;
        double thresholdValue = 0;

        try {
            byte[] detailData = CommandFormatter.getData(event);
            String valueString = "";
            valueString = new String(detailData, 11, 5, "ASCII");
            readValue = Double.parseDouble(valueString);

            valueString = new String(detailData, 33, 5, "ASCII");
            thresholdValue = Double.parseDouble(valueString);

        } catch (Exception e) {
            ASMLog.warning.println(this + ".parseVoltageEvent() Caught " + e);
            event = null;
        }
        return new VoltageThresholdEvent(event, true, (byte) 0x02, readValue, thresholdValue);
    }

    /**
     * Parse a Power Down Inband ASMEvent packet and returns a <code>SystemPowerProviderDownEvent</code>.
     */
    protected ASMEvent parsePowerDownEvent(byte event[]) {
        int delay = 0;

        try {
            byte[] detailData = CommandFormatter.getData(event);
            // Reads two bytes from offset 0, so detail data needs at least two bytes. On failure
            // the delay stays 0 and the packet is nulled.
            delay = IntelByteBuffer.ReadUSHORT(detailData, 0);
        } catch (Exception e) {
            ASMLog.warning.println(e + " caught " + e);
            event = null;
        }
        return new SystemPowerProviderDownEvent(event, (byte) 0x02, delay);
    }

    /**
     * Parse a System Application Inband ASMEvent packet and returns a <code>ASMEvent</code>.
     */
    protected ASMEvent parseApplicationEvent(byte event[]) {
        return new ASMEvent(event);
    }

    /**
     * Parse a Remote Login Inband ASMEvent packet and returns a <code>RemoteLoginEvent</code>.
     */
    protected ASMEvent parseLoginEvent(byte event[]) {
        return new RemoteLoginEvent(event, (byte) 0x02);
    }

    /**
     * Parse a System Tamper Inband ASMEvent packet and returns a <code>SystemTamperEvent</code>.
     */
    protected ASMEvent parseTamperEvent(byte event[]) {
        return new SystemTamperEvent(event, (byte) 0x02);
    }

    /**
     * Parse an Error Log Full Inband ASMEvent packet and returns a <code>ErrorLogFullEvent</code>.
     */
    protected ASMEvent parseErrorLogFullEvent(byte event[]) {
        // Unlike the 75% event, this constructor gets a fixed 100.
        return new ErrorLogFullEvent(event, (byte) 0x02, 100);
    }

    /**
     * Parse a Fan Failure Inband ASMEvent packet and returns a <code>SingleFanFailureEvent</code> or a
     * <code>MultipleFanFailureEvent</code>.
     */
    protected ASMEvent parseFanEvent(byte event[]) {
        // There is no try here, so empty detail data throws out of parseEvent instead of being
        // logged.
        byte[] detailData = CommandFormatter.getData(event);
        Byte numberFailed = new Byte(detailData[0]);
        ASMEvent fanEvent = null;

        // Only a count of exactly 1 is a single failure. Any other value, including 0, gives a
        // multiple-failure event. The byte is signed, so 0xFF counts as -1.
        if (numberFailed.intValue() == 1) fanEvent = new SingleFanFailureEvent(event, (byte) 0x02);
        else fanEvent = new MultipleFanFailureEvent(event, (byte) 0x02, numberFailed.intValue());

        return fanEvent;
    }

    /**
     * Parse a Power Supply Failure Inband ASMEvent packet and returns a
     * <code>PowerSupplyFailureEvent</code>.
     */
    protected ASMEvent parsePowerSupplyEvent(byte event[]) {
        ASMEvent powerSupplyEvent = null;
        Byte numberFailed = new Byte((byte) 0);
        try {
            byte[] detailData = CommandFormatter.getData(event);
            // The length test comes first so that empty detail data never indexes position 0. Both
            // empty data and a zero count mean a redundant-supply event.
            if ((detailData.length == 0) || (detailData[0] == 0)) {
                return new RedundantPowerSupplyFailureEvent(event, (byte) 0x02);
            }
            // Signed byte: counts above 127 come through as negative numbers.
            numberFailed = new Byte(detailData[0]);
        } catch (Exception e) {
            ASMLog.warning.println(this + "parsePowerSupplyEvent() Caught " + e);
            event = null;
        }
        // If getData fails, the count stays 0 and the packet is null.
        return new PowerSupplyFailureEvent(event, (byte) 0x02, numberFailed.intValue());
    }

    /**
     * Parse a DASD Failure Inband ASMEvent packet and returns a <code>DASDFailureEvent</code>.
     */
    protected ASMEvent parseDASDEvent(byte event[]) {
        Byte backplaneNumber = new Byte((byte) 0);
        Byte unitNumber = new Byte((byte) 0);
        try {
            byte[] detailData = CommandFormatter.getData(event);
            // Needs two bytes. With only one, the backplane value is kept, the unit stays 0 and
            // the packet is nulled.
            backplaneNumber = new Byte(detailData[0]);
            unitNumber = new Byte(detailData[1]);
        } catch (Exception e) {
            ASMLog.warning.println(this + ".parseDASDEvent() Caught " + e);
            event = null;
        }
        return new DASDFailureEvent(event, (byte) 0x02, backplaneNumber.intValue(), unitNumber.intValue());
    }

    /**
     * Parse a Error Log 75% Full Inband ASMEvent packet and returns a <code>ErrorLog75FullEvent</code>.
     */
    protected ASMEvent parseErrorLog75FullEvent(byte event[]) {
        return new ErrorLog75FullEvent(event, (byte) 0x02);
    }

    /**
     * Parse a Predictive Failure Inband ASMEvent packet and returns a <code>PFAEvent</code>.
     */
    protected ASMEvent parsePFAEvent(byte event[]) {
        return new PFAEvent(event);
    }

    /**
     * Parse a Add-on Device Inband ASMEvent packet and returns a <code>SecondaryDeviceEvent</code>.
     */
    protected ASMEvent parseSecondaryEvent(byte event[]) {
        return new SecondaryDeviceEvent(event, (byte) 0x02);
    }

    /**
     * String representation of this formatter.
     */
    public String toString() {
        return new String("InbandEventFormatter");
    }

}
