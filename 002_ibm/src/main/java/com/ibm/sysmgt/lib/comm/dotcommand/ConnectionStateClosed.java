/*
 * Closed state of the single-step connection: logon runs the base's stateLogon and, if that
 * returns without throwing, moves to ConnectionStateOpen. Every other call falls back to the
 * ConnectionState refusals.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPException;

public class ConnectionStateClosed extends ConnectionState{
    protected static ConnectionState instance = null;

    protected ConnectionStateClosed(){
        super(ConnectionState.CONNECTION_STATE_CLOSED);
    }

    public static ConnectionState getInstance(){
        if(null == instance){
            instance = new ConnectionStateClosed();
        }
        return instance;
    }

    public void logon(DotCmdBase base) throws SPException{
        base.stateLogon();
        base.setConnectionState(ConnectionStateOpen.getInstance());
    }
}
