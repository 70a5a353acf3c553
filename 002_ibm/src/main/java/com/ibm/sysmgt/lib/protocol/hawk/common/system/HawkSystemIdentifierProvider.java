package com.ibm.sysmgt.lib.protocol.hawk.common.system;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.HawkCommSession;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgLedRequest;
import com.ibm.sysmgt.lib.system.SystemIdentifierInterface;
import com.ibm.util.debug.ASMLog;

/**
 * Implementation of the system identifier provider for Hawk-base platforms.
 * Wraps the underlying commands to perform the system identifier functions.
 */
public class HawkSystemIdentifierProvider implements SystemIdentifierInterface {
    protected HawkCmdBase base;
    protected HawkCommSession session ;

    public HawkSystemIdentifierProvider(CommSession _session) {
	  this.session = (HawkCommSession) _session;
        this.base = (HawkCmdBase)session.getCommProvider();
    }

    /**
     * -1 means the state cannot be read. setBlueLightState still works.
     */
    public int getBlueLightState() throws SPException {
        // Hawk platforms do not support this
        return -1;
    }

    /**
     * State 0 is off, 1 is on and 2 is blink. Any other value returns false without sending
     * a command.
     */
    public boolean setBlueLightState(int state) throws SPException {
        MsgLedRequest req = null;
        
        switch(state) {
        case 0: req = new MsgLedRequest(MsgLedRequest.LED_ID_IDENT, MsgLedRequest.LED_STATE_OFF); break;
        case 1: req = new MsgLedRequest(MsgLedRequest.LED_ID_IDENT, MsgLedRequest.LED_STATE_ON);  break;
        case 2: req = new MsgLedRequest(MsgLedRequest.LED_ID_IDENT, MsgLedRequest.LED_STATE_BLINK); break;
        default: return false;
        }

        // Communication failures are logged and rethrown. Other SPExceptions propagate without
        // logging.
        try {
            base.sendCommand(req);
        } catch (SPCommException spce) {
            ASMLog.error.println("HawkSystemIdentifierProvider:setBlueLightState caught exception " + spce);
            throw spce;
        }
        
        return true;
    }

}
