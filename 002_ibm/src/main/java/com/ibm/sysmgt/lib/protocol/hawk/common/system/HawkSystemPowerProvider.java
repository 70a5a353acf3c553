/*
 * Powers a Hawk system on or off right away by sending a power command through the session's
 * command base with a flag byte, 1 for on and 0 for off. Every other power operation, such as
 * delayed or scheduled power-on, power-on time settings and shutdown before power-off, always
 * throws CmdUnsupportedException. The two working calls return true once the command is sent
 * without an exception.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgPowerOnOffRequest;
import com.ibm.sysmgt.lib.system.power.SystemPowerProviderInterface;

import java.util.Calendar;

/*
 * Implementation of the system power provider for Hawk-based platforms.
 * Wraps the underlying commands to perform the system power functions.
 */
public class HawkSystemPowerProvider implements SystemPowerProviderInterface {
    protected HawkCmdBase base;
    protected HawkCommSession session;

    public HawkSystemPowerProvider(CommSession _session) {
        session = (HawkCommSession)_session;
        this.base = (HawkCmdBase) session.getCommProvider();
    }

    public int rSPPowerOffDelay() throws SPException {
        throw new CmdUnsupportedException();
    }

    public Calendar rSPPowerOnTime() throws SPException {
        throw new CmdUnsupportedException();
    }

    public boolean wSPPowerOnTime(Calendar c) throws SPException {
        throw new CmdUnsupportedException();
    }

    public boolean wSPPowerOnDate(Calendar c) throws SPException {
        throw new CmdUnsupportedException();
    }

    public boolean clearSPPowerOnTime() throws SPException {
        throw new CmdUnsupportedException();
    }

    public boolean wSPPowerOffWithShutdown() throws SPException {
        throw new CmdUnsupportedException();
    }

    public boolean wSPPowerOffNow() throws SPException {
        // Flag byte 0 asks for power off.
        MsgPowerOnOffRequest command = new MsgPowerOnOffRequest((byte)0);
        base.sendCommand(command);
        return true;
    }

    public boolean wSPPowerOnHoldCPU() throws SPException {
        throw new CmdUnsupportedException();
    }

    public boolean wSPPowerOnNow() throws SPException {
        // Flag byte 1 asks for power on.
        MsgPowerOnOffRequest command = new MsgPowerOnOffRequest((byte)1);
        base.sendCommand(command);
        return true;
    }

    public boolean wSPPowerOnWithDelay(int numberOfMinutes) throws SPException {
        throw new CmdUnsupportedException();
    }
}
