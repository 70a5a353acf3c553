/*
 * Extends SystemTemperatureProvider with a PCI-area threshold read that goes through the inherited
 * getThresholds, while the memory-area threshold query always throws CmdUnsupportedException.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.system.health.TemperatureThresholds;

public class ExpDevTemperatureProvider extends SystemTemperatureProvider {

    /**
     * The communication base is passed unchanged to the superclass constructor, and this class
     * keeps no state of its own.
     */
    public ExpDevTemperatureProvider(SPCmdBase _spComm) {
        super(_spComm);
    }
    
    public TemperatureThresholds pciAreaTemperatureThresholds() throws SPException {
        return getThresholds(Commands.SPC_STAT_THRSH_TEMP_PCIAREA_THRES);
    }

    public TemperatureThresholds memAreaTemperatureThresholds() throws SPException {
        throw new CmdUnsupportedException();
    }

}
