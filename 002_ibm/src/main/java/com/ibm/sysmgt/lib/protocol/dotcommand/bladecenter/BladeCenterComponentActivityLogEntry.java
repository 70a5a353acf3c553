package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.system.component.ComponentActivityLogEntry;

/**
 * One entry of a blade chassis' component activity log: a module and what happened to it.
 */
public class BladeCenterComponentActivityLogEntry extends ComponentActivityLogEntry
{
    public BladeCenterComponentActivityLogEntry(ComponentActivityLogEntry entry)
    {
        super(new BladeCenterComponentLogEntry(entry.getEntry()), entry.getEvent());
    }
}
