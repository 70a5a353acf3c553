package com.ibm.sysmgt.lib.libconfig.event;

/**
 * Where the service processor forwards its alerts to, and which.
 */
public interface EventForwardingConfigProviderInterface {

    /** Indices of the strategy table entries that can be changed. */
    public int[] getChangeableIndices() throws com.ibm.sysmgt.lib.exception.SPException;

    /** The event forwarding (alert) strategy table. */
    public EventForwardingEntry[] getStrategyEntryTable() throws com.ibm.sysmgt.lib.exception.SPException;
}
