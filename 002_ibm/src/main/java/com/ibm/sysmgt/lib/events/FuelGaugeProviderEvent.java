package com.ibm.sysmgt.lib.events;

/**
 * A change of the power budget (fuel gauge) found by polling: installed and failed power supplies
 * (bit masks), the maximum current readings, redundancy, and flags telling what changed.
 */
public class FuelGaugeProviderEvent extends ASMEvent {

    public FuelGaugeProviderEvent() {
        super();
    }

    public void setAvailablePowerSupplies(byte mask) {
        setDetail("availablePowerSupplies", new Byte(mask));
    }

    public void setFailedPowerSupplies(byte mask) {
        setDetail("failedPowerSupplies", new Byte(mask));
    }

    public void setMaximumCurrent(double[] current) {
        setDetail("maximumCurrent", current);
    }

    public void setRedundant(boolean redundant) {
        setDetail("redundant", Boolean.valueOf(redundant));
    }

    public void setEventFlags(byte flags) {
        setDetail("eventFlags", new Byte(flags));
    }
}
