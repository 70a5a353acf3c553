/*
 * Reads the chassis component log and component activity log, each in the same five forms: all
 * entries as an array, into a caller's array, into a Vector, into a Vector with a space argument,
 * or a given count of entries. Each log has its own reset.
 */
package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.exception.SPException;
import java.util.Vector;

/**
 * The event log of a managed component.
 */
public interface ComponentLogProvider {

    /**
     * Each ComponentActivityLogEntry pairs a ComponentLogEntry (the component) with a
     * ComponentLogEvent (its time, action and slot).
     */
    public ComponentActivityLogEntry[] getComponentActivityLogEntries() throws SPException;

    public int getComponentActivityLogEntries(ComponentActivityLogEntry[] entries) throws SPException;

    public int getComponentActivityLogEntries(Vector entries) throws SPException;

    public int getComponentActivityLogEntries(Vector entries, int space) throws SPException;

    public ComponentActivityLogEntry[] getComponentActivityLogEntries(int count) throws SPException;

    public ComponentLogEntry[] getComponentLogEntries() throws SPException;

    public int getComponentLogEntries(ComponentLogEntry[] entries) throws SPException;

    public int getComponentLogEntries(Vector entries) throws SPException;

    public int getComponentLogEntries(Vector entries, int space) throws SPException;

    public ComponentLogEntry[] getComponentLogEntries(int count) throws SPException;

    public ComponentLogEntry[] getTenComponentLogEntries() throws SPException;

    /**
     * Unlike resetComponentLog, this reset returns nothing and declares no SPException.
     */
    public void resetComponentActivityLog();

    public boolean resetComponentLog();
}
