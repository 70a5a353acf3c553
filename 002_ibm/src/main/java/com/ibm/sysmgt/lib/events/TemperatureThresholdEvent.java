/*
 * Records a temperature threshold crossing with its packet, severity, reading and threshold.
 */
package com.ibm.sysmgt.lib.events;

/**
 * A temperature crossed its threshold.
 */
public class TemperatureThresholdEvent extends ASMEvent {

    public TemperatureThresholdEvent(byte[] _event, boolean exceeded, byte _severity, double reading, double threshold) {
        super(_event, _severity);
        // The flag goes in as a Boolean detail; reading and threshold become Double details.
        setDetail("exceeded", Boolean.valueOf(exceeded));
        setDetail("reading", new Double(reading));
        setDetail("threshold", new Double(threshold));
    }
}
