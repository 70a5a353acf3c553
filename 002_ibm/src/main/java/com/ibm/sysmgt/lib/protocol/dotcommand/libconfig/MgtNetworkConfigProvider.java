/*
 * Reads and writes the management network settings of one NIC on a given chassis and slot: IP
 * address, net mask, gateway, MAC address, DHCP option, VLAN tag, label and enable state. Most
 * operations build a four-byte request (NIC, parameter selector, read or write flag, alias index),
 * put a seven-byte TDC header in front that addresses the chassis and slot, format and send it
 * over the DCCommSession, and check the command echoed in the reply. Read replies also lose a
 * six-byte TP header. A capability cached per instance, keyed by chassis, slot and NIC, decides
 * whether alias, DHCP, VLAN, MAC, label and enable operations are allowed and whether a write must
 * be followed by an apply write. The multi-field reads and writes are built from the single-field
 * methods.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.libconfig;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdMismatchException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.DataLengthMiscompareException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.mgtnetwork.MgtNetworkCapability;
import com.ibm.sysmgt.lib.libconfig.mgtnetwork.MgtNetworkConfigInfo;
import com.ibm.sysmgt.lib.libconfig.mgtnetwork.MgtNetworkConfigInfoInterface;
import com.ibm.sysmgt.lib.libconfig.mgtnetwork.MgtNetworkConfigProviderInterface;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.util.ArrayList;
import java.util.List;

public class MgtNetworkConfigProvider implements
        MgtNetworkConfigProviderInterface {
    protected static final String CLASS_NAME = "MgtNetworkConfigProvider";
    protected static final byte ADDRESS_TYPE = 1;
    protected static final byte PARAM_CURRENT_CHASSIS = 1;
    protected static final byte PARAM_CURRENT_BLADE = 3;
    protected static final byte SUBFIX = 0;
    /**
     * Length of the TP header that removeTPHeader strips from the front of each management network
     * read reply.
     */
    protected static final byte LENGTH_RESPONSE_TP_HEADE = 6;
    /**
     * Every TDC header ends with the read value, while the four-byte request data carries either
     * the read or the write value.
     */
    protected static final byte COMMAND_OPERATION_READ = 0;
    protected static final byte COMMAND_OPERATION_WRITE = 1;

    /**
     * Parameter selectors go in the second byte of the request data and pick the setting that a
     * read or write addresses. 0xFD is used for the capability read, 0xFE for the apply write and
     * 0xFF for the NIC list read.
     */
    protected static final byte PARAM_SELECTOR_IP_ADDRESS = 0x03;
    protected static final byte PARAM_SELECTOR_IP_NET_MASK = 0x06;
    protected static final byte PARAM_SELECTOR_IP_GATWAY = 0x0C;
    protected static final byte PARAM_SELECTOR_MAC_ADDRESS = 0x0D;
    protected static final byte PARAM_SELECTOR_VLAN_TAG = (byte) 0xD0;
    protected static final byte PARAM_SELECTOR_DHCP = (byte) 0xD2;
    protected static final byte PARAM_SELECTOR_LABEL_STR = (byte) 0xD3;
    protected static final byte PARAM_SELECTOR_ENABLE = (byte) 0xD4;
    protected static final byte PARAM_SELECTOR_CAPABILITY = (byte) 0xFD;
    protected static final byte PARAM_SELECTOR_APPLY = (byte) 0xFE;
    protected static final byte PARAM_SELECTOR_LIST_NICS = (byte) 0xFF;

    protected DCCommSession session = null;
    /**
     * Taken from the session once, in the constructor. Every outgoing command is checked against
     * it before any bytes are built.
     */
    protected final SupportedCommands supportedCommands;
    /**
     * Last capability read, or null before the first read. It is valid only for the chassis, slot
     * and NIC held in the three fields below.
     */
    protected MgtNetworkCapability capability = null;
    private int capabilityChassis;
    private int capabilitySlot;
    private int capabilityNic;

    /**
     * @param session
     *            the session used to send dot commands.
     */
    public MgtNetworkConfigProvider(DCCommSession session) {
        // The session must not be null, because its supported command set is read right away.
        this.session = session;
        this.supportedCommands = session.getSupportedCommands();
    }

    /**
     * Returns the capability of a NIC. It reads from the device only when nothing is cached or the
     * cached entry belongs to another chassis, slot or NIC, so calls that alternate between two
     * NICs read again each time.
     */
    public MgtNetworkCapability getMgtNetworkCapability(int chassisNum,
            int slotNumber, int nicNumber) throws SPException {
        // The last capability read is cached in this instance together with its chassis, slot and
        // NIC, and is reused only for those same values. The read always uses alias index 0.
        if (capability == null || chassisNum != capabilityChassis
                || slotNumber != capabilitySlot || nicNumber != capabilityNic) {
            byte[] retValues = sendMgtNetworkReadDotCommand(chassisNum,
                    slotNumber, nicNumber, PARAM_SELECTOR_CAPABILITY);
            // The cache fields change only after the read and the parse succeed, so a failed read
            // leaves the previous entry in place.
            capability = new MgtNetworkCapability(retValues);
            capabilityChassis = chassisNum;
            capabilitySlot = slotNumber;
            capabilityNic = nicNumber;
        }
        return capability;
    }

    /**
     * Builds one config entry for a NIC and alias index. Gateway, IP address and net mask are read
     * per alias, while DHCP, label and VLAN are read per NIC, so every alias entry of a NIC
     * repeats those values. Each field costs at least one command.
     */
    public MgtNetworkConfigInfoInterface getMgtNetworkConfig(int chassisNumber,
            int slotNumber, int nicNumber, int ipAliasIndex) throws SPException {
        // For a non-zero alias on a NIC without alias support this throws CmdUnsupportedException,
        // so the null returns in the alias-aware getters are not reached from here.
        checkIPAliasSupport(chassisNumber, slotNumber, nicNumber, ipAliasIndex);
        MgtNetworkConfigInfo config = new MgtNetworkConfigInfo();
        config.setAliasIndex(ipAliasIndex);
        // DHCP
        byte dhcpOption = getDhcpOption(chassisNumber, slotNumber, nicNumber);
        // -1 is the value getDhcpOption returns when DHCP is unsupported, and the option is then
        // left unset. A device byte of 0xFF also reads as -1 and is likewise left unset.
        if (dhcpOption != -1) {
            config.setDhcpOption(new Byte(dhcpOption));
        }
        // Gateway
        config.setGateway(getGateway(chassisNumber, slotNumber, nicNumber,
                ipAliasIndex));
        // IP ADDRESS
        config.setIpAddress(getIpAddress(chassisNumber, slotNumber, nicNumber,
                ipAliasIndex));
        // Net Mask
        config.setNetMask(getNetMask(chassisNumber, slotNumber, nicNumber,
                ipAliasIndex));
        // NIC LABEL
        config.setNicLableString(getNICLabel(chassisNumber, slotNumber,
                nicNumber));
        // vlan
        VLanIDBlock vlan = readVlanBlock(chassisNumber, slotNumber, nicNumber);
        // readVlanBlock throws DataInvalidException unless the VLAN reply is exactly two bytes,
        // and no VLAN capability check comes before it.
        config.setVlanId(new Integer(vlan.getVlanid()));
        config.setVlanIdEnable(new Boolean(vlan.isEnabled()));
        return config;
    }

    /**
     * Returns the primary entry followed by one entry per alias, for indices 1 through
     * getIPAliasNum inclusive. For example, an alias count of 2 gives entries for indices 0, 1 and
     * 2, three in all.
     */
    public List getMgtNetworkConfig(int chassisNum, int slotNumber,
            int nicNumber) throws SPException {
        // Also fills the capability cache for this NIC, so the capability checks in the per-entry
        // reads below use the cache.
        MgtNetworkCapability capability = getMgtNetworkCapability(chassisNum,
                slotNumber, (byte) nicNumber);
        List configInfos = new ArrayList();
        // primary address (alias index 0)
        configInfos
                .add(getMgtNetworkConfig(chassisNum, slotNumber, nicNumber, 0));
        // IP aliases
        if (capability.isSupportIPAlias()) {
            int ipaliasCount = capability.getIPAliasNum();

            for (int i = 1; i <= ipaliasCount; i++) {
                configInfos.add(getMgtNetworkConfig(chassisNum, slotNumber,
                        nicNumber, i));
            }
        }
        return configInfos;
    }

    /**
     * Collects the entries of every NIC the device lists, one NIC after another in list order.
     * Each change of NIC replaces the cached capability with a fresh read.
     */
    public List getMgtNetworkConfigs(int chassisNum, int slotNumber)
            throws SPException {

        List configInfos = new ArrayList();
        byte[] nicNums = getNicNumbers(chassisNum, slotNumber);
        for (int i = 0; i < nicNums.length; i++) {
            configInfos
                    .addAll(getMgtNetworkConfig(chassisNum, slotNumber,
                            nicNums[i]));
        }
        return configInfos;
    }

    /**
     * Writes the primary address, alias index 0.
     */
    public void setMgtNetworkConfig(int chassisNum, int slotNumber,
            int nicNumber, MgtNetworkConfigInfoInterface config)
            throws SPException {
        setMgtNetworkConfig(chassisNum, slotNumber, nicNumber, 0, config);
    }

    /**
     * Writes only the fields of config that are non-null, in this order: DHCP, gateway, IP
     * address, net mask, VLAN id, VLAN enable. Each setter already sends an apply write when the
     * capability requires one, and one more is sent at the end. A failure partway through leaves
     * the earlier fields written on the device.
     */
    public void setMgtNetworkConfig(int chassisNumber, int slotNumber,
            int nicNumber, int ipaliasIndex, MgtNetworkConfigInfoInterface config)
            throws SPException {
        checkIPAliasSupport(chassisNumber, slotNumber, nicNumber, ipaliasIndex);
        // dhcp
        Byte dhcpOption = config.getDhcpOption();
        // setDhcpOption throws when the NIC lacks DHCP support, which stops the writes that
        // follow.
        if (dhcpOption != null) {
            setDhcpOption(chassisNumber, slotNumber, nicNumber, dhcpOption
                    .byteValue());
        }
        // gatway
        byte[] gatway = config.getGateway();
        if (gatway != null)
            setGateway(chassisNumber, slotNumber, nicNumber, ipaliasIndex,
                    gatway);
        // ip address
        byte[] ipAddress = config.getIpAddress();
        if (ipAddress != null)
            setIpAddress(chassisNumber, slotNumber, nicNumber, ipaliasIndex,
                    ipAddress);
        // net mask
        byte[] netmask = config.getNetMask();
        if (netmask != null)
            setNetMask(chassisNumber, slotNumber, nicNumber, ipaliasIndex,
                    netmask);
        // vlan
        Integer vlanid = config.getVlanId();
        // The VLAN id and the enable flag each do their own read-modify-write of the two-byte VLAN
        // block, so the second write starts from the result of the first.
        if (vlanid != null) {
            setVlanId(chassisNumber, slotNumber, nicNumber, vlanid.intValue());
        }
        Boolean vlanidEnalble = config.getVlanIdEnable();
        if (vlanidEnalble != null) {
            setVlanIdEnabled(chassisNumber, slotNumber, nicNumber, vlanidEnalble
                    .booleanValue());
        }
        this.checkApplyRequire(chassisNumber, slotNumber, nicNumber);
    }

    /**
     * Reads the NIC list, where the first reply byte is the count and the NIC numbers follow it.
     * For example, a reply of {2, 5, 7} gives {5, 7}. The reply must hold at least two bytes even
     * when the count is 0, and any bytes after the listed NICs are ignored.
     */
    public byte[] getNicNumbers(int chassisNum, int slotNumber)
            throws SPException {
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNum,
                slotNumber, 0, PARAM_SELECTOR_LIST_NICS);
        if (retValues == null || (retValues != null && retValues.length < 2))
            throw new DataLengthMiscompareException(
                    "the length of returned bytes is less than 2");
        byte nicNumCount = retValues[0];
        byte[] nicNums = new byte[nicNumCount];
        if (retValues.length < nicNumCount + 1)
            throw new DataLengthMiscompareException("Invalid returned data");
        System.arraycopy(retValues, 1, nicNums, 0, nicNumCount);
        return nicNums;
    }

    /**
     * Puts a seven-byte header in front of the request data: address type, chassis parameter and
     * chassis number, blade parameter and slot number, suffix byte, then the read flag. Chassis
     * and slot are cut to their low byte. For example, chassis 1, slot 2 and four data bytes give
     * the eleven bytes {1, 1, 1, 3, 2, 0, 0, d0, d1, d2, d3}.
     */
    protected byte[] wrapDataWithTDCHeader(int chassis, int slot, byte[] data) {
        byte[] tdcheader = new byte[7];
        // management network paramater
        tdcheader[0] = ADDRESS_TYPE;
        // current chassis
        tdcheader[1] = PARAM_CURRENT_CHASSIS;
        // value
        tdcheader[2] = (byte) chassis;
        // blade slot/ or itself
        tdcheader[3] = PARAM_CURRENT_BLADE;
        // slot
        tdcheader[4] = (byte) slot;
        // SUBFIX
        tdcheader[5] = SUBFIX;
        // command operation
        tdcheader[6] = COMMAND_OPERATION_READ;
        byte[] newData = new byte[tdcheader.length + data.length];
        System.arraycopy(tdcheader, 0, newData, 0, tdcheader.length);
        System.arraycopy(data, 0, newData, tdcheader.length, data.length);
        return newData;
    }

    /**
     * Rejects any command the session does not list as supported, before bytes are built or sent.
     * The write variant below differs only in passing true instead of false as the first argument
     * to CommandFormatter.format.
     */
    protected byte[] getReadDotCommandWithTDCHeader(byte[] cmdBytes,
            byte[] data, int chassis, int slot) throws SPCmdException {
        if (!supportedCommands.isSupportedCommand(cmdBytes)) {
            throw new CmdUnsupportedException("unsupported command:"
                    + StringHelper.fromByteArray(cmdBytes));
        }
        return CommandFormatter.format(false, cmdBytes, wrapDataWithTDCHeader(
                chassis, slot, data));
    }

    protected byte[] getWriteDotCommandWithTDCHeader(byte[] cmdBytes,
            byte[] data, int chassis, int slot) throws SPCmdException {
        if (!supportedCommands.isSupportedCommand(cmdBytes)) {
            throw new CmdUnsupportedException("unsupported command:"
                    + StringHelper.fromByteArray(cmdBytes));
        }
        return CommandFormatter.format(true, cmdBytes, wrapDataWithTDCHeader(
                chassis, slot, data));
    }

    /**
     * Lays out a write request as NIC, selector, write flag, alias index, then the values. For
     * example, NIC 1, alias 0, selector 0x03 and four address bytes give {1, 3, 1, 0, a, b, c, d}.
     * The apply write passes no values and so sends only the four leading bytes.
     */
    protected byte[] getMgtNetworkWriteCommandRequestData(byte nicnum,
            byte ipalias, byte paramSelector, byte[] values)
            throws SPCmdException {
        byte[] data = { nicnum, paramSelector, COMMAND_OPERATION_WRITE,
                ipalias, };

        byte[] data2 = new byte[data.length + values.length];
        System.arraycopy(data, 0, data2, 0, data.length);
        System.arraycopy(values, 0, data2, data.length, values.length);
        return data2;
    }

    /**
     * Same layout as the write request, but with the read flag and no values.
     */
    protected byte[] getMgtNetworkReadCommandRequestData(byte nicnum,
            byte ipalias, byte paramSelector) throws SPCmdException {

        byte[] data = { nicnum, paramSelector, COMMAND_OPERATION_READ, ipalias };
        return data;
    }

    /**
     * Builds, sends and validates a read, and returns the data part of the reply as
     * CommandFormatter.getData extracts it. The TP header is still at the front; callers strip it.
     */
    protected byte[] sendReadDotCommand(byte[] cmdBytes, byte[] data,
            int chassis, int slot) throws SPException {
        String methodName = "sendReadDotCommand";
        ASMLog.verbose.println(getClass().getName() + "::" + methodName
                + " entered");
        byte[] cmd = getReadDotCommandWithTDCHeader(cmdBytes, data, chassis,
                slot);
        byte[] ret = session.getBase().sendCommand(cmd);
        byte[] val = extractBytesData(ret, cmdBytes);
        ASMLog.verbose.println(getClass().getName() + "::" + methodName
                + " exited");
        return val;
    }

    /**
     * Reads a per-NIC parameter at alias index 0.
     */
    protected byte[] sendMgtNetworkReadDotCommand(int chassisNumber,
            int slotNumber, int nicNumber, int paramSelector)
            throws SPException {

        byte[] response = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, 0, paramSelector);
        return response;
    }

    /**
     * Every management network read passes through here. The bytes returned have the TP header
     * removed and are not null; an empty array stands for a reply too short to hold any data.
     */
    protected byte[] sendMgtNetworkReadDotCommand(int chassisNumber,
            int slotNumber, int nicNumber, int ipAliasIndex, int paramSelector)
            throws SPException {

        byte[] data = getMgtNetworkReadCommandRequestData((byte) nicNumber,
                (byte) ipAliasIndex, (byte) paramSelector);
        byte[] response = sendReadDotCommand(
                Commands.READ_WRITE_MANAGEMENT_NETWORK_INTERFACE, data,
                chassisNumber, slotNumber);
        return removeTPHeader(response);

    }

    /**
     * Strips the leading TP header from a response. Returns an empty array
     * if the response is not longer than the header.
     */
    protected byte[] removeTPHeader(byte[] response) {
        String methodName = "removeTPHeader()";
        byte[] values = new byte[0];
        // For example, a ten-byte response gives the four bytes from index 6 on. A response of six
        // bytes or fewer gives an empty array, which the length checks in several callers then
        // reject.
        if (response.length > LENGTH_RESPONSE_TP_HEADE) {
            values = new byte[response.length - LENGTH_RESPONSE_TP_HEADE];
            System
                    .arraycopy(response, LENGTH_RESPONSE_TP_HEADE, values, 0,
                            response.length - LENGTH_RESPONSE_TP_HEADE);
        } else {
            ASMLog.error.println(getClass().getName() + "::" + methodName
                    + " the length of response which contains TDC header("
                    + LENGTH_RESPONSE_TP_HEADE
                    + " bytes) is less than "
                    + LENGTH_RESPONSE_TP_HEADE);
        }
        return values;
    }

    /**
     * A write returns no data, so the reply is only validated. A format failure becomes
     * CmdFailedException, while a command mismatch throws CmdMismatchException from
     * validateReturnDotCommand.
     */
    protected void sendWriteDotCommand(byte[] cmdBytes, byte[] data,
            int chassis, int slot) throws SPException {
        String methodName = "sendWriteDotCommand";
        ASMLog.verbose.println(getClass().getName() + "::" + methodName
                + " entered");
        byte[] cmd = getWriteDotCommandWithTDCHeader(cmdBytes, data, chassis,
                slot);
        byte[] ret = session.getBase().sendCommand(cmd);
        if (!validateReturnDotCommand(ret, cmdBytes)) {
            SPException spe = new CmdFailedException();
            ASMLog.error.println(getClass().getName() + "::" + methodName
                    + " failed" + spe);
            throw spe;
        }
        ASMLog.verbose.println(getClass().getName() + "::" + methodName
                + " exited");
        return;

    }

    /**
     * Writes a per-NIC parameter at alias index 0.
     */
    protected void sendMgtNetworkWriteDotCommand(int chassisNumber,
            int slotNumber, int nicNumber, int paramSelector, byte[] values)
            throws SPException {
        sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber, 0,
                paramSelector, values);

    }

    protected void sendMgtNetworkWriteDotCommand(int chassisNumber,
            int slotNumber, int nicNumber, int ipAliasIndex,
            int paramSelector, byte[] values) throws SPException {
        // A non-zero alias index is checked against the capability before anything is sent.
        checkIPAliasSupport(chassisNumber, slotNumber, nicNumber, ipAliasIndex);
        byte[] data = getMgtNetworkWriteCommandRequestData((byte) nicNumber,
                (byte) ipAliasIndex, (byte) paramSelector, values);
        sendWriteDotCommand(
                Commands.READ_WRITE_MANAGEMENT_NETWORK_INTERFACE, data,
                chassisNumber, slotNumber);
    }

    /**
     * Only non-zero alias indices need the capability, so index 0 passes without any device read.
     */
    protected void checkIPAliasSupport(int chassisNumber, int slotNumber,
            int nicNumber, int ipAliasIndex) throws SPException {
        if (ipAliasIndex != 0) {
            MgtNetworkCapability capability = getMgtNetworkCapability(
                    chassisNumber, slotNumber, (byte) nicNumber);
            if (!capability.isSupportIPAlias())
                throw new CmdUnsupportedException(
                        "Device unsupport ip alias, the ip alias must be0");
        }
    }

    /**
     * This check and the two after it read the capability, from the cache when possible, and throw
     * CmdUnsupportedException when the feature is missing.
     */
    protected void checkDHCPSupport(int chassisNumber, int slotNumber,
            int nicNumber) throws SPException {
        MgtNetworkCapability capability = getMgtNetworkCapability(chassisNumber,
                slotNumber, (byte) nicNumber);
        if (!capability.isSupportDHCP())
            throw new CmdUnsupportedException(
                    "DHCP is unsupported by capability of NIC");
    }

    protected void checkEnableSupport(int chassisNumber, int slotNumber,
            int nicNumber) throws SPException {
        MgtNetworkCapability capability = getMgtNetworkCapability(chassisNumber,
                slotNumber, (byte) nicNumber);
        if (!capability.isSupportEnabledDisabled())
            throw new CmdUnsupportedException(
                    "Enable/Disable is unsupported by capability of NIC");
    }

    protected void checkVlanSupport(int chassisNumber, int slotNumber,
            int nicNumber) throws SPException {
        MgtNetworkCapability capability = getMgtNetworkCapability(chassisNumber,
                slotNumber, (byte) nicNumber);
        if (!capability.isSupportVlan())
            throw new CmdUnsupportedException(
                    "Vlan is unsupported by capability of NIC");
    }

    /**
     * Sends an apply write (selector 0xFE, no values, alias 0) when the capability says changes
     * need one. Every public setter calls it after its write, either directly or through its
     * overload.
     */
    protected void checkApplyRequire(int chassisNumber, int slotNumber,
            int nicNumber) throws SPException {
        MgtNetworkCapability capability = getMgtNetworkCapability(chassisNumber,
                slotNumber, nicNumber);
        if (capability.isApplyParamRequired()) {
            sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber,
                    PARAM_SELECTOR_APPLY, new byte[] { });
        }

    }

    /**
     * Returns the data part of the reply, and throws CmdInvalidException when the reply fails the
     * format check.
     */
    protected byte[] extractBytesData(byte[] cmd, byte[] cmdBytes)
            throws SPException {
        if (!validateReturnDotCommand(cmd, cmdBytes)) {
            throw new CmdInvalidException("Invalid dot command "
                    + StringHelper.fromByteArray(cmd));
        }
        return CommandFormatter.getData(cmd);
    }

    /**
     * Returns false only when CommandFormatter rejects the format of the reply. When the format is
     * valid, the dot command in the reply must match the command bytes that were sent, or
     * CmdMismatchException is thrown, so a mismatch never yields false.
     */
    protected boolean validateReturnDotCommand(byte[] cmd, byte[] cmdBytes)
            throws SPException {
        if (!CommandFormatter.validate(cmd)) {
            return false;
        }
        byte[] dotCmd = CommandFormatter.getDotCmdFromSLIMPkt(cmd);
        // The last command byte is compared on its own, in addition to the sameCommand comparison.
        int ext = dotCmd[cmdBytes.length - 1];
        if (CommandFormatter.sameCommand(cmdBytes, CommandFormatter
                .format(dotCmd))
                && cmdBytes[cmdBytes.length - 1] == ext) {
            return true;
        }
        throw new CmdMismatchException("Dot command mismatch.");
    }

    /**
     * Sends the support query directly rather than through the management network request
     * builders, and strips the TP header itself. The device supports the configuration only when
     * the fourth data byte equals 1.
     */
    public boolean isSupportMgtNetworkConfig(int chassisNum, int slotNumber)
            throws SPException {
        byte[] bytes = sendReadDotCommand(
                Commands.CHECK_MANAGEMENT_NETWORK_CONFIG_SUPPORT, new byte[] {
                        3, 9 }, chassisNum, slotNumber);
        byte[] values = removeTPHeader(bytes);
        // A reply shorter than four bytes after the header is stripped throws
        // DataLengthMiscompareException.
        if (values == null || (values != null && values.length < 4)) {
            throw new DataLengthMiscompareException(
                    "the length of returned data of command:"
                            + StringHelper
                                    .fromByteArray(Commands.CHECK_MANAGEMENT_NETWORK_CONFIG_SUPPORT)
                            + "  is not valid");
        }
        return values[3] == 1;
    }

    /**
     * Returns -1 without sending anything when the NIC lacks DHCP support; otherwise returns the
     * first reply byte. An empty reply throws.
     */
    public byte getDhcpOption(int chassisNumber, int slotNumber, int nicNumber)
            throws SPException {
        MgtNetworkCapability capability = getMgtNetworkCapability(chassisNumber,
                slotNumber, (byte) nicNumber);
        if (!capability.isSupportDHCP())
            return (byte) -1;
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, PARAM_SELECTOR_DHCP);
        if (retValues == null || (retValues != null && retValues.length < 1))
            throw new DataLengthMiscompareException("retured invalid dhcp option");
        return retValues[0];
    }

    public byte[] getGateway(int chassisNumber, int slotNumber, int nicNumber)
            throws SPException {

        return getGateway(chassisNumber, slotNumber, nicNumber, 0);
    }

    /**
     * A non-zero alias on a NIC without alias support returns null here instead of throwing,
     * unlike the check used by writes. The length of the reply is not checked.
     */
    public byte[] getGateway(int chassisNumber, int slotNumber, int nicNumber,
            int ipAliasIndex) throws SPException {
        if (ipAliasIndex != 0) {
            MgtNetworkCapability capability = getMgtNetworkCapability(
                    chassisNumber, slotNumber, (byte) nicNumber);
            if (!capability.isSupportIPAlias())
                return null;
        }
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, ipAliasIndex, PARAM_SELECTOR_IP_GATWAY);
        return retValues;
    }

    public byte[] getIpAddress(int chassisNumber, int slotNumber, int nicNumber)
            throws SPException {
        return getIpAddress(chassisNumber, slotNumber, nicNumber, 0);
    }

    /**
     * Handles aliases the same way as getGateway: null for a non-zero alias when aliases are
     * unsupported, and no length check.
     */
    public byte[] getIpAddress(int chassisNumber, int slotNumber,
            int nicNumber, int ipAliasIndex) throws SPException {
        // check ip list
        if (ipAliasIndex != 0) {
            MgtNetworkCapability capability = getMgtNetworkCapability(
                    chassisNumber, slotNumber, (byte) nicNumber);
            if (!capability.isSupportIPAlias())
                return null;
        }
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, ipAliasIndex, PARAM_SELECTOR_IP_ADDRESS);
        return retValues;
    }

    /**
     * Returns null when the capability lacks MAC address support; otherwise the reply must be
     * exactly six bytes.
     */
    public byte[] getMACAddress(int chassisNumber, int slotNumber, int nicNumber)
            throws SPException {
        MgtNetworkCapability capability = getMgtNetworkCapability(chassisNumber,
                slotNumber, (byte) nicNumber);
        if (!capability.isSupportMacAddr())
            return null;
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, PARAM_SELECTOR_MAC_ADDRESS);
        if (retValues == null || (retValues != null && retValues.length != 6))
            throw new DataLengthMiscompareException(
                    "The length of return MAC address is not 6 but "
                            + (retValues == null ? "null" : ""
                                    + retValues.length));
        return retValues;
    }

    /**
     * Returns null when no label is available. One trailing zero byte is dropped and the rest is
     * decoded with the platform default charset; for example, {0x41, 0x42, 0} gives "AB", and an
     * empty reply gives an empty string.
     */
    public String getNICLabel(int chassisNumber, int slotNumber, int nicNumber)
            throws SPException {
        MgtNetworkCapability capability = getMgtNetworkCapability(chassisNumber,
                slotNumber, (byte) nicNumber);
        if (!capability.isLabelStringAvialable())
            return null;
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, PARAM_SELECTOR_LABEL_STR);
        byte[] resbts = retValues;
        if (retValues != null && retValues.length > 0
                && retValues[retValues.length - 1] == 0) {
            resbts = new byte[retValues.length - 1];
            System.arraycopy(retValues, 0, resbts, 0, retValues.length - 1);
        }
        return new String(resbts);

    }

    public byte[] getNetMask(int chassisNumber, int slotNumber, int nicNumber)
            throws SPException {
        return getNetMask(chassisNumber, slotNumber, nicNumber, 0);
    }

    /**
     * Handles aliases the same way as getGateway.
     */
    public byte[] getNetMask(int chassisNumber, int slotNumber, int nicNumber,
            int ipAliasIndex) throws SPException {
        // check ip list
        if (ipAliasIndex != 0) {
            MgtNetworkCapability capability = getMgtNetworkCapability(
                    chassisNumber, slotNumber, (byte) nicNumber);
            if (!capability.isSupportIPAlias())
                return null;
        }
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, ipAliasIndex, PARAM_SELECTOR_IP_NET_MASK);
        return retValues;
    }

    /**
     * Reads the whole VLAN block and keeps only the 12-bit id.
     */
    public int getVlanId(int chassisNumber, int slotNumber, int nicNumber)
            throws SPException {
        VLanIDBlock vlan = readVlanBlock(chassisNumber, slotNumber, nicNumber);
        return vlan.getVlanid();
    }

    /**
     * Reads the enable state without a capability check. The reply must be exactly one byte, and
     * only the value 1 counts as enabled.
     */
    public boolean isEnabled(int chassisNumber, int slotNumber, int nicNumber)
            throws SPException {
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, PARAM_SELECTOR_ENABLE);
        if (retValues == null || (retValues != null && retValues.length != 1))
            throw new DataLengthMiscompareException(
                    "The length of return bytes is not 1");
        return retValues[0] == 1;
    }

    public boolean isVlanIdEnabled(int chassisNumber, int slotNumber,
            int nicNumber) throws SPException {
        VLanIDBlock vlan = readVlanBlock(chassisNumber, slotNumber, nicNumber);
        return vlan.isEnabled();
    }

    /**
     * Wraps the VLAN reply, which must be exactly two bytes or DataInvalidException is thrown.
     */
    protected VLanIDBlock readVlanBlock(int chassisNumber, int slotNumber,
            int nicNumber) throws SPException {
        byte[] retValues = sendMgtNetworkReadDotCommand(chassisNumber,
                slotNumber, nicNumber, PARAM_SELECTOR_VLAN_TAG);
        VLanIDBlock vlan = new VLanIDBlock(retValues);
        return vlan;
    }

    /**
     * Throws before sending when DHCP is unsupported.
     */
    public void setDhcpOption(int chassisNumber, int slotNumber, int nicNumber,
            byte dhcpOption) throws SPException {
        // check dhcp support
        checkDHCPSupport(chassisNumber, slotNumber, nicNumber);
        sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber,
                PARAM_SELECTOR_DHCP, new byte[] { dhcpOption });
        this.checkApplyRequire(chassisNumber, slotNumber, nicNumber);
    }

    /**
     * Sends 1 for enabled and 0 for disabled, after the enable capability check.
     */
    public void setEnabled(int chassisNumber, int slotNumber, int nicNumber,
            boolean enabled) throws SPException {
        // check enable support
        checkEnableSupport(chassisNumber, slotNumber, nicNumber);
        sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber,
                PARAM_SELECTOR_ENABLE, new byte[] { (byte) (enabled == true ? 1
                        : 0) });
        this.checkApplyRequire(chassisNumber, slotNumber, nicNumber);
    }

    public void setGateway(int chassisNumber, int slotNumber, int nicNumber,
            byte[] gatway) throws SPException {
        setGateway(chassisNumber, slotNumber, nicNumber, 0, gatway);
    }

    /**
     * Gateway, IP address and net mask writes carry the alias index. Their bytes are sent as
     * given, with no length check in this class.
     */
    public void setGateway(int chassisNumber, int slotNumber, int nicNumber,
            int ipAliasIndex, byte[] gatway) throws SPException {
        sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber,
                ipAliasIndex, PARAM_SELECTOR_IP_GATWAY, gatway);
        this.checkApplyRequire(chassisNumber, slotNumber, nicNumber);
    }

    public void setIpAddress(int chassisNumber, int slotNumber, int nicNumber,
            byte[] ipAddress) throws SPException {
        setIpAddress(chassisNumber, slotNumber, nicNumber, 0, ipAddress);
    }

    public void setIpAddress(int chassisNumber, int slotNumber, int nicNumber,
            int ipAliasIndex, byte[] ipAddress) throws SPException {
        sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber,
                ipAliasIndex, PARAM_SELECTOR_IP_ADDRESS, ipAddress);
        this.checkApplyRequire(chassisNumber, slotNumber, nicNumber);
    }

    public void setNetMask(int chassisNumber, int slotNumber, int nicNumber,
            byte[] netmask) throws SPException {
        setNetMask(chassisNumber, slotNumber, nicNumber, 0, netmask);
    }

    public void setNetMask(int chassisNumber, int slotNumber, int nicNumber,
            int ipAliasIndex, byte[] netmask) throws SPException {
        sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber,
                ipAliasIndex, PARAM_SELECTOR_IP_NET_MASK, netmask);
        this.checkApplyRequire(chassisNumber, slotNumber, nicNumber);
    }

    /**
     * Reads the current block first so the enabled bit survives the id change. The call sends a
     * read and a write, plus an apply write when the capability requires one.
     */
    public void setVlanId(int chassisNumber, int slotNumber, int nicNumber,
            int vlanid) throws SPException {
        // check vlan support
        checkVlanSupport(chassisNumber, slotNumber, nicNumber);

        VLanIDBlock vlan = readVlanBlock(chassisNumber, slotNumber, nicNumber);
        vlan.setVlanid(vlanid);
        sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber,
                PARAM_SELECTOR_VLAN_TAG, vlan.getBytes());
        this.checkApplyRequire(chassisNumber, slotNumber, nicNumber);
    }

    /**
     * Reads the current block first so the id survives the change to the enabled bit.
     */
    public void setVlanIdEnabled(int chassisNumber, int slotNumber,
            int nicNumber, boolean vlanidEnabled) throws SPException {
        // check vlan support
        checkVlanSupport(chassisNumber, slotNumber, nicNumber);

        VLanIDBlock vlan = readVlanBlock(chassisNumber, slotNumber, nicNumber);
        vlan.setEnabled(vlanidEnabled);
        sendMgtNetworkWriteDotCommand(chassisNumber, slotNumber, nicNumber,
                PARAM_SELECTOR_VLAN_TAG, vlan.getBytes());
        this.checkApplyRequire(chassisNumber, slotNumber, nicNumber);
    }

    /**
     * Two-byte VLAN tag block: the top bit of the first byte is the enabled
     * flag, the low 12 bits of both bytes hold the VLAN id.
     */
    private static class VLanIDBlock {
        /**
         * Holds the caller's array itself. The setters change it in place, and getBytes returns
         * that same array.
         */
        protected byte[] vLanBytes = null;
        /**
         * The id has 12 bits, so its range is 0 to 4095.
         */
        public static int MAX_VALUE = 0xfff;
        public static int MIN_VALUE = 0;
        protected static byte ENABLED_MASK = (byte) 0x80;

        /**
         * Accepts exactly two bytes; any other length throws.
         */
        public VLanIDBlock(byte[] bytes) throws DataInvalidException {
            if (bytes == null || bytes == null || bytes.length != 2) {
                throw new DataInvalidException(
                        "The length of VLan byte array must be 2 ");
            }
            vLanBytes = bytes;
        }

        public boolean isEnabled() {
            return (this.vLanBytes[0] & ENABLED_MASK) != 0;
        }

        /**
         * Only the top bit of the first byte changes. For example, 0x05 becomes 0x85 when enabled,
         * and 0x85 becomes 0x05 when disabled.
         */
        public void setEnabled(boolean enabled) {
            if (enabled) {
                this.vLanBytes[0] = (byte) ((this.vLanBytes[0]) | ENABLED_MASK);
            } else {
                this.vLanBytes[0] = (byte) ((this.vLanBytes[0]) & (~ENABLED_MASK));
            }
        }

        /**
         * Joins the low four bits of the first byte with all eight bits of the second. For
         * example, {0x81, 0x23} gives 0x123, which is 291; the enabled bit is ignored.
         */
        public int getVlanid() {
            return ((this.vLanBytes[0] & 0xf) << 8)
                    + (this.vLanBytes[1] & 0xff);
        }

        /**
         * Rejects ids outside 0 to 4095, then clears and refills the id bits while keeping the
         * upper four bits of the first byte, which include the enabled bit.
         */
        public void setVlanid(int vlanid) throws DataInvalidException {
            if (vlanid < MIN_VALUE || vlanid > MAX_VALUE) {
                throw new DataInvalidException("valid vlan id must be a int "
                        + "between" + MIN_VALUE + " and " + MAX_VALUE);
            }
            // For example, writing id 0x123 into {0x80, 0x05} gives {0x81, 0x23}.
            this.vLanBytes[1] &= 0;
            this.vLanBytes[0] &= (byte) 0xf0;
            this.vLanBytes[1] |= (byte) (vlanid & 0xff);
            this.vLanBytes[0] |= (byte) (((vlanid >>> 8) & 0xf));
        }

        public byte[] getBytes() {
            return vLanBytes;
        }
    }

}
