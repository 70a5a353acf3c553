/*
 * Reads vital product data from a service processor over dot commands. Each getter formats a
 * request with CommandFormatter, sends it through the session's base, validates the reply and
 * turns its data bytes into FirmwareVPD, EEPromVPD, strings or revision numbers. Block-based
 * EEPROM reads look up the commands and request data for a block id in a VPDReadTable built once
 * at construction. They send one request per supported child command, keep the entries whose block
 * id matches, and cache the combined array in VPDMap under the first block id. Planar and midplane
 * reads use fixed requests, and the raw read fills a fixed 8192-byte buffer block by block.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system.vpd;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdDeviceNotAvailableException;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.ResultFormatException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.component.EEPromVPD;
import com.ibm.sysmgt.lib.system.component.FirmwareVPD;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;
import com.ibm.util.BinaryDisplay;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.StringHelper;
import com.ibm.util.debug.ASMLog;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

/**
 * VPD Provider implementation.
 */

public class VPDProvider implements VPDProviderInterface
{

/**
 * Session whose base sends every command; its supported-command list also decides how many child
 * requests a block read makes.
 */
protected DCCommSession      session;
// cached readTable, VPDMap
protected VPDReadTable       readTable = null;
/**
 * Cache of EEPromVPD arrays keyed by the first block id of a request. Only non-null results are
 * stored, so a block that yielded nothing is read again on each call.
 */
protected Hashtable          VPDMap    = null;

public VPDProvider(SPCmdBase _spComm)
{
    // Wraps the communication base in a new DCCommSession and runs the session constructor.
    this(new DCCommSession(_spComm));
}

public VPDProvider(DCCommSession _session)
{
    this.session = _session;
    VPDMap = new Hashtable(25);
    try
    {
        // The read table is fetched once here. If that throws SPException, the constructor logs it
        // and falls back to an empty table, so construction does not fail on a communication
        // error.
        readTable = VPDReadTable.getVPDReadTableForSession(session);
    }
    catch (SPException spe)
    {
        ASMLog.warning.println("VPDProvider::VPDProvider() Caught "+spe);
        ASMLog.warning.println("VPDProvider::VPDProvider() Using empty vpd read table. ");
        readTable = VPDReadTable.getEmptyTable();
    }
}

public FirmwareVPD getASMApplicationFWVPD() throws SPException
{
    // The firmware getters share one pattern: frame the fixed command, send it, and wrap the data
    // bytes only when the reply validates. A reply that does not validate yields null rather than
    // an exception.
    byte[] cmd = Commands.SPC_STAT_VPD_SPFIRM_MAIN;
    cmd = CommandFormatter.format(cmd);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        cmd = CommandFormatter.getData(cmd);
        return new FirmwareVPD(cmd);
    }
    return null;
}

public FirmwareVPD getASMBootROMFWVPD() throws SPException
{
    byte[] cmd = Commands.SPC_STAT_VPD_SPFIRM_BOOT;
    cmd = CommandFormatter.format(cmd);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        cmd = CommandFormatter.getData(cmd);
        return new FirmwareVPD(cmd);
    }
    return null;
}

public FirmwareVPD getASMRemoteGraphicsFWVPD() throws SPException
{
    byte[] cmd = Commands.SPC_STAT_VPD_SPFIRM_GRAPH;
    cmd = CommandFormatter.format(cmd);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        cmd = CommandFormatter.getData(cmd);
        return new FirmwareVPD(cmd);
    }
    return null;
}

public String getDeviceDriverVPD() throws SPException
{
    byte[] cmd = Commands.SPC_STAT_VPD_DRIVER;
    cmd = CommandFormatter.format(cmd);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        cmd = CommandFormatter.getData(cmd);
        try
        {
            // The whole reply data is decoded as ASCII text.
            return new String(cmd, "ASCII");
        }
        catch (UnsupportedEncodingException uee)
        {
            throw new DataInvalidException("Not a valid ASCII encoding");
        }
    }
    return null;
}

public int hwRevisionLevel() throws SPException
{
    byte[] cmd = Commands.SPC_STAT_VPD_SPHARD;
    cmd = CommandFormatter.format(cmd);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        cmd = CommandFormatter.getData(cmd);
        // Only the first data byte is used as the revision level. A reply that fails validation is
        // logged and reported as -1 instead of an exception.
        return cmd[0];
    }
    ASMLog.error.println("VPDProvider.hwRevisionLevel(): Cannot validate hardware revision level.");
    return -1;
}

public int pbRevisionLevel() throws SPException
{
    byte[] cmd = Commands.SPC_PB_FLASH_REVISION;
    cmd = CommandFormatter.format(cmd);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        cmd = CommandFormatter.getData(cmd);
        return cmd[0];
    }
    // Unlike hwRevisionLevel, a reply that fails validation is logged with a stack trace and
    // thrown as CmdFailedException.
    CmdFailedException cfe = new CmdFailedException("unreachable statement reached.");
    cfe.printStackTrace(ASMLog.error);
    throw cfe;
}

public int getFrontPanelRevisionLevel() throws SPException
{
    byte[] cmd = Commands.SPC_FP_FLASH_REVISION;
    cmd = CommandFormatter.format(cmd);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        cmd = CommandFormatter.getData(cmd);
        return cmd[0];
    }
    CmdFailedException cfe = new CmdFailedException("unreachable statement reached.");
    cfe.printStackTrace(ASMLog.error);
    throw cfe;
}

public int dmcRevisionLevel() throws SPException
{
    // Formats the fixed request in one step; reply handling matches pbRevisionLevel.
    byte[] cmd = CommandFormatter.format(Commands.SPC_DMC_FLASH_REVISION);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        cmd = CommandFormatter.getData(cmd);
        return cmd[0];
    }
    CmdFailedException cfe = new CmdFailedException("unreachable statement reached.");
    cfe.printStackTrace(ASMLog.error);
    throw cfe;
}

public String dmcFirmwareVersion() throws SPException
{
    // Always throws; this provider offers no DMC firmware version.
    throw new CmdUnsupportedException("Method unsupported on dotcommand hardware");
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getCPUVPDData() throws SPException
{
    // Delegates to the cached block read with a single block id, so entries reporting any other
    // block id are dropped.
    return getVPDData(0xF0);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getVRMVPDData() throws SPException
{
    // Always throws CmdUnsupportedException; no block read is made for this data.
    throw new CmdUnsupportedException();
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getDIMMVPDData() throws SPException
{
    return getVPDData(0x20);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getPSVPDData() throws SPException
{
    // Two ids are passed, so entries reporting either one are kept. The cache key and error
    // messages use only 0x80.
    return getVPDData(new int[]{0x80, 0x8000});
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getDASDVPDData() throws SPException
{
    // As with getPSVPDData, entries match on either id and are cached under the first.
    return getVPDData(new int[]{0x70, 0x7000});
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getProcVPDData() throws SPException
{
    return getVPDData(0x11);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getProcBoardVPDData() throws SPException
{
    return getVPDData(0x10);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getPowerVPDData() throws SPException
{
    return getVPDData(new int[]{0x81, 0x8100});
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getFPVPDData() throws SPException
{
    return getVPDData(0x60);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getIOBackplaneVPDData() throws SPException
{
    return getVPDData(0x90);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getIOCardVPDData() throws SPException
{
    return getVPDData(0x91);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getSysMgtVPDData() throws SPException
{
    return getVPDData(0xA0);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getProcMemComboVPDData() throws SPException
{
    return getVPDData(0x40);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getPCIPlanarVPDData() throws SPException
{
    EEPromVPD[] vpd = getVPDData(0xE0);
    return vpd;
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getDMCVPDData() throws SPException
{
    return getVPDData(0xB5);
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getVPDData() throws SPException
{
    // Returns an empty array without reading anything, so callers get no elements and no
    // exception.
    return new EEPromVPD[0];
}


public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getPlanarVPD() throws SPException
{
    //get serial, manufacture id, part and fru numbers into one vpd object
    com.ibm.sysmgt.lib.system.component.EEPromVPD vpd =
    new com.ibm.sysmgt.lib.system.component.EEPromVPD(1);
    // Three requests to the same command differ only in their four data bytes. They are built up
    // front so they can go out in one batched send.
    byte[] data1 = {(byte) 16, (byte) 0, (byte) 16, (byte) 0};
    byte[][] cmd = new byte[3][];
    SPCommException[] exc = new SPCommException[3];
    cmd[0] = CommandFormatter.format(false, Commands.SPC_STAT_VPD_PLANAR_BASE, data1);
    byte[] data2 = {(byte) 36, (byte) 0, (byte) 12, (byte) 0};
    cmd[1] = CommandFormatter.format(false, Commands.SPC_STAT_VPD_PLANAR_BASE, data2);
    byte[] data3 = {(byte) 100, (byte) 0, (byte) 12, (byte) 0};
    cmd[2] = CommandFormatter.format(false, Commands.SPC_STAT_VPD_PLANAR_BASE, data3);
    // The batched send reports a failure per request in exc, and the code then reads each reply
    // back out of the same cmd slot. Replies are checked in order, so a failure in the first stops
    // before the part and FRU numbers are read.
    session.getBase().sendCommand(cmd, exc);
    if (null == exc[0])
    {
        if (CommandFormatter.validate(cmd[0]))
        {
            ASMLog.verbose.println("LIB - DC.VPD -- VPDProvider.getPlanarVPD() read serial number.");
            data1 = CommandFormatter.getData(cmd[0]);
            //data1 has serial# with extra garbage, moveit
            byte[] tmpbytes = new byte[12];
            // The serial number arrives as two 6-byte halves in swapped order: bytes 6-11 become
            // the first six characters and bytes 0-5 the last six. Example: data bytes 0-5
            // 'ABCDEF' and 6-11 'GHIJKL' give serial 'GHIJKLABCDEF'.
            System.arraycopy(data1, 6/*+srcOffset*/, tmpbytes, 0/*dstOffset*/, 6/*length*/); //'Left' part of serial number
            System.arraycopy(data1, 0 /*+srcOffset*/, tmpbytes, 6/*dstOffset*/, 6/*length*/); //'Right' part of serial number
            vpd.serialNumber(StringHelper.rightJustifiedASCIIString(12, ' ', tmpbytes, 0, 12));
            // The manufacturer id is read from data bytes 12-15, so this reply needs at least 16
            // data bytes.
            vpd.manufactureId(StringHelper.rightJustifiedASCIIString(4, ' ', data1, 12, 4));
        }
        else
        {
            throw exc[0];
        }
    }
    else
    {
        throw exc[0];
    }
    if (null == exc[1])
    {
        if (CommandFormatter.validate(cmd[1]))
        {
            ASMLog.verbose.println("LIB - DC.VPD -- VPDProvider.getPlanarVPD() read part number.");
            // Only the first 12 data bytes are kept, left-justified and padded with spaces to 12
            // characters.
            data2 = CommandFormatter.getData(cmd[1]);
            //data2 has part# with extra garbage, omit
            vpd.partNumber(StringHelper.leftJustifiedASCIIString(12, ' ', data2, 0, 12));
        }
        else
        {
            throw exc[1];
        }
    }
    else
    {
        throw exc[1];
    }
    if (null == exc[2])
    {
        if (CommandFormatter.validate(cmd[2]))
        {
            ASMLog.verbose.println("LIB - DC.VPD -- VPDProvider.getPlanarVPD() read fru number.");
            // The FRU number uses the same 12-byte left-justified slice as the part number.
            data3 = CommandFormatter.getData(cmd[2]);
            //data3 has fru# with extra garbage, omit
            vpd.fruNumber(StringHelper.leftJustifiedASCIIString(12, ' ', data3, 0, 12));
        }
        else
        {
            throw exc[2];
        }
    }
    else
    {
        throw exc[2];
    }
    // On success the array holds exactly this one combined entry.
    return new com.ibm.sysmgt.lib.system.component.EEPromVPD[]{vpd};
}

public com.ibm.sysmgt.lib.system.component.EEPromVPD[] getMidplaneVPD() throws SPException
{
    // Fixed request data for the midplane command. The reply data is parsed with the same 7-byte
    // header check as block reads, and a reply that fails validation throws CmdFailedException.
    byte[] data = {(byte) 0, (byte) 0x0, (byte) 0x46, (byte) 0x0};
    byte[] cmd = CommandFormatter.format(false, Commands.SPC_STAT_VPD_MIDPLANE, data);
    cmd = session.getBase().sendCommand(cmd);
    if (CommandFormatter.validate(cmd))
    {
        data = CommandFormatter.getData(cmd);
        EEPromVPD vpd = convertVPDDeviceEntryToEEPromVPD(CommandFormatter.getData(cmd));
        return new EEPromVPD[]{vpd};
    }
    throw new CmdFailedException("Unreachable statement reached.");
}

public byte[] getrawVPDData()
{
    try
    {
        // Any SPException from the block-by-block read is logged and turned into null, so a caller
        // gets either the 8192-byte buffer or null.
        return myGetRawVPDData();
    }
    catch (SPException spe)
    {
        ASMLog.error.println("VPDProvider.getrawVPDData() caught "+spe);
        return null;
    }
}

protected byte[] myGetRawVPDData() throws SPException
{
    // Buffer of 32 blocks of 256 bytes. Blocks whose reply does not validate are skipped and stay
    // zero.
    byte[] postBiosData = new byte[8192];
    byte[] data =
    { (byte) 0, (byte) 0, (byte) 0, (byte) 1};
    // iterate over each block of 0x100 bytes
    for (int i = 0; i < 8192; i += 256)
    {
        // put offset into data
        data[0] = (byte) i;
        // The offset goes into the first two request bytes, low byte first, and byte 3 stays 1.
        // Example: i = 512 gives data[0] = 0 and data[1] = 2.
        data[1] = (byte) (i >> 8);
        byte[] cmd = CommandFormatter.format(false, Commands.SPC_POST_DATA, data, data.length);
        cmd = session.getBase().sendCommand(cmd);
        if (CommandFormatter.validate(cmd))
        {
            // if any block fails to return the proper number of bytes, we must
            // abort because the following offsets will be incorrect
            int length = CommandFormatter.getDataLength(cmd);
            // A good reply's data is 4 leading bytes followed by the 256-byte block, so its length
            // must be 4 + 256 = 260.
            if (length != data.length + 256)
                throw new com.ibm.sysmgt.lib.exception.ResultFormatException("Unexpected block length 0x" +
                Integer.toHexString(length) + " returned when reading block offset " + Integer.toString(i) + ".");
            // Skips those 4 leading bytes and copies the block into its slot at offset i.
            System.arraycopy(cmd, CommandFormatter.getDataOffset(cmd) + data.length, postBiosData, i, 256);
        }
    }
    return postBiosData;
}



public EEPromVPD[] getVPDData(int blockId) throws SPException
{
    // Single-id form of the block read below.
    return getVPDData(new int[]{blockId});
}

public EEPromVPD[] getVPDData(int[] blockIds) throws SPException
{
    EEPromVPD[] vpd = null;
    // Only the first id is the cache key and the id used in messages; any other ids just widen
    // which returned entries count as matches.
    Integer key = new Integer(blockIds[0]);
    if (VPDMap.containsKey(key))
    {
        vpd = (EEPromVPD[]) VPDMap.get(key);
    }
    else
    {
        // A cache miss goes to the device, and getVPDDirect stores any non-null result in VPDMap.
        vpd = getVPDDirect(blockIds);
    }
    if (null != vpd)
    {
        ASMLog.verbose.println(this+".getVPDData("+blockIds[0]+"): "+vpd.length+" EEPromVPD element(s).");
        return vpd;
    }
    ASMLog.warning.println(this+".getVPDData("+blockIds[0]+"): VPD not available");
    // A null result means no request produced a matching entry, which callers see as
    // CmdDeviceNotAvailableException. Unsupported-command failures from getVPDDirect pass through
    // unchanged.
    throw new CmdDeviceNotAvailableException(new String("VPD Block Id 0x"+Integer.toHexString(blockIds[0])+
        "("+blockIds[0]+") not available."));
}

protected EEPromVPD[] getVPDDirect(int[] blockIds) throws SPException
{
    // cmds and data are parallel arrays from the read table: data[i] is the request data sent with
    // cmds[i], so data needs at least as many rows as cmds.
    byte[][] cmds = this.readTable.getCmdForBlockId(blockIds[0]);
    byte[][] data = this.readTable.getDataForBlockId(blockIds[0]);
    if (cmds == null)
    {
        ASMLog.verbose.println(this+".getVPDDirect("+blockIds[0]+"): no dot command(s) for this block ID.");
        throw new CmdUnsupportedException("no dotcmds for reading vpd with block id = " + blockIds[0]);
    }
    if (data == null)
    {
        ASMLog.verbose.println(this+".getVPDDirect("+blockIds[0]+"): no dot command(s) data interpretation " +
        		"for this block ID.");
        throw new CmdUnsupportedException("no data interpretation for reading vpd with block id = " + blockIds[0]);
    }
    // Each alternative command contributes its own array. total counts their full lengths,
    // including null slots for children that failed or did not match.
    EEPromVPD[][] vpd = new EEPromVPD[cmds.length][];
    int total = 0;
    ASMLog.verbose.println(this+".getVPDDirect("+blockIds[0]+"): "+cmds.length+" different ways.");
    for (int i = 0; i < cmds.length; i++)
    {
        vpd[i] = getVPDDirectHelper(cmds[i], data[i], blockIds);
        if (vpd[i] != null) total += vpd[i].length;
    }
    ASMLog.verbose.println(this+".getVPDDirect("+blockIds[0]+"): "+total+" total elements.");
    // Example: two commands returning arrays of 3 and 1 slots give total 4. If both return null,
    // total is 0, and the result is null and not cached.
    EEPromVPD[] vpdResults = flatten2DArrayTo1D(vpd, total);
    if (null != vpdResults)
    {
        this.VPDMap.put(new Integer(blockIds[0]), vpdResults);
    }
    return vpdResults;
}

protected EEPromVPD[] getVPDDirectHelper(byte[] cmd, byte[] data, int[] blockIds) throws CmdUnsupportedException
{
    int numEntries = 0;
    boolean foundAtLeastOne = false;
    // numEntries stays 0 when the command is null or the session has no supported-command list;
    // the command is then sent once without a child number.
    if (cmd == null)
    {
        ASMLog.verbose.println(this+".getVPDDirectHelper("+blockIds[0]+"): cmd is null.");
    }
    else if (this.session.getSupportedCommands() == null)
    {
        ASMLog.verbose.println(this+".getVPDDirectHelper("+blockIds[0]+"): this.session.getSupportedCommands()" +
        		" is null");
    }
    else numEntries = this.session.getSupportedCommands().getNumberChildEntries(cmd);
    EEPromVPD[] vpd = null;
    if (numEntries > 0)
    {
        // Children are addressed by appending one byte, the 1-based child number, to the command.
        // Example: a 3-byte command with 2 children sends the command plus 0x01, then the command
        // plus 0x02.
        byte[] b = new byte[cmd.length + 1];
        System.arraycopy(cmd, 0/*srcPos*/, b, 0/*destPos*/, cmd.length);
        vpd = new EEPromVPD[numEntries];
        int numUnsupported = 0;
        for (int i = 0; i < numEntries; i++)
        {
            b[cmd.length] = (byte) (i + 1);//add subcmd#
            try
            {
                byte[] result = session.getBase().sendCommand(CommandFormatter.format(false, b, data));
                if (CommandFormatter.validate(result))
                {
                    vpd[i] = convertVPDDeviceEntryToEEPromVPD(CommandFormatter.getData(result));
                    // An entry is kept only if its block id is among the requested ids; otherwise
                    // its slot is set to null.
                    if (foundBlockId(vpd[i].blockId(), blockIds))
                    {
                        foundAtLeastOne = true;
                    }
                    else
                        vpd[i] = null;
                }
            }
            catch (SPException spe)
            {
                // A failure on one child only empties its slot, and the loop goes on with the next
                // child.
                if (spe instanceof CmdUnsupportedException)
                    numUnsupported++;
                ASMLog.warning.println(this+".getVPDDirectHelper("+blockIds[0]+"): itr="+i+"-Caught "+spe);
                vpd[i] = null;
            }
        }
        // The whole command counts as unsupported only when every child reported
        // CmdUnsupportedException; other failures just leave null slots.
        if (numUnsupported == numEntries)
            throw new CmdUnsupportedException("all children of command "+BinaryDisplay.toString(cmd)
                +" are unsupported");
    }
    else
    {
        vpd = new EEPromVPD[1];
        try
        {
            byte[] result = session.getBase().sendCommand(CommandFormatter.format(false, cmd, data));
            if (CommandFormatter.validate(result))
            {
                vpd[0] = convertVPDDeviceEntryToEEPromVPD(CommandFormatter.getData(result));
                if (foundBlockId(vpd[0].blockId(), blockIds))
                {
                    foundAtLeastOne = true;
                }
                else
                    vpd[0] = null;
            }
        }
        catch (CmdUnsupportedException cux)
        {
            // For the single command, an unsupported reply propagates, so getVPDDirect stops and
            // the caller sees CmdUnsupportedException. Other errors just leave the slot null.
            throw cux;
        }
        catch (SPException spe)
        {
            ASMLog.warning.println(this+".getVPDDirectHelper("+blockIds[0]+"): single itr-Caught "+spe);
            vpd[0] = null;
        }
    }
    // Returns the array, null slots included, when at least one entry matched. Otherwise it
    // returns null, which getVPDDirect leaves out of the total.
    if (foundAtLeastOne)
        return vpd;
    return null;
}

protected static EEPromVPD convertVPDDeviceEntryToEEPromVPD(byte[] data) throws com.ibm.sysmgt.lib.exception.ResultFormatException
{
    // header is 7 bytes: entry length, reserved word, block length, status byte
    if ((data.length > 6 && IntelByteBuffer.ReadUSHORT(data, 0) >= 6) && (0 == IntelByteBuffer.ReadUSHORT(data, 2)))
    {
        // The header is accepted only with at least 7 bytes, an entry length of at least 6, a zero
        // reserved word, a nonzero block length and a zero status byte. The EEPromVPD is then
        // built from byte 7 onward.
        int blockLength = IntelByteBuffer.ReadUSHORT(data, 4);
        if (blockLength > 0 && 0 == data[6])
        {
            return new EEPromVPD(data, 7);
        }
    }
    // Any header that fails these checks is logged with at most its first 7 bytes and thrown as
    // ResultFormatException.
    ASMLog.error.println("VPDProvider.convertVPDDeviceEntryToEEPromVPD(): failed to recognize valid data in " +
    		"EEPROM header: "+BinaryDisplay.toString(data, 0, Math.min(data.length,7)));
    com.ibm.sysmgt.lib.exception.ResultFormatException rfe = new com.ibm.sysmgt.lib.exception.ResultFormatException("BAD VPD header.");
    rfe.printStackTrace(ASMLog.verbose);
    throw rfe;
}

protected EEPromVPD[] flatten2DArrayTo1D(EEPromVPD[][] vpd, int numEntries)
{
    // A zero total means no alternative produced an array, so null is returned for the caller to
    // treat as unavailable.
    if (numEntries == 0)
        return null;
    EEPromVPD[] result = new EEPromVPD[numEntries];
    int idx = 0;
    for (int i = 0; i < vpd.length; i++)
    {
        if (vpd[i] != null)
        {
            // Sub-arrays are copied in command order with their null slots, so the result can
            // contain null elements.
            System.arraycopy(vpd[i], 0/*srcPos*/, result, idx/*destPos*/, vpd[i].length);
            idx += vpd[i].length;
        }
    }
    return result;
}
/**
 * Used as the prefix in this class's log messages.
 */
public String toString(){return new String("VPDProvider");}

protected boolean foundBlockId(int blockId, int[] array)
{
    // Linear scan that returns true on the first equal id.
    for (int i=0;i<array.length;i++)
    {
        if (array[i] == blockId)
            return true;
    }
    return false;
}

}
