package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;

/**
 * The service processor's system (error/POST) log over dot-commands: SPC_ERROR_LOG_READ reads
 * the newest entry (read) or the next older one (read next), an empty reply meaning there is no
 * further entry; SPC_POST_LOG_CLEAR empties the log.
 */
public class SystemLogFormatter extends CommandFormatter
{
    public static byte[] getPOSTReadEntry(boolean readLatest)
    {
        byte[] cmd = format(Commands.SPC_ERROR_LOG_READ);
        if (!readLatest)
        {
            cmd[OFFSET_TYPE] = CMD_TYPE_READ_NEXT;
        }
        return cmd;
    }

    /** The entry a read reply carries, or null when the log has no further entry. */
    public static SPLogEntry getPOSTReadEntry(byte[] cmd, SPClock clock) throws SPException
    {
        if (!sameCommand(Commands.SPC_ERROR_LOG_READ, cmd))
        {
            throw new CmdMismatchException("Not an SPC_ERROR_LOG_READ cmd");
        }
        if (!validate(cmd))
        {
            return null;
        }
        byte[] data = getData(cmd);
        if (0 == data.length)
        {
            return null;
        }
        return new SPLogEntry(data, clock);
    }

    public static byte[] getClearLogCmd()
    {
        return format(true, Commands.SPC_POST_LOG_CLEAR, DATA_EMPTY);
    }
}
