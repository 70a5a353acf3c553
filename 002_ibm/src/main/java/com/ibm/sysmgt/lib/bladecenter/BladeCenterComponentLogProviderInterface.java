package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.BladeCenterComponentActivityLogEntry;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.BladeCenterComponentLogEntry;

import java.util.Vector;

/**
 * Reads a blade chassis' component log and component activity log, a few entries per transaction.
 * Each log is read from its start after the matching reset; a read that finds no more entries
 * returns fewer entries than asked for (0 at the end). Members as BladeCenterComponentLogProvider
 * implements them.
 */
public interface BladeCenterComponentLogProviderInterface {

    /** Reads up to count component-log entries into list; returns how many were read. */
    int getComponentLogEntries(Vector list, int count) throws SPException;

    /** The next (up to) count component-log entries. */
    BladeCenterComponentLogEntry[] getComponentLogEntries(int count) throws SPException;

    /** The whole component log, from its first entry. */
    BladeCenterComponentLogEntry[] getComponentLogEntries() throws SPException;

    /** Reads the whole component log into list; returns how many were read. */
    int getComponentLogEntries(Vector list) throws SPException;

    /** Fills entries with the next component-log entries; returns how many were filled. */
    int getComponentLogEntries(BladeCenterComponentLogEntry[] entries) throws SPException;

    /** The next component-log read starts again at the first entry. */
    void resetComponentLog();

    /** Reads the whole component activity log into list; returns how many were read. */
    int getComponentActivityLogEntries(Vector list) throws SPException;

    /** The whole component activity log, from its first entry. */
    BladeCenterComponentActivityLogEntry[] getComponentActivityLogEntries() throws SPException;

    /** Reads up to count activity-log entries into list; returns how many were read. */
    int getComponentActivityLogEntries(Vector list, int count) throws SPException;

    /** Fills entries with the next activity-log entries; returns how many were filled. */
    int getComponentActivityLogEntries(BladeCenterComponentActivityLogEntry[] entries) throws SPException;

    /** The next (up to) count activity-log entries. */
    BladeCenterComponentActivityLogEntry[] getComponentActivityLogEntries(int count) throws SPException;

    /** The next activity-log read starts again at the first entry. */
    void resetComponentActivityLog();
}
