/*
 * Records a voltage threshold crossing with its packet, severity, reading and threshold.
 */
package com.ibm.sysmgt.lib.events;

/**
 * A voltage crossed its threshold.
 */
public class VoltageThresholdEvent extends ASMEvent {

    public VoltageThresholdEvent(byte[] _event, boolean exceeded, byte _severity, double reading, double threshold) {
        super(_event, _severity);
        // Same detail keys as TemperatureThresholdEvent: Boolean "exceeded", Double "reading" and
        // "threshold".
        setDetail("exceeded", Boolean.valueOf(exceeded));
        setDetail("reading", new Double(reading));
        setDetail("threshold", new Double(threshold));
    }
}
