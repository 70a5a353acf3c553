package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDevice;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * Expansion devices on a service processor's local RS-485 bus. The query of all devices
 * (SPC_EXP_DEV_QUERY) answers the device count, the enclosure count, then per device its
 * dot-command index, side, bus address and state (4 bytes). The info query of one unit
 * (SPC_EXP_DEV_QUERY_UNIT_X with the unit's index as last level) answers its enclosure's UUID
 * (16 bytes) and its state. The power command sends the new state (1 byte) to all devices.
 */
public class ExpansionDeviceFormatter extends CommandFormatter
{
    public static final int DEVICE_RECORD_LENGTH = 4;

    public static byte[] getExpansionDeviceQueryCmd()
    {
        return format(Commands.SPC_EXP_DEV_QUERY);
    }

    public static int getExpansionDeviceCountFromCmd(byte[] cmd) throws SPException
    {
        return checkedData(Commands.SPC_EXP_DEV_QUERY, cmd, 2)[0] & 0xff;
    }

    public static int getExpansionDeviceEnclosureCountFromCmd(byte[] cmd) throws SPException
    {
        return checkedData(Commands.SPC_EXP_DEV_QUERY, cmd, 2)[1] & 0xff;
    }

    public static ExpansionDevice[] getExpansionDevicesFromCmd(byte[] cmd) throws SPException
    {
        byte[] data = checkedData(Commands.SPC_EXP_DEV_QUERY, cmd, 2);
        int count = data[0] & 0xff;
        if (data.length < 2 + count * DEVICE_RECORD_LENGTH)
        {
            throw new CmdFailedException("expansion device list shorter than its count");
        }
        ExpansionDevice[] devices = new ExpansionDevice[count];
        for (int i = 0; i < count; i++)
        {
            int off = 2 + i * DEVICE_RECORD_LENGTH;
            devices[i] = new ExpansionDevice();
            devices[i].setDotCommandIndex(data[off]);
            devices[i].setSide(data[off + 1]);
            devices[i].setBusAddress(data[off + 2]);
            devices[i].setState(data[off + 3]);
        }
        return devices;
    }

    public static byte[] getExpansionDeviceInfoCmd(byte dotCommandIndex)
    {
        return format(unit(dotCommandIndex));
    }

    /** Fills device's UUID and state from an info reply. */
    public static void getExpansionDeviceInfoFromCmd(byte[] cmd, ExpansionDevice device) throws SPException
    {
        byte[] data = checkedData(unit(device.getDotCommandIndex()), cmd, 17);
        byte[] uuid = new byte[16];
        System.arraycopy(data, 0, uuid, 0, 16);
        device.setUUID(uuid);
        device.setState(data[16]);
    }

    public static byte[] getExpansionDevicePowerCmd(byte newState)
    {
        return format(true, Commands.SPC_EXP_DEV_POWER, new byte[] { newState });
    }

    /** The data of a partition UUID reply: the side the expansion enclosure is attached to first. */
    public static byte[] getExpansionDeviceEnclosureSide(byte[] cmd) throws SPException
    {
        return checkedData(Commands.SPC_PART_GETUUID, cmd, 1);
    }

    /** The data of a cable alert reply (at least 2 bytes). */
    public static byte[] getExpansionDeviceInformation(byte[] cmd) throws SPException
    {
        return checkedData(Commands.SPC_DMC_ALERT_CABLES, cmd, 2);
    }

    private static byte[] unit(byte index)
    {
        byte[] id = Commands.SPC_EXP_DEV_QUERY_UNIT_X.clone();
        id[id.length - 1] = index;
        return id;
    }

    private static byte[] checkedData(byte[] id, byte[] cmd, int min) throws SPException
    {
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
