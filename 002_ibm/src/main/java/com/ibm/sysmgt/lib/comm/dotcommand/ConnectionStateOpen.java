/*
 * Open state in which commands pass through to the base's stateSendCommand hooks.
 * setRS485SessionActive runs stateSetRS485SessionActive before moving to ConnectionStateRS485, and
 * logoff runs stateLogoff before moving to ConnectionStateClosed.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;

public class ConnectionStateOpen extends ConnectionState{
    protected static ConnectionState instance = null;

    protected ConnectionStateOpen(){
        super(ConnectionState.CONNECTION_STATE_OPEN);
    }

    public static ConnectionState getInstance(){
        if(null == instance){
            instance = new ConnectionStateOpen();
        }
        return instance;
    }

    public byte[] sendCommand(DotCmdBase base, byte[] cmd) throws SPCommException{
        return base.stateSendCommand(cmd);
    }

    public void sendCommand(DotCmdBase base, byte[][] cmd, SPCommException[] exc){
        base.stateSendCommand(cmd,exc);
    }

    public void setRS485SessionActive(DotCmdBase base) throws SPCommException{
        // The hook runs before the swap, so if entering gateway mode fails the session stays open
        // and RS485 commands are still refused.
        base.stateSetRS485SessionActive();
        base.setConnectionState(ConnectionStateRS485.getInstance());
    }

    public void logoff(DotCmdBase base) throws SPException{
        base.stateLogoff();
        base.setConnectionState(ConnectionStateClosed.getInstance());
    }
}
