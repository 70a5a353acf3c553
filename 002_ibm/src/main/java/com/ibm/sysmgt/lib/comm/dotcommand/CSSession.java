package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.SPException;

/**
 * State of a login session on a dot-command connection (CmdBaseSession): besides the plain
 * connection operations, the step-by-step login (open the destination, send the userid, send
 * the password, connect). Every step throws CommSessionStateException unless the state allows it.
 */
abstract class CSSession extends ConnectionState {

    protected CSSession(int _state) {
        super(_state);
    }

    /** The state a new session starts in: closed. */
    static CSSession getDefaultInstance() {
        return CSSessionClosed.getInstance();
    }

    void openDestination(DotCmdBase base, Object obj) throws SPException {
        throw new CommSessionStateException("invalid state to open a destination: " + this);
    }

    void sendUserid(DotCmdBase base, String userid) throws SPException {
        throw new CommSessionStateException("invalid state to send the userid: " + this);
    }

    void sendPassword(DotCmdBase base, String password) throws SPException {
        throw new CommSessionStateException("invalid state to send the password: " + this);
    }

    void connect(DotCmdBase base) throws SPException {
        throw new CommSessionStateException("invalid state to connect: " + this);
    }
}
