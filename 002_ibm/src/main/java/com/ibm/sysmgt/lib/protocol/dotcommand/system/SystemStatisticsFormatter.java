/*
 * Builds the no-data queries for five system statistics and decodes their replies. Each decoder
 * first passes the reply through checked, which demands an answer to that very command, a
 * successful status and enough data bytes for the field. It then reads the field from data offset
 * 0.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.IntelByteBuffer;

/**
 * Queries of the system's statistics and their replies: power state (1 byte, non-zero = on),
 * restart count (2 bytes), power-on time (4 bytes, hours), system state (1 byte) and the
 * system UUID (16 bytes). Numbers are little-endian.
 */
public class SystemStatisticsFormatter extends CommandFormatter
{
    public static byte[] getPowerStatusCmd()
    {
        return format(Commands.SPC_SYSTEM_POWER_STATE);
    }

    public static boolean getPowerStatusFromCmd(byte[] cmd) throws SPException
    {
        // checked returns the whole reply, so getBooleanDataFromSLIM gets the reply itself, not
        // just its data.
        return getBooleanDataFromSLIM(checked(Commands.SPC_SYSTEM_POWER_STATE, cmd, 1));
    }

    public static byte[] getRebootCountCmd()
    {
        return format(Commands.SPC_SYSTEM_REBOOT_COUNT);
    }

    public static int getRebootCountFromCmd(byte[] cmd) throws SPException
    {
        return IntelByteBuffer.ReadUSHORT(getData(checked(Commands.SPC_SYSTEM_REBOOT_COUNT, cmd, 2)), 0);
    }

    public static byte[] getSystemUptimeCmd()
    {
        return format(Commands.SPC_SYSTEM_UPTIME);
    }

    public static int getUptimeHoursFromCmd(byte[] cmd) throws SPException
    {
        // The unsigned 32-bit count is cast to int, so a count of 2^31 hours or more comes out
        // negative.
        return (int) IntelByteBuffer.ReadULONG(getData(checked(Commands.SPC_SYSTEM_UPTIME, cmd, 4)), 0);
    }

    public static byte[] getSystemStateCmd()
    {
        return format(Commands.SPC_SYSTEM_STATE);
    }

    public static byte getSystemStateFromCmd(byte[] cmd) throws SPException
    {
        // The state byte is returned as is; a Java byte is signed, so codes above 127 read as
        // negative.
        return getData(checked(Commands.SPC_SYSTEM_STATE, cmd, 1))[0];
    }

    public static byte[] getUUIDCmd()
    {
        return format(Commands.SPC_SYSTEM_UUID);
    }

    public static byte[] getUUIDFromCmd(byte[] cmd) throws SPException
    {
        byte[] data = getData(checked(Commands.SPC_SYSTEM_UUID, cmd, 16));
        byte[] uuid = new byte[16];
        // A new 16-byte array is returned, and any data bytes past the 16th are dropped.
        System.arraycopy(data, 0, uuid, 0, 16);
        return uuid;
    }

    /** cmd itself when it is a successful reply to id with at least min data bytes. */
    private static byte[] checked(byte[] id, byte[] cmd, int min) throws SPException
    {
        if (!sameCommand(id, cmd))
        {
            throw new CmdMismatchException("Not a " + getDisplayStringDotCmd(id) + " dot command. ");
        }
        // Fewer data bytes than min count as a failure, so each decoder can read its field without
        // running short.
        if (!validate(cmd) || getDataLength(cmd) < min)
        {
            throw new CmdFailedException("command " + getDisplayStringDotCmd(id) + " failed");
        }
        return cmd;
    }
}
