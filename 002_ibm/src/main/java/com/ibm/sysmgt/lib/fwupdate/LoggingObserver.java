package com.ibm.sysmgt.lib.fwupdate;

import com.ibm.util.debug.ASMLog;

/**
 * The observer of an update nobody else follows: writes each step to the library log.
 */
public class LoggingObserver implements FWUpdateObserver
{
    public void receiveEvent(FWUpdateEvent event)
    {
        ASMLog.info.println("LIB - FWUPDATE -- " + event);
    }
}
