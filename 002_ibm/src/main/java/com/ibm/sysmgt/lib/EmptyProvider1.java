/*
 * Implements the fan, system log and disk temperature provider interfaces without any hardware
 * access. Every method that declares SPException throws CmdUnsupportedException with a message
 * naming that method. The methods without a throws clause return fixed values (0 defaults, a null
 * filter) or do nothing. One object can thus serve all three interfaces, and callers must expect
 * the exception from each real query.
 */
package com.ibm.sysmgt.lib;

import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.component.FanProviderInterface;
import com.ibm.sysmgt.lib.system.health.DASDTemperatureProviderInterface;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.LogEntryFilter;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import java.util.Vector;

/**
 * Stands in for the providers of a hawk model that has none of them (fans, system log, disk temperatures): nothing is reported, every query is answered "not offered".
 */
public class EmptyProvider1 implements FanProviderInterface, SystemLogProviderInterface, DASDTemperatureProviderInterface
{
    /**
     * Set once in the constructor and final, so it cannot be replaced later.
     */
    protected final CommSession session;

    public EmptyProvider1(CommSession _session)
    {
        this.session = _session;
    }

    /**
     * The argument-free and indexed forms behave alike; indexes are never checked, so any value,
     * even a negative one, gets the same exception.
     */
    public int[] fanSpeedPercentage() throws SPException
    {
        throw new CmdUnsupportedException("fanSpeedPercentage is not offered by this service processor");
    }

    public int fanSpeedPercentage(int index) throws SPException
    {
        throw new CmdUnsupportedException("fanSpeedPercentage is not offered by this service processor");
    }

    public int[] fanSpeedRPM() throws SPException
    {
        throw new CmdUnsupportedException("fanSpeedRPM is not offered by this service processor");
    }

    public int fanSpeedRPM(int index) throws SPException
    {
        throw new CmdUnsupportedException("fanSpeedRPM is not offered by this service processor");
    }

    public boolean[] fansExpected() throws SPException
    {
        throw new CmdUnsupportedException("fansExpected is not offered by this service processor");
    }

    public boolean[] fansInstalled() throws SPException
    {
        throw new CmdUnsupportedException("fansInstalled is not offered by this service processor");
    }

    public boolean[] fansRunning() throws SPException
    {
        throw new CmdUnsupportedException("fansRunning is not offered by this service processor");
    }

    /**
     * Returns 0 without throwing, so a caller asking only for a default still gets a value.
     */
    public int getDefaultFanSpeedValue()
    {
        return 0;
    }

    public int numberOfFansPossible() throws SPException
    {
        throw new CmdUnsupportedException("numberOfFansPossible is not offered by this service processor");
    }

    /**
     * There is no filter to clear, so this does nothing and getFilter keeps returning null.
     */
    public void clearFilter()
    {
        
    }

    public boolean clearLog() throws SPException
    {
        throw new CmdUnsupportedException("clearLog is not offered by this service processor");
    }

    public LogEntryFilter getFilter()
    {
        // Callers must handle null here, since no filter is ever stored.
        return null;
    }

    public LogEntry[] getLogEntries() throws SPException
    {
        throw new CmdUnsupportedException("getLogEntries is not offered by this service processor");
    }

    public LogEntry getLogEntry() throws SPException
    {
        throw new CmdUnsupportedException("getLogEntry is not offered by this service processor");
    }

    public boolean getMonitorEventLog() throws SPException
    {
        throw new CmdUnsupportedException("getMonitorEventLog is not offered by this service processor");
    }

    public LogEntry getNextLogEntry() throws SPException
    {
        throw new CmdUnsupportedException("getNextLogEntry is not offered by this service processor");
    }

    /**
     * The exception is thrown before the vector is touched, so the caller's vector is left exactly
     * as it was passed in.
     */
    public int rLogEntries(Vector entries) throws SPException
    {
        throw new CmdUnsupportedException("rLogEntries is not offered by this service processor");
    }

    public int rLogEntries(Vector entries, int count) throws SPException
    {
        throw new CmdUnsupportedException("rLogEntries is not offered by this service processor");
    }

    public int rNextLogEntries(Vector entries) throws SPException
    {
        throw new CmdUnsupportedException("rNextLogEntries is not offered by this service processor");
    }

    public int rNextLogEntries(Vector entries, int count) throws SPException
    {
        throw new CmdUnsupportedException("rNextLogEntries is not offered by this service processor");
    }

    /**
     * The given filter is dropped, so a later getFilter still returns null.
     */
    public void setFilter(LogEntryFilter _filter)
    {
        
    }

    /**
     * The flag is ignored: both true and false throw.
     */
    public void setMonitorEventLog(boolean enabled) throws SPException
    {
        throw new CmdUnsupportedException("setMonitorEventLog is not offered by this service processor");
    }

    public double[] dasdCurrentTemperatures() throws SPException
    {
        throw new CmdUnsupportedException("dasdCurrentTemperatures is not offered by this service processor");
    }

    /**
     * dasdNum is not range-checked; every number gives the same exception.
     */
    public double dasdCurrentTemperatures(int dasdNum) throws SPException
    {
        throw new CmdUnsupportedException("dasdCurrentTemperatures is not offered by this service processor");
    }

    public TemperatureThresholds dasdTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("dasdTemperatureThresholds is not offered by this service processor");
    }

    public TemperatureThresholds dasdTemperatureThresholds(int index) throws SPException
    {
        throw new CmdUnsupportedException("dasdTemperatureThresholds is not offered by this service processor");
    }

    public TemperatureThresholds[] getAllDASDTemperatureThresholds() throws SPException
    {
        throw new CmdUnsupportedException("getAllDASDTemperatureThresholds is not offered by this service processor");
    }

    /**
     * Both DASD defaults, the temperature and the threshold, are 0.0 and never throw, unlike the
     * queries around them.
     */
    public double getDASDDefaultTemperatureValue()
    {
        return 0;
    }

    public double getDASDDefaultThresholdValue()
    {
        return 0;
    }

    public int[] getDASDStatus() throws SPException
    {
        throw new CmdUnsupportedException("getDASDStatus is not offered by this service processor");
    }

    public int getDASDStatus(int index) throws SPException
    {
        throw new CmdUnsupportedException("getDASDStatus is not offered by this service processor");
    }
}
