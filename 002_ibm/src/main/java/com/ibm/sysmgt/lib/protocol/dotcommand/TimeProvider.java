/*
 * Reads and sets the service processor's clock over the session's connection. Reads send a clock
 * query, check the reply, and decode its data with SPClock; writes encode the Calendar with
 * SPClock and send it as the clock command's data.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.libconfig.TimeProviderInterface;

import java.util.Calendar;

/**
 * The service processor's clock over dot-commands (SPC_SP_CLOCK, in SPClock's format).
 */
public class TimeProvider implements TimeProviderInterface
{
    protected final DCCommSession session;

    protected final SPClock clock;

    public TimeProvider(DCCommSession _session)
    {
        session = _session;
        clock = new SPClock(_session.getBase());
    }

    public Calendar getTimeAndDate() throws SPException
    {
        byte[] cmd = session.getBase().sendCommand(CommandFormatter.format(Commands.SPC_SP_CLOCK));
        if (!CommandFormatter.sameCommand(Commands.SPC_SP_CLOCK, cmd) || !CommandFormatter.validate(cmd))
        {
            throw new CmdFailedException("reading the service processor clock failed");
        }
        // When the reply data is shorter than SPClock.LENGTH, getCalendar returns null instead of
        // throwing.
        return clock.getCalendar(CommandFormatter.getData(cmd));
    }

    public boolean setTimeAndDate(Calendar c) throws SPException
    {
        // A reply that fails validation gives false, not an exception.
        return CommandFormatter.validate(session.getBase().sendCommand(
            CommandFormatter.format(true, Commands.SPC_SP_CLOCK, clock.getBytes(c))));
    }
}
