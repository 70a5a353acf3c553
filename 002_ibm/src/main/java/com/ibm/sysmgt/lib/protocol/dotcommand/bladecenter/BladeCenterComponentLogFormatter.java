package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.system.ComponentLogFormatter;
import com.ibm.sysmgt.lib.system.component.ComponentActivityLogEntry;
import com.ibm.sysmgt.lib.system.component.ComponentLogEntry;

/**
 * The component logs of a blade chassis' management module: the same commands and layout as
 * ComponentLogFormatter, the entries as their blade chassis kinds.
 */
public class BladeCenterComponentLogFormatter extends ComponentLogFormatter
{
    public static BladeCenterComponentLogEntry getComponentLogEntryFromCmd(byte[] result) throws SPException
    {
        ComponentLogEntry e = ComponentLogFormatter.getComponentLogEntryFromCmd(result);
        return (null == e) ? null : new BladeCenterComponentLogEntry(e);
    }

    public static BladeCenterComponentActivityLogEntry getComponentActivityLogEntryFromCmd(byte[] result) throws SPException
    {
        ComponentActivityLogEntry e = ComponentLogFormatter.getComponentActivityLogEntryFromCmd(result);
        return (null == e) ? null : new BladeCenterComponentActivityLogEntry(e);
    }
}
