package com.ibm.sysmgt.lib;

import java.util.Vector;

/**
 * Adds the health of one kind of monitored part (fans, power supplies, temperatures) to a
 * list of MonitoredEntityStatus.
 */
public interface StatusProvider {

    public void addStatus(Vector status);
}
