/*
 * Keeps only upper temperature limits by routing its setters onto the inherited high* fields of
 * Thresholds, and rejects every lower-limit getter and setter with CmdUnsupportedException. Its
 * short accessors neither validate nor throw, so callers receive sentinel values such as
 * UNKNOWN_THRESHOLD as plain numbers and must test for them themselves.
 */
package com.ibm.sysmgt.lib.system.health;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;

public class TemperatureThresholds extends Thresholds {
    /**
     * Same value as the inherited constant, so comparisons against either name agree.
     */
    public static final double UNKNOWN_THRESHOLD = -99.99;
    protected double hardShutdown = UNKNOWN_THRESHOLD;
    protected double softShutdown = UNKNOWN_THRESHOLD;
    protected double warning = UNKNOWN_THRESHOLD;
    protected double warningReset = UNKNOWN_THRESHOLD;

    public TemperatureThresholds() {
        super();
    }

    /**
     * Prints only the four upper values, in the order hard shutdown, soft shutdown, warning,
     * warning reset, for example "95.0,90.0,80.0,75.0", without the parent's bracketed pairs.
     */
    public String toString() {
        StringBuffer buff = new StringBuffer();

        buff.append(super.highHardShutdown);
        buff.append(",");
        buff.append(super.highSoftShutdown);
        buff.append(",");
        buff.append(super.highWarning);
        buff.append(",");
        buff.append(super.highWarningReset);

        return buff.toString();
    }

    /**
     * Each setter writes both this class's field and the inherited high* field. The getters below
     * read only the inherited field, so they also see values stored through the parent's setHigh*
     * methods.
     */
    public void hardShutdown(double _hardShutdown) {
        hardShutdown = _hardShutdown;
        super.highHardShutdown = _hardShutdown;
    }

    public void softShutdown(double _softShutdown) {
        softShutdown = _softShutdown;
        super.highSoftShutdown = _softShutdown;
    }

    public void warning(double _warning) {
        warning = _warning;
        super.highWarning = _warning;
    }

    public void warningReset(double _warningReset) {
        warningReset = _warningReset;
        super.highWarningReset = _warningReset;
    }

    /**
     * Returns the raw value without calling checkThresholdValidity, unlike getHighHardShutdown.
     */
    public double hardShutdown() {
        return super.highHardShutdown;
    }

    public double softShutdown() {
        return super.highSoftShutdown;
    }

    public double warning() {
        return super.highWarning;
    }

    public double warningReset() {
        return super.highWarningReset;
    }

    /**
     * All eight lower-limit accessors are overridden to throw, so no low value can be read or
     * stored through these public methods.
     */
    public double getLowHardShutdown() throws SPException {
        throw new CmdUnsupportedException(
                "Temperature sensors have no lower thresholds");
    }

    public double getLowSoftShutdown() throws SPException {
        throw new CmdUnsupportedException(
                "Temperature sensors have no lower thresholds");
    }

    public double getLowWarningReset() throws SPException {
        throw new CmdUnsupportedException(
                "Temperature sensors have no lower thresholds");
    }

    public double getLowWarning() throws SPException {
        throw new CmdUnsupportedException(
                "Temperature sensors have no lower thresholds");
    }

    public void setLowWarningReset(double _lowWarningReset) throws SPException {
        throw new CmdUnsupportedException(
                "Temperature sensors have no lower thresholds");
    }

    public void setLowHardShutdown(double _lowHardShutdown)
            throws SPException {
        throw new CmdUnsupportedException(
                "Temperature sensors have no lower thresholds");
    }

    public void setLowSoftShutdown(double _lowSoftShutdown)
            throws SPException {
        throw new CmdUnsupportedException(
                "Temperature sensors have no lower thresholds");
    }

    public void setLowWarning(double _lowWarning) throws SPException {
        throw new CmdUnsupportedException(
                "Temperature sensors have no lower thresholds");
    }
}
