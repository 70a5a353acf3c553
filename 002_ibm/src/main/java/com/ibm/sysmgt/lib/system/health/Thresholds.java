package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;

public class Thresholds {
    /**
     * Reserved sentinels stored in place of a real limit. Each is matched by exact double equality
     * and maps to its own exception in checkThresholdValidity.
     */
    public static final double UNKNOWN_THRESHOLD = -99.99;
    public static final double FAILED_THRESHOLD = -55.55;
    public static final double DISABLED_THRESHOLD = -327.68;
    protected double highHardShutdown = UNKNOWN_THRESHOLD;
    protected double highSoftShutdown = UNKNOWN_THRESHOLD;
    protected double highWarningReset = UNKNOWN_THRESHOLD;
    protected double highWarning = UNKNOWN_THRESHOLD;
    protected double lowHardShutdown = UNKNOWN_THRESHOLD;
    protected double lowSoftShutdown = UNKNOWN_THRESHOLD;
    protected double lowWarningReset = UNKNOWN_THRESHOLD;
    protected double lowWarning = UNKNOWN_THRESHOLD;

    /**
     * Numbers the eight limits 1 to 8: lower ones take 1 to 4 and upper ones 5 to 8, with hard
     * shutdown highest in each group.
     */
    public static final byte HIGH_HARD_SHUTDOWN = 8;
    public static final byte HIGH_SOFT_SHUTDOWN = 7;
    public static final byte HIGH_WARNING = 6;
    public static final byte HIGH_WARNING_RESET = 5;
    public static final byte LOW_HARD_SHUTDOWN = 4;
    public static final byte LOW_SOFT_SHUTDOWN = 3;
    public static final byte LOW_WARNING = 2;
    public static final byte LOW_WARNING_RESET = 1;

    public Thresholds() {
        super();
    }

    /**
     * Prints four bracketed (low,high) pairs in the order hard shutdown, soft shutdown, warning,
     * warning reset. A fresh object gives "(-99.99,-99.99)" four times, comma-separated.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();

        buff.append("(");
        buff.append(lowHardShutdown);
        buff.append(",");
        buff.append(highHardShutdown);
        buff.append(")");
        buff.append(",");
        buff.append("(");
        buff.append(lowSoftShutdown);
        buff.append(",");
        buff.append(highSoftShutdown);
        buff.append(")");
        buff.append(",");
        buff.append("(");
        buff.append(lowWarning);
        buff.append(",");
        buff.append(highWarning);
        buff.append(")");
        buff.append(",");
        buff.append("(");
        buff.append(lowWarningReset);
        buff.append(",");
        buff.append(highWarningReset);
        buff.append(")");

        return buff.toString();
    }

    /**
     * No sentinel is ever returned from these getters. Any other value, including zero or a
     * negative number, passes through unchanged.
     */
    public double getHighHardShutdown() throws SPException {
        // Validate the values before returning.
        checkThresholdValidity(highHardShutdown);

        return highHardShutdown;
    }

    public double getHighSoftShutdown() throws SPException {
        // Validate the values before returning.
        checkThresholdValidity(highSoftShutdown);

        return highSoftShutdown;
    }

    public double getHighWarningReset() throws SPException {
        // Validate the values before returning.
        checkThresholdValidity(highWarningReset);

        return highWarningReset;
    }

    public double getHighWarning() throws SPException {
        // Validate the values before returning.
        checkThresholdValidity(highWarning);

        return highWarning;
    }

    public double getLowHardShutdown() throws SPException {
        // Validate the values before returning.
        checkThresholdValidity(lowHardShutdown);

        return lowHardShutdown;
    }

    public double getLowSoftShutdown() throws SPException {
        // Validate the values before returning.
        checkThresholdValidity(lowSoftShutdown);

        return lowSoftShutdown;
    }

    public double getLowWarningReset() throws SPException {
        // Validate the values before returning.
        checkThresholdValidity(lowWarningReset);

        return lowWarningReset;
    }

    public double getLowWarning() throws SPException {
        // Validate the values before returning.
        checkThresholdValidity(lowWarning);

        return lowWarning;
    }

    /**
     * This base setter stores the value without checks, sentinels included, and does not itself
     * throw. An invalid limit is therefore only caught when it is read back through a getter.
     */
    public void setHighHardShutdown(double _highHardShutdown)
            throws SPException {
        highHardShutdown = _highHardShutdown;
    }

    public void setHighSoftShutdown(double _highSoftShutdown)
            throws SPException {
        highSoftShutdown = _highSoftShutdown;
    }

    public void setHighWarningReset(double _highWarningReset)
            throws SPException {
        highWarningReset = _highWarningReset;
    }

    public void setHighWarning(double _highWarning) throws SPException {
        highWarning = _highWarning;
    }

    public void setLowHardShutdown(double _lowHardShutdown)
            throws SPException {
        lowHardShutdown = _lowHardShutdown;
    }

    public void setLowSoftShutdown(double _lowSoftShutdown)
            throws SPException {
        lowSoftShutdown = _lowSoftShutdown;
    }

    public void setLowWarningReset(double _lowWarningReset)
            throws SPException {
        lowWarningReset = _lowWarningReset;
    }

    public void setLowWarning(double _lowWarning) throws SPException {
        lowWarning = _lowWarning;
    }

    /**
     * Returns false as soon as any one limit differs from UNKNOWN_THRESHOLD, including one holding
     * FAILED_THRESHOLD or DISABLED_THRESHOLD.
     */
    public boolean isUnknown() {
        if ((highHardShutdown == UNKNOWN_THRESHOLD)
                && (lowHardShutdown == UNKNOWN_THRESHOLD)
                && (highSoftShutdown == UNKNOWN_THRESHOLD)
                && (lowSoftShutdown == UNKNOWN_THRESHOLD)
                && (highWarningReset == UNKNOWN_THRESHOLD)
                && (lowWarningReset == UNKNOWN_THRESHOLD)
                && (highWarning == UNKNOWN_THRESHOLD)
                && (lowWarning == UNKNOWN_THRESHOLD)) {
            return true;
        }

        return false;
    }

    /**
     * Checks unknown, then failed, then disabled, raising CmdUnsupportedException,
     * CmdFailedException or DataInvalidException respectively. For any other value it returns
     * true, so the result is never false and callers rely on the exception. For example, -55.55
     * raises CmdFailedException, whose message asks for a re-query.
     */
    protected boolean checkThresholdValidity(double threshold)
            throws SPException {
        if (threshold == UNKNOWN_THRESHOLD) {
            throw new CmdUnsupportedException("Threshold not supported");
        } else if (threshold == FAILED_THRESHOLD) {
            throw new CmdFailedException(
                    "Threshold not retrieved from mgmt hw.  Must re-query!");
        } else if (threshold == DISABLED_THRESHOLD) {
            throw new DataInvalidException("Threshold is disabled");
        }

        return true;
    }
}
