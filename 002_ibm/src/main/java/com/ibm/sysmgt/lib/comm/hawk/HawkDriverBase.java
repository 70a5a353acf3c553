package com.ibm.sysmgt.lib.comm.hawk;

/**
 * Stand-in for the native in-band driver of the on-board H8 service processor ("hawk"), which
 * cannot be had here: it answers the H8 messages as a device would, from its own memory. The
 * device is a blade of box id 7 with 2 processors, 4 DIMMs, 1 power backplane, 2 power supplies,
 * 1 disk backplane and 2 fans; it has no pending alert. It answers the system information (0x51),
 * the system UUID (0x13), the alert information request (0xA1, "none pending") and the
 * acknowledgement of an alert; it takes writes (messages that expect no reply); any other
 * request is answered with a communication alert (0xAC) reporting an unidentified command.
 * A reply is written over the request: its length (type + data), its type, its data.
 */
public class HawkDriverBase
{
    public static final byte TYPE_SYSTEM_INFORMATION = 0x51;
    public static final byte TYPE_SYSTEM_UUID = 0x13;
    public static final byte TYPE_ALERT_INFORMATION = (byte) 0xA1;
    public static final byte TYPE_COMMUNICATION_ALERT = (byte) 0xAC;
    public static final byte ERROR_UNIDENTIFIED_COMMAND = 0x04;

    private static HawkDriverBase instance = null;

    private final byte[] uuid = new byte[16];

    private boolean open = true;

    protected HawkDriverBase()
    {
        for (int i = 0; i < uuid.length; i++)
        {
            uuid[i] = (byte) (0x40 + i);
        }
    }

    public static synchronized HawkDriverBase getInstance()
    {
        if (null == instance)
        {
            instance = new HawkDriverBase();
        }
        return instance;
    }

    /** 0 when the driver is open. */
    public int nDriverStatus()
    {
        return open ? 0 : 1;
    }

    /**
     * Sends the message in buffer (type byte first, length bytes) and, when isRead, writes the
     * reply into buffer. False when the message does not fit or the driver is shut down.
     */
    public synchronized boolean nSendCommand(byte[] buffer, int length, boolean isRead)
    {
        if (!open || null == buffer || length < 1 || length > buffer.length)
        {
            return false;
        }
        if (!isRead)
        {
            return true;
        }
        byte type = buffer[0];
        byte[] reply;
        if (TYPE_SYSTEM_INFORMATION == type)
        {
            reply = new byte[] { 7, 2, 4, 1, 2, 1, 0, 2 };
        }
        else if (TYPE_SYSTEM_UUID == type)
        {
            reply = uuid.clone();
        }
        else if (TYPE_ALERT_INFORMATION == type && 1 == length)
        {
            reply = new byte[0];
        }
        else
        {
            type = TYPE_COMMUNICATION_ALERT;
            reply = new byte[] { ERROR_UNIDENTIFIED_COMMAND };
        }
        if (reply.length + 2 > buffer.length)
        {
            return false;
        }
        buffer[0] = (byte) (reply.length + 1);
        buffer[1] = type;
        System.arraycopy(reply, 0, buffer, 2, reply.length);
        return true;
    }

    public synchronized boolean nDoGracefulShutdown()
    {
        open = false;
        return true;
    }
}
