package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.exception.CmdDeviceBusyException;
import com.ibm.sysmgt.lib.exception.CmdDeviceNotAvailableException;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

/**
 * Builds and reads dot-command packets ("SLIM" packets). A packet is a 6-byte header, the
 * command id, then the data:
 * <pre>
 *   [0]    command type: 0 read (query), 1 write, 3 read the next/older entry
 *   [1]    length of the command id
 *   [2..3] length of the data, little-endian
 *   [4]    status of a reply: 0 = success, else the device's error code
 *   [5]    reserved, 0
 *   [6..]  command id (one byte per level, e.g. 4.1.2), then the data
 * </pre>
 * A reply has the same layout and echoes the command id of its request.
 */
public class CommandFormatter
{
    public static final byte CMD_TYPE_READ = 0;
    public static final byte CMD_TYPE_WRITE = 1;
    public static final byte CMD_TYPE_READ_NEXT = 3;

    public static final int HEADER_LENGTH = 6;
    public static final int OFFSET_TYPE = 0;
    public static final int OFFSET_CMD_LENGTH = 1;
    public static final int OFFSET_DATA_LENGTH = 2;
    public static final int OFFSET_STATUS = 4;

    /** Status of a successful reply. */
    public static final byte STATUS_SUCCESS = 0;
    /** The device does not know the command. */
    public static final byte STATUS_UNSUPPORTED = 1;
    /** The command or its data is not valid. */
    public static final byte STATUS_INVALID = 2;
    /** The device is busy; try again later. */
    public static final byte STATUS_BUSY = 3;
    /** The addressed part is not there. */
    public static final byte STATUS_NOT_AVAILABLE = 4;

    protected static final byte[] DATA_EMPTY = new byte[0];

    /** A query: the command id with no data. */
    public static byte[] format(byte[] cmd)
    {
        return format(CMD_TYPE_READ, cmd, DATA_EMPTY, 0);
    }

    public static byte[] format(boolean write, byte[] cmd, byte[] data)
    {
        return format(write ? CMD_TYPE_WRITE : CMD_TYPE_READ, cmd, data, (null == data) ? 0 : data.length);
    }

    public static byte[] format(boolean write, byte[] cmd, byte[] data, int length)
    {
        return format(write ? CMD_TYPE_WRITE : CMD_TYPE_READ, cmd, data, length);
    }

    /** A write whose data is the ASCII text, zero-terminated. */
    public static byte[] format(boolean write, byte[] cmd, String data) throws UnsupportedEncodingException
    {
        byte[] text = data.getBytes("ASCII");
        byte[] z = new byte[text.length + 1];
        System.arraycopy(text, 0, z, 0, text.length);
        return format(write, cmd, z);
    }

    /** A write of the first length bytes of data. */
    public static byte[] format(byte[] cmd, byte[] data, int length)
    {
        return format(CMD_TYPE_WRITE, cmd, data, length);
    }

    /** A write of one boolean byte (1 = true). */
    public static byte[] format(byte[] cmd, boolean value)
    {
        return format(true, cmd, new byte[] { (byte) (value ? 1 : 0) });
    }

    public static byte[] format(byte type, byte[] cmd, byte[] data, int length)
    {
        if (null == data)
        {
            data = DATA_EMPTY;
            length = 0;
        }
        byte[] pkt = new byte[HEADER_LENGTH + cmd.length + length];
        pkt[OFFSET_TYPE] = type;
        pkt[OFFSET_CMD_LENGTH] = (byte) cmd.length;
        IntelByteBuffer.WriteUSHORT(pkt, length, OFFSET_DATA_LENGTH);
        System.arraycopy(cmd, 0, pkt, HEADER_LENGTH, cmd.length);
        System.arraycopy(data, 0, pkt, HEADER_LENGTH + cmd.length, length);
        return pkt;
    }

    /** A write of a 2-byte little-endian value. */
    public static byte[] formatUShort(byte[] cmd, int value)
    {
        byte[] data = new byte[2];
        IntelByteBuffer.WriteUSHORT(data, value, 0);
        return format(true, cmd, data);
    }

    /**
     * True when pkt is a whole packet whose status is success. A packet too short for its own
     * header gives false, and so does a reply whose status is a command-specific code (e.g. a
     * setting refused by the device; the caller reads it with getStatus). The general error
     * statuses are thrown: STATUS_UNSUPPORTED as CmdUnsupportedException, STATUS_INVALID as
     * CmdInvalidException, STATUS_BUSY as CmdDeviceBusyException, STATUS_NOT_AVAILABLE as
     * CmdDeviceNotAvailableException.
     */
    public static boolean validate(byte[] pkt) throws SPCmdException
    {
        if (null == pkt || pkt.length < HEADER_LENGTH)
        {
            ASMLog.warning.println("LIB - DC -- CommandFormatter.validate() packet too short");
            return false;
        }
        if (pkt.length < getDataOffset(pkt) + getDataLength(pkt))
        {
            ASMLog.warning.println("LIB - DC -- CommandFormatter.validate() packet shorter than its header says");
            return false;
        }
        byte status = pkt[OFFSET_STATUS];
        if (STATUS_SUCCESS == status)
        {
            return true;
        }
        String cmd = getDisplayStringDotCmd(getDotCmdFromSLIMPkt(pkt));
        switch (status)
        {
            case STATUS_UNSUPPORTED:
                throw new CmdUnsupportedException("command " + cmd + " is not supported");
            case STATUS_INVALID:
                throw new CmdInvalidException("command " + cmd + " is invalid");
            case STATUS_BUSY:
                throw new CmdDeviceBusyException("device busy on command " + cmd);
            case STATUS_NOT_AVAILABLE:
                throw new CmdDeviceNotAvailableException("device not available for command " + cmd);
            default:
                ASMLog.verbose.println("LIB - DC -- CommandFormatter.validate() " + cmd + " status " + (status & 0xff));
                return false;
        }
    }

    /** The status byte of a reply. */
    public static int getStatus(byte[] pkt)
    {
        return pkt[OFFSET_STATUS] & 0xff;
    }

    public static int getDataOffset(byte[] pkt)
    {
        return HEADER_LENGTH + (pkt[OFFSET_CMD_LENGTH] & 0xff);
    }

    public static int getDataLength(byte[] pkt)
    {
        return IntelByteBuffer.ReadUSHORT(pkt, OFFSET_DATA_LENGTH);
    }

    /** A copy of the packet's data (empty when it has none or is cut short). */
    public static byte[] getData(byte[] pkt)
    {
        int off = getDataOffset(pkt);
        int len = Math.max(0, Math.min(getDataLength(pkt), pkt.length - off));
        byte[] data = new byte[len];
        System.arraycopy(pkt, off, data, 0, len);
        return data;
    }

    /** The command id a packet carries. */
    public static byte[] getDotCmdFromSLIMPkt(byte[] pkt)
    {
        int len = pkt[OFFSET_CMD_LENGTH] & 0xff;
        byte[] cmd = new byte[len];
        System.arraycopy(pkt, HEADER_LENGTH, cmd, 0, len);
        return cmd;
    }

    /** True when pkt carries exactly the command id cmd. */
    public static boolean sameCommand(byte[] cmd, byte[] pkt)
    {
        if (null == cmd || null == pkt || pkt.length < HEADER_LENGTH)
        {
            return false;
        }
        if ((pkt[OFFSET_CMD_LENGTH] & 0xff) != cmd.length || pkt.length < HEADER_LENGTH + cmd.length)
        {
            return false;
        }
        for (int i = 0; i < cmd.length; i++)
        {
            if (cmd[i] != pkt[HEADER_LENGTH + i])
            {
                return false;
            }
        }
        return true;
    }

    /** The command id one level below base: base.ext. */
    public static byte[] addExt(byte[] base, byte ext)
    {
        byte[] cmd = new byte[base.length + 1];
        System.arraycopy(base, 0, cmd, 0, base.length);
        cmd[base.length] = ext;
        return cmd;
    }

    /**
     * The packet pkt with its command id moved below prefix (prefix.id), e.g. to address the
     * command to a device behind the service processor.
     */
    public static byte[] addDotCmdPrefix(byte[] pkt, byte[] prefix)
    {
        byte[] id = getDotCmdFromSLIMPkt(pkt);
        byte[] full = new byte[prefix.length + id.length];
        System.arraycopy(prefix, 0, full, 0, prefix.length);
        System.arraycopy(id, 0, full, prefix.length, id.length);
        byte[] data = getData(pkt);
        byte[] out = format(pkt[OFFSET_TYPE], full, data, data.length);
        out[OFFSET_STATUS] = pkt[OFFSET_STATUS];
        return out;
    }

    /** The packet pkt with prefix taken off the front of its command id. */
    public static byte[] removeDotCmdPrefix(byte[] pkt, byte[] prefix) throws DataInvalidException
    {
        if (null == pkt || pkt.length < HEADER_LENGTH)
        {
            throw new DataInvalidException("not a dot-command packet");
        }
        byte[] id = getDotCmdFromSLIMPkt(pkt);
        if (id.length < prefix.length)
        {
            throw new DataInvalidException("command shorter than its prefix");
        }
        for (int i = 0; i < prefix.length; i++)
        {
            if (id[i] != prefix[i])
            {
                throw new DataInvalidException("command does not start with the prefix");
            }
        }
        byte[] rest = new byte[id.length - prefix.length];
        System.arraycopy(id, prefix.length, rest, 0, rest.length);
        byte[] data = getData(pkt);
        byte[] out = format(pkt[OFFSET_TYPE], rest, data, data.length);
        // A reply cut short keeps its header's data length, so validate() still refuses it.
        IntelByteBuffer.WriteUSHORT(out, getDataLength(pkt), OFFSET_DATA_LENGTH);
        out[OFFSET_STATUS] = pkt[OFFSET_STATUS];
        return out;
    }

    /** The command id in its dotted form, e.g. "4.1.2". */
    public static String getDisplayStringDotCmd(byte[] cmd)
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < cmd.length; i++)
        {
            if (i > 0)
            {
                sb.append('.');
            }
            sb.append(cmd[i] & 0xff);
        }
        return sb.toString();
    }

    /** The first data byte as a boolean (non-zero = true); false when there is no data. */
    public static boolean getBooleanDataFromSLIM(byte[] pkt)
    {
        byte[] data = getData(pkt);
        return data.length > 0 && data[0] != 0;
    }

    /** The data as zero-terminated ASCII text. */
    public static String getASCIIDataFromSLIM(byte[] pkt)
    {
        byte[] data = getData(pkt);
        return IntelByteBuffer.ReadASCIIZ(data, 0, data.length);
    }

    /** Writes the packet (header, command id, data) to out. */
    public static void printCmdOn(PrintStream out, byte[] pkt)
    {
        if (null == out)
        {
            return;
        }
        if (null == pkt || pkt.length < HEADER_LENGTH)
        {
            out.println("dot command: <invalid packet>");
            return;
        }
        StringBuffer sb = new StringBuffer("dot command ");
        sb.append(getDisplayStringDotCmd(getDotCmdFromSLIMPkt(pkt)));
        sb.append(" type ").append(pkt[OFFSET_TYPE]);
        sb.append(" status ").append(pkt[OFFSET_STATUS] & 0xff);
        sb.append(" data(").append(getDataLength(pkt)).append(") ");
        sb.append(IntelByteBuffer.BytesToString(getData(pkt)));
        out.println(sb);
    }

    /** Count of bits set in value. */
    protected static int numberOfBitsTurnedOn(int value)
    {
        return Integer.bitCount(value);
    }
}
