package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.SPClock;
import com.ibm.util.IntelByteBuffer;

import java.util.Calendar;

/**
 * Power control commands of a dot-command service processor: scheduled power-on time (SPClock
 * format; written empty to clear it), power-off delay (2 bytes, seconds), power on now, power
 * on holding the processors, power off now, power off after shutting the OS down.
 */
public class SystemPowerFormatter extends CommandFormatter
{
    public static byte[] getSPPowerOnTime()
    {
        return format(Commands.SPC_POWER_ON_TIME);
    }

    public static byte[] getSPPowerOnTime(Calendar c, SPClock clock)
    {
        return format(true, Commands.SPC_POWER_ON_TIME, clock.getBytes(c));
    }

    public static byte[] getClearPowerOnTimeCmd()
    {
        return format(true, Commands.SPC_POWER_ON_TIME, DATA_EMPTY);
    }

    public static byte[] getSPPowerOffDelay()
    {
        return format(Commands.SPC_POWER_OFF_DELAY);
    }

    public static byte[] getSPPowerOffDelay(int seconds)
    {
        byte[] data = new byte[2];
        IntelByteBuffer.WriteUSHORT(data, seconds, 0);
        return format(true, Commands.SPC_POWER_OFF_DELAY, data);
    }

    public static byte[] getSPPowerOnNow()
    {
        return format(true, Commands.SPC_POWER_ON_NOW, DATA_EMPTY);
    }

    public static byte[] getSPPowerOnHoldCPU()
    {
        return format(true, Commands.SPC_POWER_ON_HOLD_CPU, DATA_EMPTY);
    }

    public static byte[] getSPPowerOffImmediately()
    {
        return format(true, Commands.SPC_POWER_OFF_NOW, DATA_EMPTY);
    }

    public static byte[] getSPPowerOffWithOSShutdown()
    {
        return format(true, Commands.SPC_POWER_OFF_OS_SHUTDOWN, DATA_EMPTY);
    }
}
