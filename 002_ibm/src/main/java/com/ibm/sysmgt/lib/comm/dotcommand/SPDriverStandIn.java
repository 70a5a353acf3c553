/*
 * STAND-IN for the native in-band service-processor driver (the JNI library "SPDriverBase" and the
 * operating-system driver below it), which cannot be had. It answers as an in-band service
 * processor (an RSA II in the server: management hardware type 3, "Raptor") would, from its own
 * memory: the supported-command table, the system UUID, the vectored system summary, the
 * machine type-model and serial number, the service-processor name and the in-band event switches (read and written); other commands get the
 * device's "unsupported" status. Events the device would raise are given to it with raiseEvent and
 * delivered to the waiting caller; a graceful-shutdown request is only counted (it does not shut
 * anything down). SPDriverBase.open() hands it out when the JNI library does not load and the
 * system property com.ibm.sysmgt.lib.spdriver is "standin".
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class SPDriverStandIn extends SPDriverBase {

    /** The driver's buffer size, as the native driver reports it. */
    public static final int BUFFER_SIZE = 2048;

    /** Entries of the supported-command table per part (a "read next" gives the next part). */
    private static final int TABLE_PART_ENTRIES = 8;

    private static final byte[] CANCEL = new byte[0];

    private static SPDriverStandIn instance;

    /** The device's settings, by command id ("28.5"): what a read returns and a write replaces. */
    private final Map<String, byte[]> registers = new LinkedHashMap<String, byte[]>();

    private final Map<String, byte[]> ids = new LinkedHashMap<String, byte[]>();

    private final LinkedBlockingQueue<byte[]> events = new LinkedBlockingQueue<byte[]>();

    private boolean open;

    private int tableCursor;

    private int shutdownRequests;

    /** The one in-band device of this machine. */
    public static synchronized SPDriverStandIn instance() {
        if (null == instance) instance = new SPDriverStandIn();
        return instance;
    }

    protected SPDriverStandIn() {
        super(true);
        reset();
    }

    /** Back to the device's state at power-on: settings, closed connection, no pending events. */
    public synchronized void reset() {
        registers.clear();
        ids.clear();
        open = false;
        tableCursor = 0;
        shutdownRequests = 0;
        events.clear();
        byte[] uuid = new byte[16];
        for (int i = 0; i < 16; i++) uuid[i] = (byte) (0x30 + i);
        register(Commands.SPC_SYSTEM_UUID, uuid);
        // management hardware type 3 with capability bit 17 (Raptor)
        register(Commands.SPC_VECTORED_SYS_SUMMARY, new byte[] { 3, 0, 0, 0x02 });
        // the server's vital product data: machine type-model and serial number, 16 bytes each
        byte[] vpd = new byte[32];
        System.arraycopy("8837AC1".getBytes(StandardCharsets.US_ASCII), 0, vpd, 0, 7);
        System.arraycopy("KQ12345".getBytes(StandardCharsets.US_ASCII), 0, vpd, 16, 7);
        register(Commands.SPC_STAT_VPD_MIDPLANE, vpd);
        register(Commands.SPC_SP_ID_TEXT, "INBANDSP\0".getBytes(StandardCharsets.US_ASCII));
        register(Commands.SPC_MAX_SLIM_PKG_SIZE, new byte[] { (byte) (BUFFER_SIZE & 0xff), (byte) (BUFFER_SIZE >> 8) });
        byte[][] switches = { Commands.SPC_EVENT_TEMP, Commands.SPC_EVENT_VOLT, Commands.SPC_EVENT_SYSTEM_TAMPER,
                Commands.SPC_EVENT_FAN_FAILURE, Commands.SPC_EVENT_PS_FAILURE, Commands.SPC_EVENT_DASD_FAILURE,
                Commands.SPC_EVENT_REDUNDANT_PS, Commands.SPC_EVENT_ERRORLOG_FULL, Commands.SPC_EVENT_ERRORLOG_75FULL,
                Commands.SPC_EVENT_POWER_DOWN, Commands.SPC_EVENT_PHA, Commands.SPC_EVENT_REMOTE_LOGIN,
                Commands.SPC_EVENT_SEC_DEVICE };
        for (int i = 0; i < switches.length; i++) register(switches[i], new byte[] { 0 });
    }

    private void register(byte[] id, byte[] value) {
        registers.put(key(id), value);
        ids.put(key(id), id);
    }

    /** The device's current value of a setting (null when it has no such command). */
    public synchronized byte[] getSetting(byte[] id) {
        byte[] v = registers.get(key(id));
        return null == v ? null : v.clone();
    }

    /** The device raises an event: a packet with that command id and data reaches the waiting caller. */
    public void raiseEvent(byte[] id, byte[] data) {
        events.add(packet(CommandFormatter.CMD_TYPE_READ, id, CommandFormatter.STATUS_SUCCESS, data));
    }

    /** How many graceful shutdowns the device was asked for. */
    public synchronized int getShutdownRequests() {
        return shutdownRequests;
    }

    // ---- the driver's entry points

    public int nDriverStatus() { return RC_SUCCESS; }

    public int nNumberSPInstances() { return 1; }

    public synchronized int nOpenConnection(int bufferSize, int inst) {
        if (inst != 0) return RC_INVALID_HANDLE;
        if (open) return COMM_OPEN;
        open = true;
        return RC_SUCCESS;
    }

    public synchronized int nCloseConnection(int inst) {
        if (inst != 0) return RC_INVALID_HANDLE;
        if (!open) return RC_NOT_OPEN;
        open = false;
        return RC_SUCCESS;
    }

    /** The request is read from cmd and the reply written over it, as the native driver does. */
    public synchronized int nSendCommand(byte[] cmd, int inst) {
        if (inst != 0) return RC_INVALID_HANDLE;
        if (!open) return RC_NOT_OPEN;
        if (null == cmd || cmd.length < CommandFormatter.HEADER_LENGTH) return RC_INVALID_BUFFER;
        byte type = cmd[CommandFormatter.OFFSET_TYPE];
        int idLength = cmd[CommandFormatter.OFFSET_CMD_LENGTH] & 0xff;
        int dataLength = (cmd[CommandFormatter.OFFSET_DATA_LENGTH] & 0xff) | (cmd[CommandFormatter.OFFSET_DATA_LENGTH + 1] & 0xff) << 8;
        if (CommandFormatter.HEADER_LENGTH + idLength + dataLength > cmd.length) return RC_INVALID_BUFFER;
        byte[] id = new byte[idLength];
        byte[] data = new byte[dataLength];
        System.arraycopy(cmd, CommandFormatter.HEADER_LENGTH, id, 0, idLength);
        System.arraycopy(cmd, CommandFormatter.HEADER_LENGTH + idLength, data, 0, dataLength);
        byte[] reply = answer(type, id, data);
        if (reply.length > cmd.length) return RC_INVALID_BUFFER;
        java.util.Arrays.fill(cmd, (byte) 0);
        System.arraycopy(reply, 0, cmd, 0, reply.length);
        return RC_SUCCESS;
    }

    private byte[] answer(byte type, byte[] id, byte[] data) {
        if (java.util.Arrays.equals(id, SupportedCommands.QUERY_SUPPORTED_COMMANDS)) {
            if (type != CommandFormatter.CMD_TYPE_READ_NEXT) tableCursor = 0;
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            Object[] all = ids.values().toArray();
            int end = Math.min(all.length + 1, tableCursor + TABLE_PART_ENTRIES);
            for (; tableCursor < end; tableCursor++) {
                byte[] entry = (0 == tableCursor) ? SupportedCommands.QUERY_SUPPORTED_COMMANDS : (byte[]) all[tableCursor - 1];
                part.write(entry.length);
                part.write(entry, 0, entry.length);
            }
            return packet(type, id, CommandFormatter.STATUS_SUCCESS, part.toByteArray());
        }
        byte[] value = registers.get(key(id));
        if (null == value) return packet(type, id, CommandFormatter.STATUS_UNSUPPORTED, new byte[0]);
        if (type == CommandFormatter.CMD_TYPE_WRITE) {
            if (data.length == 0) return packet(type, id, CommandFormatter.STATUS_INVALID, new byte[0]);
            registers.put(key(id), data.clone());
            return packet(type, id, CommandFormatter.STATUS_SUCCESS, new byte[0]);
        }
        return packet(type, id, CommandFormatter.STATUS_SUCCESS, value);
    }

    public int nRegisterForEvents(byte[] eventToWaitFor, byte[][] filteredevents) {
        return RegisterForEvents(eventToWaitFor, filteredevents);
    }

    /** Blocks until the device raises an event (copied into event) or the wait is cancelled. */
    public int nFilterlessWaitForEvents(byte[] event, int inst) {
        if (inst != 0) return RC_INVALID_HANDLE;
        byte[] next;
        try {
            next = events.take();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
            return RC_EVENT_CANCELLED;
        }
        if (next == CANCEL) return RC_EVENT_CANCELLED;
        if (null == event || next.length > event.length) return RC_INVALID_BUFFER;
        System.arraycopy(next, 0, event, 0, next.length);
        return RC_SUCCESS;
    }

    public int nDeregisterForEvents() {
        return nDeregisterForEvents(0);
    }

    public int nDeregisterForEvents(int inst) {
        events.add(CANCEL);
        return RC_SUCCESS;
    }

    public int nRegisterForReverseHB() { return RC_SUCCESS; }

    public int nDeRegisterForReverseHB() { return RC_SUCCESS; }

    public synchronized boolean nDoGracefulShutdown() {
        shutdownRequests++;
        return true;
    }

    public int nBufferSize() { return BUFFER_SIZE; }

    public int nDebugCmd(byte command, byte[] buffer, int length) { return RC_SUCCESS; }

    // ---- packets

    private static byte[] packet(byte type, byte[] id, byte status, byte[] data) {
        byte[] p = new byte[CommandFormatter.HEADER_LENGTH + id.length + data.length];
        p[CommandFormatter.OFFSET_TYPE] = type;
        p[CommandFormatter.OFFSET_CMD_LENGTH] = (byte) id.length;
        p[CommandFormatter.OFFSET_DATA_LENGTH] = (byte) data.length;
        p[CommandFormatter.OFFSET_DATA_LENGTH + 1] = (byte) (data.length >> 8);
        p[CommandFormatter.OFFSET_STATUS] = status;
        System.arraycopy(id, 0, p, CommandFormatter.HEADER_LENGTH, id.length);
        System.arraycopy(data, 0, p, CommandFormatter.HEADER_LENGTH + id.length, data.length);
        return p;
    }

    private static String key(byte[] id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < id.length; i++) sb.append(i > 0 ? "." : "").append(id[i] & 0xff);
        return sb.toString();
    }
}
