package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The thresholds of one voltage: high and low hard shutdown, soft shutdown, warning and warning
 * reset, in volts. A value not known is UNKNOWN_THRESHOLD.
 */
public class VoltageThresholds extends Thresholds {

    public VoltageThresholds() {
        super();
    }

    public void setHighHardShutdown(double v) throws SPException { highHardShutdown = v; }
    public void setHighSoftShutdown(double v) throws SPException { highSoftShutdown = v; }
    public void setHighWarning(double v) throws SPException { highWarning = v; }
    public void setHighWarningReset(double v) throws SPException { highWarningReset = v; }
    public void setLowHardShutdown(double v) throws SPException { lowHardShutdown = v; }
    public void setLowSoftShutdown(double v) throws SPException { lowSoftShutdown = v; }
    public void setLowWarning(double v) throws SPException { lowWarning = v; }
    public void setLowWarningReset(double v) throws SPException { lowWarningReset = v; }

    public void highWarning(double v) { highWarning = v; }
    public void lowWarning(double v) { lowWarning = v; }

    /** The high warning threshold (the one a voltage first crosses going up). */
    public double warning() { return highWarning; }
    public double highWarning() { return highWarning; }
    public double lowWarning() { return lowWarning; }
    public double highWarningReset() { return highWarningReset; }
    public double lowWarningReset() { return lowWarningReset; }

    /** True when no threshold of this voltage is known. */
    public boolean isUnknown() {
        return highHardShutdown == UNKNOWN_THRESHOLD && highSoftShutdown == UNKNOWN_THRESHOLD
            && highWarning == UNKNOWN_THRESHOLD && highWarningReset == UNKNOWN_THRESHOLD
            && lowHardShutdown == UNKNOWN_THRESHOLD && lowSoftShutdown == UNKNOWN_THRESHOLD
            && lowWarning == UNKNOWN_THRESHOLD && lowWarningReset == UNKNOWN_THRESHOLD;
    }
}
