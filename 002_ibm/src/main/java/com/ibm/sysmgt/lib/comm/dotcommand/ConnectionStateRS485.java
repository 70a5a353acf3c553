/*
 * Gateway state that accepts both ordinary commands and raw RS485 commands, forwarding each to the
 * base's matching hook. setRS485SessionInactive runs its hook and returns to ConnectionStateOpen.
 * logoff logs a warning, runs stateLogoff and closes the session.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

public class ConnectionStateRS485 extends ConnectionState{
    protected static ConnectionState instance = null;

    protected ConnectionStateRS485(){
        super(ConnectionState.CONNECTION_STATE_RS485SESSION);
    }

    public static ConnectionState getInstance(){
        if(null == instance){
            instance = new ConnectionStateRS485();
        }
        return instance;
    }

    public byte[] sendCommand(DotCmdBase base, byte[] cmd) throws SPCommException{
        return base.stateSendCommand(cmd);
    }

    public void sendCommand(DotCmdBase base, byte[][] cmd, SPCommException[] exc){
        base.stateSendCommand(cmd,exc);
    }

    public byte[] sendRS485Command(DotCmdBase base, byte[] cmd) throws SPCommException{
        return base.stateSendRS485Command(cmd);
    }

    public void setRS485SessionInactive(DotCmdBase base) throws SPCommException{
        // If this hook throws, the session stays in gateway mode and keeps accepting RS485
        // commands.
        base.stateSetRS485SessionInactive();
        base.setConnectionState(ConnectionStateOpen.getInstance());
    }

    public void logoff(DotCmdBase base) throws SPException{
        ASMLog.warning.println("LIB - COMM.DC -- ConnectionStateRS485.logoff() closing a connection while being used as a gateway.");
        // The warning is printed even when stateLogoff then fails, and such a failure leaves the
        // state unchanged.
        base.stateLogoff();
        base.setConnectionState(ConnectionStateClosed.getInstance());
    }
}
