package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dot-commands a service processor supports, as it lists them in its supported-command
 * table. The table is read with the query QUERY_SUPPORTED_COMMANDS and then "read next" queries
 * of the same command until a reply carries no data; each reply's data is a list in the form
 * DotCommandParser reads (a key byte with the id length and the range bit, the id, for a range
 * the count of its last level).
 */
public class SupportedCommands
{
    /** Command id of the supported-command table query. */
    public static final byte[] QUERY_SUPPORTED_COMMANDS = { 1, 1 };

    protected final List commands = new ArrayList();

    /** An empty table: nothing is supported. */
    public SupportedCommands()
    {
    }

    /** Reads the whole table from the device. */
    public static SupportedCommands getSupportedCommands(SPCmdBase base) throws SPException
    {
        SupportedCommands sc = new SupportedCommands();
        byte[] query = CommandFormatter.format(QUERY_SUPPORTED_COMMANDS);
        for (int part = 0; ; part++)
        {
            if (part > 0)
            {
                query[CommandFormatter.OFFSET_TYPE] = CommandFormatter.CMD_TYPE_READ_NEXT;
            }
            byte[] rsp = base.sendCommand(query);
            if (!CommandFormatter.sameCommand(QUERY_SUPPORTED_COMMANDS, rsp) || !CommandFormatter.validate(rsp))
            {
                throw new CmdFailedException("supported command query failed");
            }
            byte[] data = CommandFormatter.getData(rsp);
            if (0 == data.length)
            {
                break;
            }
            DotCommand[] cmds = DotCommandParser.parse(data);
            for (int i = 0; i < cmds.length; i++)
            {
                sc.add(cmds[i].getCommand());
            }
        }
        ASMLog.verbose.println("LIB - DC -- SupportedCommands.getSupportedCommands() read " + sc.commands.size() + " commands");
        return sc;
    }

    /** The commands of parent that lie under prefix, with the prefix taken off. */
    public static SupportedCommands getSupportedCommandsSubset(SupportedCommands parent, byte[] prefix)
    {
        SupportedCommands sc = new SupportedCommands();
        for (int i = 0; i < parent.commands.size(); i++)
        {
            byte[] cmd = (byte[]) parent.commands.get(i);
            if (cmd.length > prefix.length && startsWith(cmd, prefix))
            {
                byte[] rest = new byte[cmd.length - prefix.length];
                System.arraycopy(cmd, prefix.length, rest, 0, rest.length);
                sc.add(rest);
            }
        }
        return sc;
    }

    protected void add(byte[] cmd)
    {
        commands.add(cmd);
    }

    /** True when the device lists exactly this command. */
    public boolean isSupportedCommand(byte[] cmd)
    {
        for (int i = 0; i < commands.size(); i++)
        {
            byte[] c = (byte[]) commands.get(i);
            if (c.length == cmd.length && startsWith(c, cmd))
            {
                return true;
            }
        }
        return false;
    }

    /** True when the device lists a command below base (base.n...). */
    public boolean isSupportedSubCommand(byte[] base)
    {
        for (int i = 0; i < commands.size(); i++)
        {
            byte[] c = (byte[]) commands.get(i);
            if (c.length > base.length && startsWith(c, base))
            {
                return true;
            }
        }
        return false;
    }

    /** How many different entries (base.n) the device lists directly below base. */
    public int getNumberChildEntries(byte[] base)
    {
        boolean[] seen = new boolean[256];
        int count = 0;
        for (int i = 0; i < commands.size(); i++)
        {
            byte[] c = (byte[]) commands.get(i);
            if (c.length > base.length && startsWith(c, base))
            {
                int child = c[base.length] & 0xff;
                if (!seen[child])
                {
                    seen[child] = true;
                    count++;
                }
            }
        }
        return count;
    }

    private static boolean startsWith(byte[] cmd, byte[] prefix)
    {
        for (int i = 0; i < prefix.length; i++)
        {
            if (cmd[i] != prefix[i])
            {
                return false;
            }
        }
        return true;
    }
}
