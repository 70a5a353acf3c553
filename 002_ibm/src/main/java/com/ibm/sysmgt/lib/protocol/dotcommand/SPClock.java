package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCmdBase;

import java.util.Calendar;

/**
 * Converts the service processor's date and time fields to and from Calendar. The service
 * processor keeps local time in 7 bytes: year (2 bytes, little-endian), month (1-12), day,
 * hour (0-23), minute, second.
 */
public class SPClock
{
    public static final int LENGTH = 7;

    /** The connection to the service processor whose clock this is. */
    protected final SPCmdBase base;

    public SPClock(SPCmdBase _base)
    {
        base = _base;
    }

    /** The time in data, or null when data is shorter than a time stamp. */
    public Calendar getCalendar(byte[] data)
    {
        if (null == data || data.length < LENGTH)
        {
            return null;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set((data[0] & 0xff) | (data[1] & 0xff) << 8, (data[2] & 0xff) - 1, data[3] & 0xff,
              data[4] & 0xff, data[5] & 0xff, data[6] & 0xff);
        return c;
    }

    public byte[] getBytes(Calendar c)
    {
        int year = c.get(Calendar.YEAR);
        return new byte[] { (byte) year, (byte) (year >> 8), (byte) (c.get(Calendar.MONTH) + 1),
                            (byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
                            (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND) };
    }
}
