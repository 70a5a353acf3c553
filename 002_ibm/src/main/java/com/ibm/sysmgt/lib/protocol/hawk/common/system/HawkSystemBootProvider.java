/*
 * Handles reboot requests on Hawk systems, where the only action supported is an immediate reboot,
 * which is carried out by sending a system reset command through the session's command base.
 * Shutdown-first reboot and both PXE boot flag methods always throw CmdUnsupportedException, so
 * callers must be ready for that exception instead of a false result.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgSystemResetRequest;
import com.ibm.sysmgt.lib.system.boot.SystemBootProviderInterface;

/*
 * Implementation of the system boot provider for Hawk-based platforms.
 * Wraps the underlying commands to perform the system boot functions.
 */
public class HawkSystemBootProvider implements SystemBootProviderInterface {
    protected HawkCmdBase base;
    protected HawkCommSession session;

    public HawkSystemBootProvider(CommSession _session) {
        session = (HawkCommSession)_session;
        base = (HawkCmdBase)session.getCommProvider();
    }

    public boolean wSPRebootWithShutdown() throws SPException {
        throw new CmdUnsupportedException();        
    }

    public boolean wSPRebootNow() throws SPException {
        // reboot is done as a system reset
        MsgSystemResetRequest command = new MsgSystemResetRequest();
        base.sendCommand(command);
        // The true result only means the reset command was sent without an exception.
        return true;
    }

    public boolean getPXEBootFlag() throws SPException {
        throw new CmdUnsupportedException();
    }

    public boolean setPXEBootFlag(boolean pxeBoot) throws SPException {
        throw new CmdUnsupportedException();
    }
}
