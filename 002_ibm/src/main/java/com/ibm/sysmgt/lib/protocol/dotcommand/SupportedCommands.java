package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The dot-commands a service processor supports, as it lists them in its supported-command
 * table. The table is read with the query command QUERY_SUPPORTED_COMMANDS: its data is the
 * 2-byte index of the first entry wanted, the reply's data is the 2-byte count of all entries,
 * then as many entries as fit in one packet, each a length byte and the command id. The reader
 * asks again from the next index until it has them all.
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
        int total = -1;
        int next = 0;
        while (total < 0 || next < total)
        {
            byte[] start = new byte[2];
            IntelByteBuffer.WriteUSHORT(start, next, 0);
            byte[] rsp = base.sendCommand(CommandFormatter.format(false, QUERY_SUPPORTED_COMMANDS, start));
            if (!CommandFormatter.sameCommand(QUERY_SUPPORTED_COMMANDS, rsp) || !CommandFormatter.validate(rsp))
            {
                throw new CmdFailedException("supported command query failed");
            }
            byte[] data = CommandFormatter.getData(rsp);
            if (data.length < 2)
            {
                throw new CmdFailedException("supported command reply too short");
            }
            total = IntelByteBuffer.ReadUSHORT(data, 0);
            int pos = 2;
            int before = next;
            while (pos < data.length)
            {
                int len = data[pos] & 0xff;
                if (pos + 1 + len > data.length)
                {
                    break;
                }
                byte[] cmd = new byte[len];
                System.arraycopy(data, pos + 1, cmd, 0, len);
                sc.add(cmd);
                pos += 1 + len;
                next++;
            }
            if (next == before && next < total)
            {
                throw new CmdFailedException("supported command reply holds no entry");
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
                sc.add(CommandFormatter.removeDotCmdPrefix(cmd, prefix));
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
