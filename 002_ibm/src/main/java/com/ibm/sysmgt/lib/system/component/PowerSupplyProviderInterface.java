/*
 * Reports which power supplies are installed, how many are possible, and whether redundant power
 * is active.
 */
package com.ibm.sysmgt.lib.system.component;

import com.ibm.sysmgt.lib.exception.SPException;

/**
 * The system's power supplies.
 */
public interface PowerSupplyProviderInterface {

    public boolean[] PSInstalled() throws SPException;

    public int numberOfPSPossible() throws SPException;

    public boolean redundantPSActive() throws SPException;
}
