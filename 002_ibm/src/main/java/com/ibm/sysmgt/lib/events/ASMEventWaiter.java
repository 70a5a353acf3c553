package com.ibm.sysmgt.lib.events;

import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.ASMEventCaster;
import com.ibm.sysmgt.lib.protocol.dotcommand.events.InbandEventFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * Waits, on a thread of its own, for the events an in-band connection delivers and puts each one
 * on the caster's queue: parsed with InbandEventFormatter and handed to the caster's listeners as
 * coming from the system with the given UUID. stop() ends the wait and the thread.
 */
public class ASMEventWaiter implements Runnable {

    /** Pause after a wait that ended without an event while still running (driver error). */
    protected static final long RETRY_DELAY_MS = 1000;

    protected final ASMEventBase base;

    protected final ASMEventCaster eventCaster;

    protected final byte[] uuid;

    protected volatile boolean running = true;

    protected final Thread thread;

    public ASMEventWaiter(ASMEventBase _base, ASMEventCaster _eventCaster, byte[] _uuid) {
        base = _base;
        eventCaster = _eventCaster;
        uuid = _uuid;
        thread = new Thread(this, "ASMEventWaiter");
        thread.setDaemon(true);
        thread.start();
    }

    public void run() {
        while (running) {
            byte[] buffer = new byte[Math.max(CommandFormatter.HEADER_LENGTH, base.bufferSize())];
            if (base.waitForEvent(buffer)) {
                if (!running) {
                    break;
                }
                final byte[] packet = packetOf(buffer);
                try {
                    eventCaster.getEventQueue().enqueue(new Runnable() {
                        public void run() {
                            ASMEvent event = InbandEventFormatter.instance().parseEvent(packet);
                            new ASMEventQueueElement(event, eventCaster, uuid).run();
                        }
                    });
                } catch (Exception qe) {
                    ASMLog.error.println("LIB - DC.EVT -- ASMEventWaiter.run() cannot queue the event: " + qe);
                }
            } else if (running) {
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
        ASMLog.verbose.println("LIB - DC.EVT -- ASMEventWaiter.run() stopped.");
    }

    /** Ends the wait and the thread (waits up to 5 s for it). */
    public void stop() {
        running = false;
        base.cancelWaitForEvent();
        thread.interrupt();
        try {
            thread.join(5000);
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
    }

    /** The packet at the start of the buffer: header, command id and data, without the rest. */
    protected static byte[] packetOf(byte[] buffer) {
        int idLength = buffer[CommandFormatter.OFFSET_CMD_LENGTH] & 0xff;
        int dataLength = (buffer[CommandFormatter.OFFSET_DATA_LENGTH] & 0xff)
                | (buffer[CommandFormatter.OFFSET_DATA_LENGTH + 1] & 0xff) << 8;
        int length = Math.min(buffer.length, CommandFormatter.HEADER_LENGTH + idLength + dataLength);
        byte[] packet = new byte[length];
        System.arraycopy(buffer, 0, packet, 0, length);
        return packet;
    }
}
