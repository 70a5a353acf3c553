/*
 * Builds voltage queries and decodes their replies for system board, voltage regulator and power
 * supply sensors and for eight threshold kinds. A query is the no-data form of a parent command
 * extended by the voltage number. Its decoder rebuilds the same extended command and hands it,
 * with the reply, to readVolts, which insists the reply answers exactly that command, succeeded
 * and carries at least two data bytes. The index given to a decoder must therefore equal the one
 * its query was built with, or CmdMismatchException is thrown.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.IntelByteBuffer;

/**
 * Voltage readings and thresholds of a dot-command service processor. A voltage is 2 bytes,
 * little-endian, signed, in hundredths of a volt. System board voltage n is SPC_VOLT_PLANAR_BASE.n,
 * voltage regulator n is SPC_VOLT_VRM_BASE.n, sensor s of power supply p is SPC_VOLT_PS_BASE.p.s,
 * and each threshold kind has its own parent with the voltage number below it.
 */
public class VoltageFormatter extends CommandFormatter
{
    public static byte[] getSysVoltageCmd(byte index)
    {
        // index is used as given, with no offset, unlike getPSVoltageFromCmd, which adds 1 to its
        // indexes.
        return format(addExt(Commands.SPC_VOLT_PLANAR_BASE, index));
    }

    public static double getSysVoltageFromCmd(byte[] cmd, byte index) throws SPException
    {
        return readVolts(addExt(Commands.SPC_VOLT_PLANAR_BASE, index), cmd);
    }

    public static byte[] getVRMVoltageCmd(int index)
    {
        // The int index is cast to a byte, keeping its low 8 bits, so 256 builds the same command
        // as 0.
        return format(addExt(Commands.SPC_VOLT_VRM_BASE, (byte) index));
    }

    public static double getVRMVoltageFromCmd(byte[] cmd, int index) throws SPException
    {
        // Rebuilds the query's command with the same cast, so the index must match the one passed
        // to getVRMVoltageCmd.
        return readVolts(addExt(Commands.SPC_VOLT_VRM_BASE, (byte) index), cmd);
    }

    /** Reading of sensor voltIndex (from 0) of power supply psIndex (from 0). */
    public static double getPSVoltageFromCmd(byte[] cmd, int psIndex, int voltIndex) throws SPException
    {
        // Both indexes are shifted by 1 before they become extensions: psIndex 0 and voltIndex 2
        // expect an answer to SPC_VOLT_PS_BASE.1.3.
        return readVolts(addExt(addExt(Commands.SPC_VOLT_PS_BASE, (byte) (psIndex + 1)), (byte) (voltIndex + 1)), cmd);
    }

    public static byte[] getHighHardVoltageThreshCmd(byte index)
    {
        // Each threshold kind has its own parent command, and the query and the decoder of a kind
        // must use the same parent and index.
        return format(addExt(Commands.SPC_VOLT_THRESH_HIGH_HARD, index));
    }

    public static double getHighHardVoltageThreshFromCmd(byte[] cmd, byte index) throws SPException
    {
        // Threshold replies decode like readings, so a threshold comes back in volts too.
        return readVolts(addExt(Commands.SPC_VOLT_THRESH_HIGH_HARD, index), cmd);
    }

    public static byte[] getHighSoftVoltageThreshCmd(byte index)
    {
        return format(addExt(Commands.SPC_VOLT_THRESH_HIGH_SOFT, index));
    }

    public static double getHighSoftVoltageThreshFromCmd(byte[] cmd, byte index) throws SPException
    {
        return readVolts(addExt(Commands.SPC_VOLT_THRESH_HIGH_SOFT, index), cmd);
    }

    public static byte[] getHighWarnVoltageThreshCmd(byte index)
    {
        return format(addExt(Commands.SPC_VOLT_THRESH_HIGH_WARN, index));
    }

    public static double getHighWarnVoltageThreshFromCmd(byte[] cmd, byte index) throws SPException
    {
        return readVolts(addExt(Commands.SPC_VOLT_THRESH_HIGH_WARN, index), cmd);
    }

    public static byte[] getHighResetVoltageThreshCmd(byte index)
    {
        return format(addExt(Commands.SPC_VOLT_THRESH_HIGH_RESET, index));
    }

    public static double getHighResetVoltageThreshFromCmd(byte[] cmd, byte index) throws SPException
    {
        return readVolts(addExt(Commands.SPC_VOLT_THRESH_HIGH_RESET, index), cmd);
    }

    public static byte[] getLowHardVoltageThreshCmd(byte index)
    {
        // Low thresholds follow the same layout as the high ones, only under different parents.
        return format(addExt(Commands.SPC_VOLT_THRESH_LOW_HARD, index));
    }

    public static double getLowHardVoltageThreshFromCmd(byte[] cmd, byte index) throws SPException
    {
        return readVolts(addExt(Commands.SPC_VOLT_THRESH_LOW_HARD, index), cmd);
    }

    public static byte[] getLowSoftVoltageThreshCmd(byte index)
    {
        return format(addExt(Commands.SPC_VOLT_THRESH_LOW_SOFT, index));
    }

    public static double getLowSoftVoltageThreshFromCmd(byte[] cmd, byte index) throws SPException
    {
        return readVolts(addExt(Commands.SPC_VOLT_THRESH_LOW_SOFT, index), cmd);
    }

    public static byte[] getLowWarnVoltageThreshCmd(byte index)
    {
        return format(addExt(Commands.SPC_VOLT_THRESH_LOW_WARN, index));
    }

    public static double getLowWarnVoltageThreshFromCmd(byte[] cmd, byte index) throws SPException
    {
        return readVolts(addExt(Commands.SPC_VOLT_THRESH_LOW_WARN, index), cmd);
    }

    public static byte[] getLowResetVoltageThreshCmd(byte index)
    {
        return format(addExt(Commands.SPC_VOLT_THRESH_LOW_RESET, index));
    }

    public static double getLowResetVoltageThreshFromCmd(byte[] cmd, byte index) throws SPException
    {
        return readVolts(addExt(Commands.SPC_VOLT_THRESH_LOW_RESET, index), cmd);
    }

    private static double readVolts(byte[] id, byte[] cmd) throws SPException
    {
        if (!sameCommand(id, cmd))
        {
            throw new CmdMismatchException("Not a " + getDisplayStringDotCmd(id) + " dot command. ");
        }
        // A failed status or fewer than two data bytes throws CmdFailedException before anything
        // is read.
        if (!validate(cmd) || getDataLength(cmd) < 2)
        {
            throw new CmdFailedException("command " + getDisplayStringDotCmd(id) + " failed");
        }
        // The value is in signed hundredths of a volt: bytes 0x4A 0x01 give 330, i.e. 3.30 V, and
        // bytes 0x0C 0xFE give -500, i.e. -5.00 V.
        return IntelByteBuffer.ReadSHORT(getData(cmd), 0) / 100.0;
    }
}
