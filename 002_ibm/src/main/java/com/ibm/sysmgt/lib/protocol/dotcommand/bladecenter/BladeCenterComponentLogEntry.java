package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.system.component.ComponentLogEntry;

/**
 * One entry of a blade chassis' component log (the modules installed in the chassis).
 */
public class BladeCenterComponentLogEntry extends ComponentLogEntry
{
    public BladeCenterComponentLogEntry(ComponentLogEntry entry)
    {
        super(entry.getFruNumber(), entry.getSerialNumber(), entry.getManufactureId(), entry.getSlot(), entry.getReserved());
    }
}
