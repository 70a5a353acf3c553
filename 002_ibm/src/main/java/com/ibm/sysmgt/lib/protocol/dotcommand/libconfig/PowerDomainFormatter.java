/*
 * Builds the two power-domain requests and checks their replies. Each decoder first confirms that
 * the reply answers the same command, then that it succeeded with enough data, and returns the
 * data bytes.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

/**
 * Power domains of a chassis: the count (1 byte) and, for one domain (its number as data),
 * the modules in it as (slot, module type) byte pairs.
 */
public class PowerDomainFormatter extends CommandFormatter
{
    public static byte[] getPowerDomainCountCmd()
    {
        return format(Commands.SPC_POWER_DOMAIN_COUNT);
    }

    public static byte[] getPowerDomainCountFromCmd(byte[] cmd) throws SPException
    {
        return checkedData(Commands.SPC_POWER_DOMAIN_COUNT, cmd, 1);
    }

    public static byte[] getPowerDomainModuleListCmd(byte[] domain)
    {
        // The domain number goes out as request data, with false as format's first argument, where
        // the setters of the other formatters pass true.
        return format(false, Commands.SPC_POWER_DOMAIN_MODULES, domain);
    }

    public static byte[] getPowerDomainModuleListFromCmd(byte[] cmd) throws SPException
    {
        // A minimum of 0 lets a reply with no data pass the check.
        return checkedData(Commands.SPC_POWER_DOMAIN_MODULES, cmd, 0);
    }

    private static byte[] checkedData(byte[] id, byte[] cmd, int min) throws SPException
    {
        // The command match is tested before success, so a reply to another command raises
        // CmdMismatchException even if it also failed.
        if (!sameCommand(id, cmd))
        {
            throw new CmdMismatchException("Not a " + getDisplayStringDotCmd(id) + " dot command. ");
        }
        if (!validate(cmd) || getDataLength(cmd) < min)
        {
            throw new CmdFailedException("command " + getDisplayStringDotCmd(id) + " failed");
        }
        return getData(cmd);
    }
}
