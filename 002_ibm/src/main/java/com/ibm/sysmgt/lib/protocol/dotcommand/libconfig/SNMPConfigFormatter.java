/*
 * Builds SNMP configuration requests and decodes their replies in three groups. Single settings
 * use fixed ids; per-user settings append the user index and a setting number from 1 to 6 to
 * SPC_SNMP_USER_BASE. Per-community settings take an id derived from SPC_SNMP_CONFIG_1 by
 * community number and end it with a sub-id: 0 for the name, 100 for the authentication level, or
 * the caller's index for addresses and host names. Text writes go through text; most decoders go
 * through checked, while the community name, address and host name readers do their own checks.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;

import java.io.UnsupportedEncodingException;

/**
 * SNMP settings of a dot-command service processor: contact, location, traps and agents on/off
 * (1 byte), the communities (name, trap addresses or host names, authentication level) and the
 * SNMPv3 users (context, protocols, privacy password, authentication level, trap address).
 * Text is zero-terminated ASCII; an address is sent as text ("a.b.c.d") or as 4 raw bytes.
 */
public class SNMPConfigFormatter extends CommandFormatter
{
    /**
     * Last byte of a community id for the name. Address and host slots use the caller's index in
     * the same position, so an index of 0 or 100 addresses these settings instead.
     */
    public static final byte COMMUNITY_NAME = 0;
    public static final byte COMMUNITY_AUTHENTICATION_LEVEL = 100;

    /** The command tree of community (from 1). */
    private static byte[] community(int community)
    {
        // The constant is cloned so the shared array is not changed; only the copy's last byte is
        // shifted.
        byte[] c = Commands.SPC_SNMP_CONFIG_1.clone();
        // Community 1 keeps the last byte as it is and community 3 adds 2 to it. The sum is cast
        // to byte, so it wraps past 255.
        c[c.length - 1] = (byte) (c[c.length - 1] + community - 1);
        return c;
    }

    private static byte[] user(int userIndex, int setting)
    {
        // The user index and the setting number are each cast to one byte and appended in that
        // order.
        return addExt(addExt(Commands.SPC_SNMP_USER_BASE, (byte) userIndex), (byte) setting);
    }

    private static byte[] text(byte[] id, String value) throws DataInvalidException
    {
        try
        {
            // The String overload of format can throw UnsupportedEncodingException. It is rethrown
            // as DataInvalidException with the value in the message.
            return format(true, id, value);
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new DataInvalidException("Data string is \"" + value + "\"");
        }
    }

    /** cmd when it is a successful reply to id with at least min data bytes. */
    private static byte[] checked(byte[] id, byte[] cmd, int min) throws SPException
    {
        if (!sameCommand(id, cmd))
        {
            throw new CmdMismatchException("Not a " + getDisplayStringDotCmd(id) + " dot command. ");
        }
        if (!validate(cmd) || getDataLength(cmd) < min)
        {
            throw new CmdFailedException("command " + getDisplayStringDotCmd(id) + " failed");
        }
        // Returns the whole reply rather than its data, because the ASCII and boolean helpers take
        // the full packet.
        return cmd;
    }

    public static byte[] getContactNameCmd()
    {
        return format(Commands.SPC_SNMP_CONTACT);
    }

    public static byte[] getContactNameCmd(String value) throws DataInvalidException
    {
        return text(Commands.SPC_SNMP_CONTACT, value);
    }

    public static String getContactNameFromCmd(byte[] cmd) throws SPException
    {
        // A minimum of 0 lets an empty contact pass.
        return getASCIIDataFromSLIM(checked(Commands.SPC_SNMP_CONTACT, cmd, 0));
    }

    public static byte[] getSystemLocationCmd()
    {
        return format(Commands.SPC_SNMP_LOCATION);
    }

    public static byte[] getSystemLocationCmd(String value) throws DataInvalidException
    {
        return text(Commands.SPC_SNMP_LOCATION, value);
    }

    public static String getSystemLocationFromCmd(byte[] cmd) throws SPException
    {
        return getASCIIDataFromSLIM(checked(Commands.SPC_SNMP_LOCATION, cmd, 0));
    }

    public static byte[] getTrapsEnabledCmd()
    {
        return format(Commands.SPC_SNMP_TRAPS_ENABLED);
    }

    public static byte[] getTrapsEnabledCmd(boolean enabled)
    {
        return format(Commands.SPC_SNMP_TRAPS_ENABLED, enabled);
    }

    public static boolean getTrapsEnabledFromCmd(byte[] cmd) throws SPException
    {
        // Requires one data byte before getBooleanDataFromSLIM reads it.
        return getBooleanDataFromSLIM(checked(Commands.SPC_SNMP_TRAPS_ENABLED, cmd, 1));
    }

    public static byte[] getV1AgentEnabledCmd()
    {
        return format(Commands.SPC_SNMP_V1_AGENT_ENABLED);
    }

    public static byte[] getV1AgentEnabledCmd(boolean enabled)
    {
        return format(Commands.SPC_SNMP_V1_AGENT_ENABLED, enabled);
    }

    public static boolean getV1AgentEnabledFromCmd(byte[] cmd) throws SPException
    {
        return getBooleanDataFromSLIM(checked(Commands.SPC_SNMP_V1_AGENT_ENABLED, cmd, 1));
    }

    public static byte[] getV3AgentEnabledCmd()
    {
        return format(Commands.SPC_SNMP_V3_AGENT_ENABLED);
    }

    public static byte[] getV3AgentEnabledCmd(boolean enabled)
    {
        return format(Commands.SPC_SNMP_V3_AGENT_ENABLED, enabled);
    }

    public static boolean getV3AgentEnabledFromCmd(byte[] cmd) throws SPException
    {
        return getBooleanDataFromSLIM(checked(Commands.SPC_SNMP_V3_AGENT_ENABLED, cmd, 1));
    }

    public static byte[] getUserContextCmd(int userIndex)
    {
        return format(user(userIndex, 1));
    }

    public static byte[] getUserContextCmd(int userIndex, String value) throws DataInvalidException
    {
        return text(user(userIndex, 1), value);
    }

    public static String getUserContextFromCmd(byte[] cmd, int userIndex) throws SPException
    {
        // The expected id is rebuilt from userIndex, so the caller must pass the same index it
        // asked for; any other index gives CmdMismatchException.
        return getASCIIDataFromSLIM(checked(user(userIndex, 1), cmd, 0));
    }

    public static byte[] getUserAuthenticationProtocolCmd(int userIndex)
    {
        return format(user(userIndex, 2));
    }

    public static byte[] getUserAuthenticationProtocolCmd(int userIndex, byte value)
    {
        return format(true, user(userIndex, 2), new byte[] { value });
    }

    public static byte getUserAuthenticationProtocolFromCmd(byte[] cmd, int userIndex) throws SPException
    {
        // The checked reply is taken apart here; the first data byte is the protocol value.
        return getData(checked(user(userIndex, 2), cmd, 1))[0];
    }

    public static byte[] getUserPrivacyProtocolCmd(int userIndex)
    {
        return format(user(userIndex, 3));
    }

    public static byte[] getUserPrivacyProtocolCmd(int userIndex, byte value)
    {
        return format(true, user(userIndex, 3), new byte[] { value });
    }

    public static byte getUserPrivacyProtocolFromCmd(byte[] cmd, int userIndex) throws SPException
    {
        return getData(checked(user(userIndex, 3), cmd, 1))[0];
    }

    public static byte[] getUserPrivacyPasswordCmd(int userIndex)
    {
        return format(user(userIndex, 4));
    }

    public static byte[] getUserPrivacyPasswordCmd(int userIndex, String value) throws DataInvalidException
    {
        return text(user(userIndex, 4), value);
    }

    public static String getUserPrivacyPasswordFromCmd(byte[] cmd, int userIndex) throws SPException
    {
        return getASCIIDataFromSLIM(checked(user(userIndex, 4), cmd, 0));
    }

    public static byte[] getUserAuthenticationLevelCmd(int userIndex)
    {
        return format(user(userIndex, 5));
    }

    public static byte[] getUserAuthenticationLevelCmd(int userIndex, byte value)
    {
        return format(true, user(userIndex, 5), new byte[] { value });
    }

    public static byte getUserAuthenticationLevelFromCmd(byte[] cmd, int userIndex) throws SPException
    {
        return getData(checked(user(userIndex, 5), cmd, 1))[0];
    }

    public static byte[] getUserTrapAddressCmd(int userIndex)
    {
        return format(user(userIndex, 6));
    }

    public static byte[] getUserTrapAddressCmd(int userIndex, String value) throws DataInvalidException
    {
        return text(user(userIndex, 6), value);
    }

    public static String getUserTrapAddressFromCmd(byte[] cmd, int userIndex) throws SPException
    {
        return getASCIIDataFromSLIM(checked(user(userIndex, 6), cmd, 0));
    }

    public static byte[] getCommunityNameCmd(int community)
    {
        return format(addExt(community(community), COMMUNITY_NAME));
    }

    public static byte[] getCommunityNameCmd(int community, String name) throws DataInvalidException
    {
        return text(addExt(community(community), COMMUNITY_NAME), name);
    }

    public static String getCommunityNameFromCmd(byte[] cmd) throws SPException
    {
        // Only the id's last byte is compared with COMMUNITY_NAME, so a name reply from any
        // community passes; the community number is not checked.
        byte[] id = getDotCmdFromSLIMPkt(cmd);
        if (id.length < 1 || COMMUNITY_NAME != id[id.length - 1])
        {
            throw new CmdMismatchException("Not a community name dot command. ");
        }
        // There is no minimum length, so an empty name is returned as read.
        if (!validate(cmd))
        {
            throw new CmdFailedException("reading the community name failed");
        }
        return getASCIIDataFromSLIM(cmd);
    }

    public static byte[] getCommunityAddrCmd(int community, int addrIndex)
    {
        return format(addExt(community(community), (byte) addrIndex));
    }

    /** Writes the address as raw bytes. */
    public static byte[] getCommunityAddrCmd(int community, int addrIndex, byte[] addr)
    {
        // The raw bytes go out as given; their length is not checked here.
        return format(true, addExt(community(community), (byte) addrIndex), addr);
    }

    /** Writes the address as text. */
    public static byte[] getCommunityAddrCmd(int community, int addrIndex, String addr) throws DataInvalidException
    {
        return text(addExt(community(community), (byte) addrIndex), addr);
    }

    /** The address of a reply holding it as raw bytes. */
    public static byte[] getCommunityAddrFromCmd(byte[] cmd) throws SPException
    {
        // There is no id check: any successful reply with at least 4 data bytes is taken. Only the
        // first 4 are copied, so data 0A 00 00 01 FF gives 0A 00 00 01.
        if (!validate(cmd) || getDataLength(cmd) < 4)
        {
            throw new CmdFailedException("reading the community address failed");
        }
        byte[] a = new byte[4];
        System.arraycopy(getData(cmd), 0, a, 0, 4);
        return a;
    }

    /** The address of a reply holding it as text; null when the text is not an address. */
    public static byte[] getCommunityAddrFromCmdForASCII(byte[] cmd) throws SPException
    {
        String s = getASCIIDataFromSLIM(cmd).trim();
        String[] parts = s.split("\\.");
        if (4 != parts.length)
        {
            return null;
        }
        byte[] a = new byte[4];
        try
        {
            for (int i = 0; i < 4; i++)
            {
                // Each part is cast to a byte, so "255" is stored as 0xFF, which is -1 as a Java
                // byte.
                a[i] = (byte) Integer.parseInt(parts[i]);
            }
        }
        catch (NumberFormatException nfx)
        {
            return null;
        }
        return a;
    }

    public static byte[] getCommunityHostnameCmd(int community, int hostIndex)
    {
        // Host names share the id form of the address slots; hostIndex picks the slot just as
        // addrIndex does.
        return format(addExt(community(community), (byte) hostIndex));
    }

    public static byte[] getCommunityHostnameCmd(int community, int hostIndex, String hostname) throws DataInvalidException
    {
        return text(addExt(community(community), (byte) hostIndex), hostname);
    }

    public static String getCommunityHostnameFromCmd(byte[] cmd) throws SPException
    {
        // Only success is checked, with neither an id check nor a length check.
        if (!validate(cmd))
        {
            throw new CmdFailedException("reading the community host name failed");
        }
        return getASCIIDataFromSLIM(cmd);
    }

    public static byte[] getCommunityAuthenticationLevelCmd(int community)
    {
        return format(addExt(community(community), COMMUNITY_AUTHENTICATION_LEVEL));
    }

    public static byte[] getCommunityAuthenticationLevelCmd(int community, byte level)
    {
        return format(true, addExt(community(community), COMMUNITY_AUTHENTICATION_LEVEL), new byte[] { level });
    }

    public static byte getCommunityAuthenticationLevelFromCmd(byte[] cmd, int community) throws SPException
    {
        // The community number is needed to rebuild the expected id for the mismatch check.
        return getData(checked(addExt(community(community), COMMUNITY_AUTHENTICATION_LEVEL), cmd, 1))[0];
    }
}
