package com.ibm.sysmgt.lib.protocol.dotcommand;

/**
 * One command id (one byte per level) as a list of supported commands names it (see
 * DotCommandParser).
 */
public class DotCommand
{
    protected final byte[] cmd;

    /** Keeps a copy of cmd, so the caller may reuse its array. */
    public DotCommand(byte[] _cmd)
    {
        cmd = _cmd.clone();
    }

    public byte[] getCommand()
    {
        return cmd.clone();
    }

    public String toString()
    {
        return CommandFormatter.getDisplayStringDotCmd(cmd);
    }
}
