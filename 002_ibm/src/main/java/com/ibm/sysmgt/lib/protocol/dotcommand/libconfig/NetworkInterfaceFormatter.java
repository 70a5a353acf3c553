/*
 * Builds and decodes the dot commands for one network interface's settings. Each setting has a
 * read builder taking only the interface index, and most have a write builder taking a value,
 * where a String value is first turned into bytes by NICConfig. Every decoder goes through
 * checkedData, which throws CmdFailedException on a failed or too short reply and otherwise
 * returns the reply's data. sub builds every command id, so all requests for one index share the
 * same prefix.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.network.NICConfig;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.util.IntelByteBuffer;

/**
 * Settings of one network interface of a dot-command service processor, each addressed as
 * SPC_NET_BASE.<interface>.<setting>: duplex mode, line type and data rate (1 byte, NICConfig's
 * flags), enabled and routing bytes (1 byte, non-zero = on), administered and burned-in MAC
 * address (6 bytes), MTU (2 bytes, little-endian).
 */
public class NetworkInterfaceFormatter extends CommandFormatter
{
    /**
     * Appends the index and then only the first byte of the setting's extension to SPC_NET_BASE.
     * The index is cast to byte, so 2 is appended as 2 and 256 wraps to 0.
     */
    private static byte[] sub(int index, byte[] setting)
    {
        return addExt(addExt(Commands.SPC_NET_BASE, (byte) index), setting[0]);
    }

    public static byte[] getDuplexModeCmd(int index)
    {
        return format(sub(index, Commands.SPC_NIC_DUPLEX_MODE_EXT));
    }

    public static byte[] getDuplexModeCmd(int index, byte value)
    {
        // Setters pass true as format's first argument together with the value as one data byte;
        // readers pass only the id.
        return format(true, sub(index, Commands.SPC_NIC_DUPLEX_MODE_EXT), new byte[] { value });
    }

    public static byte[] getDuplexModeCmd(int index, String value) throws SPException
    {
        // The text is converted to NICConfig's flag before anything is built. An SPException from
        // that conversion passes straight out, so no command is returned for text it rejects.
        return getDuplexModeCmd(index, NICConfig.getDuplexModeFlagForString(value));
    }

    public static byte getDuplexModeFromCmd(byte[] cmd) throws SPException
    {
        // Only the first data byte is used; any further bytes in the reply are ignored.
        return checkedData(cmd, 1)[0];
    }

    public static byte[] getLineTypeCmd(int index)
    {
        return format(sub(index, Commands.SPC_NIC_LINE_TYPE_EXT));
    }

    public static byte[] getLineTypeCmd(int index, byte value)
    {
        return format(true, sub(index, Commands.SPC_NIC_LINE_TYPE_EXT), new byte[] { value });
    }

    public static byte[] getLineTypeCmd(int index, String value) throws SPException
    {
        return getLineTypeCmd(index, NICConfig.getLineTypeFlagForString(value));
    }

    public static byte getLineTypeFromCmd(byte[] cmd) throws SPException
    {
        return checkedData(cmd, 1)[0];
    }

    public static byte[] getDataRateCmd(int index)
    {
        return format(sub(index, Commands.SPC_NIC_DATA_RATE_EXT));
    }

    public static byte[] getDataRateCmd(int index, byte value)
    {
        return format(true, sub(index, Commands.SPC_NIC_DATA_RATE_EXT), new byte[] { value });
    }

    public static byte[] getDataRateCmd(int index, String value) throws SPException
    {
        return getDataRateCmd(index, NICConfig.getDataRateFlagForString(value));
    }

    public static byte getDataRateFromCmd(byte[] cmd) throws SPException
    {
        return checkedData(cmd, 1)[0];
    }

    public static byte[] getInterfaceEnabledCmd(int index)
    {
        return format(sub(index, Commands.SPC_NIC_ENABLED_EXT));
    }

    public static byte[] getInterfaceEnabledCmd(int index, boolean enabled)
    {
        // The on/off state is written through format's boolean overload rather than as an explicit
        // data byte.
        return format(sub(index, Commands.SPC_NIC_ENABLED_EXT), enabled);
    }

    public static boolean getInterfaceEnabledFromCmd(byte[] cmd) throws SPException
    {
        // Any non-zero first byte counts as enabled, so 0x01 and 0xFF both give true.
        return 0 != checkedData(cmd, 1)[0];
    }

    public static byte[] getRoutingBytesEnabledCmd(int index)
    {
        return format(sub(index, Commands.SPC_NIC_ROUTING_BYTES_EXT));
    }

    public static byte[] getRoutingBytesEnabledCmd(int index, boolean enabled)
    {
        return format(sub(index, Commands.SPC_NIC_ROUTING_BYTES_EXT), enabled);
    }

    public static boolean getRoutingBytesEnabledFromCmd(byte[] cmd) throws SPException
    {
        return 0 != checkedData(cmd, 1)[0];
    }

    public static byte[] getAdminMACAddressCmd(int index)
    {
        return format(sub(index, Commands.SPC_NIC_ADMIN_MAC_EXT));
    }

    public static byte[] getAdminMACAddressCmd(int index, byte[] address)
    {
        // The address bytes are sent as given; their count is not checked here, while the reader
        // requires at least 6.
        return format(true, sub(index, Commands.SPC_NIC_ADMIN_MAC_EXT), address);
    }

    public static byte[] getAdminMACAddressCmd(int index, String address) throws SPException
    {
        return getAdminMACAddressCmd(index, NICConfig.getMACAddressForString(address));
    }

    public static byte[] getAdminMACAddressFromCmd(byte[] cmd) throws SPException
    {
        // Returns the reply's whole data, which may hold more than the 6 address bytes.
        return checkedData(cmd, 6);
    }

    public static byte[] getBurnedMACAddressCmd(int index)
    {
        return format(sub(index, Commands.SPC_NIC_BURNED_MAC_EXT));
    }

    public static byte[] getBurnedMACAddressFromCmd(byte[] cmd) throws SPException
    {
        return checkedData(cmd, 6);
    }

    public static byte[] getMTUCmd(int index)
    {
        return format(sub(index, Commands.SPC_NIC_MTU_EXT));
    }

    public static byte[] getMTUCmd(int index, int mtu)
    {
        // formatUShort writes the MTU as two bytes, which getMTUFromCmd reads back in
        // little-endian order.
        return formatUShort(sub(index, Commands.SPC_NIC_MTU_EXT), mtu);
    }

    public static int getMTUFromCmd(byte[] cmd) throws SPException
    {
        // Reads the first two data bytes as unsigned little-endian, so DC 05 gives 1500, and the
        // result always lies between 0 and 65535.
        return IntelByteBuffer.ReadUSHORT(checkedData(cmd, 2), 0);
    }

    /** The data of a successful reply with at least min bytes. */
    private static byte[] checkedData(byte[] cmd, int min) throws SPException
    {
        // A failed reply and one with too little data raise the same exception. The message names
        // the command id taken from the reply itself, and unlike the other formatters' checks
        // there is no comparison with an expected id.
        if (!validate(cmd) || getDataLength(cmd) < min)
        {
            throw new CmdFailedException("network interface command " + getDisplayStringDotCmd(getDotCmdFromSLIMPkt(cmd)) + " failed");
        }
        return getData(cmd);
    }
}
