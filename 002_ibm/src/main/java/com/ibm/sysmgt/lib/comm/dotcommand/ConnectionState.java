/*
 * Base of the connection state objects. Each operation defaults to refusing with a
 * CommSessionStateException, and each concrete state overrides only the calls legal in it, running
 * the base's hook and then installing the next state. resetConnection is the one operation
 * implemented for every state here, dropping the session to ConnectionStateClosed. Subclasses pass
 * one of the CONNECTION_STATE codes, which getState returns.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;

public abstract class ConnectionState {
    // states of possible connections

    public static final int CONNECTION_STATE_CONNECTED      = 0x01;
    public static final int CONNECTION_STATE_USERID         = 0x02;
    public static final int CONNECTION_STATE_PASSWORD       = 0x03;
    public static final int CONNECTION_STATE_OPEN           = 0x04;
    public static final int CONNECTION_STATE_CLOSED         = 0x05;
    public static final int CONNECTION_STATE_RS485SESSION   = 0x06;

    /**
     * Set once from the subclass constructor and exposed through getState.
     */
    protected final int state;

    protected ConnectionState(int _state){
        state = _state;
    }

    public byte[] sendCommand(DotCmdBase base, byte[] cmd) throws SPCommException{
        throw new CommSessionStateException("invalid state to send commands: "+this);
    }

    /**
     * No exception is thrown here. Instead, every slot of exc receives the same exception object,
     * and a null exc means the failure goes unreported. For a three-command batch, exc[0], exc[1]
     * and exc[2] all reference one instance.
     */
    public void sendCommand(DotCmdBase base, byte[][] cmd, SPCommException[] exc){
        if(null != exc){
            CommSessionStateException csse = new CommSessionStateException("invalid state to send commands: "+this);
            for(int i=0;i<exc.length;i++){
                exc[i] = csse;
            }
        }
    }

    public byte[] sendRS485Command(DotCmdBase base, byte[] cmd) throws SPCommException{
        throw new CommSessionStateException("invalid state to send commands: "+this);
    }

    public void setRS485SessionActive(DotCmdBase base) throws SPCommException{
        throw new CommSessionStateException("invalid state to start RS485 session: " +this);
    }

    public void setRS485SessionInactive(DotCmdBase base) throws SPCommException{
        throw new CommSessionStateException("invalid state to end RS485 session: "+this);
    }

    public void logon(DotCmdBase base) throws SPException{
            throw new CommSessionStateException("invalid state to logon: "+this);
    }

    public void logoff(DotCmdBase base) throws SPException{
        throw new CommSessionStateException("invalid state to logoff: "+this);
    }

    public boolean testConnection(DotCmdBase base) throws SPException{
        throw new CommSessionStateException("invalid state to test: "+this);
    }

    // close the connection to the current device
    public void resetConnection(DotCmdBase base){
        // The hook runs first and the switch to ConnectionStateClosed follows, whatever the
        // current state, unless a subclass overrides this method.
        base.stateResetConnection();
        base.setConnectionState(ConnectionStateClosed.getInstance());
    }

    public int getState(){
        return state;
    }

}
