/*
 * Session base that routes each public operation through its current state object, passing itself
 * so the state can call back the matching abstract state* hook and install the next state.
 * Subclasses supply the hooks that talk to the device, and the state objects decide which calls
 * are legal and in what order. The stepwise path runs openDestination, sendUserid, sendPassword
 * and connect, while logon reaches the open state in a single call.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCommClient;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;

abstract class CmdBaseSession extends DotCmdBase {

	/**
	 * constructor
	 *@param _connectionState
	 */
	protected CmdBaseSession(CSSession _connectionState){
		super(_connectionState);
	}

	abstract void                           stateOpenDestination(Object ds) throws SPException;
	
	/**
	 * The cast is needed because sendUserid is a CSSession step; if the current state is not a
	 * CSSession, the cast throws ClassCastException. sendPassword and connect below follow the
	 * same rule.
	 */
	public void                             sendUserid(String userid) throws SPException{
		((CSSession)getConnectionState()).sendUserid(this,userid);
	}

	abstract void                           stateSendUserid(String userid) throws SPException;
	
	public void                             sendPassword(String password) throws SPException{
		((CSSession)getConnectionState()).sendPassword(this,password);
	}

	abstract void                           stateSendPassword(String password) throws SPException;
	
	public void                             connect() throws SPException{
		((CSSession)getConnectionState()).connect(this);
	}

	abstract void                           stateConnect() throws SPException;

    /**
     * Only this single-command send is synchronized on the session, so concurrent calls to it run
     * one at a time.
     */
    public synchronized byte[]              sendCommand(byte[] cmd) throws SPCommException{
    	return getConnectionState().sendCommand(this,cmd);
    }
    
    public void                             sendCommand(byte[][] cmd, SPCommException[] exc){
    	getConnectionState().sendCommand(this,cmd,exc);
    }
    
    public byte[]                           sendRS485Command(byte[] cmd) throws SPCommException{
    	return getConnectionState().sendRS485Command(this,cmd);
    }

    public void                             logon() throws SPException{
    	getConnectionState().logon(this);
    }

    public void                             logoff() throws SPException{
    	getConnectionState().logoff(this);
    }

    // Commands
    abstract public void                    stateLogon() throws SPException;
    
    abstract public void                    stateLogoff() throws SPException;
    
    // close the connection to the current device
    public void                 resetConnection(){
    	getConnectionState().resetConnection(this);
    }
    
    abstract public void 			stateResetConnection();
    
    abstract public byte[]          stateSendCommand(byte[] cmd) throws SPCommException;
    
    abstract public byte[]          stateSendRS485Command(byte[] cmd) throws SPCommException;
    
    public void                     setRS485SessionActive() throws SPCommException{
    	getConnectionState().setRS485SessionActive(this);
    }
    
    public void                     setRS485SessionInactive() throws SPCommException{
    	getConnectionState().setRS485SessionInactive(this);
    }

	/**
	 * Reads the field inherited from DotCmdBase, which setConnectionState replaces on each
	 * transition.
	 */
	public ConnectionState getConnectionState() {
		return connectionState;
	}

	/**
	 * Returns the state being replaced so a caller can restore it; the new value is stored without
	 * any check.
	 */
	public ConnectionState setConnectionState(ConnectionState _connectionState) {
		ConnectionState temp = getConnectionState();
		this.connectionState = _connectionState;
		return temp;
	}

	// event listeners - do nothing for now
	public boolean addClient(SPCommClient _client){
		return true;
	}
	public boolean removeClient(SPCommClient _client){
		return true;
	}
	
	public byte getManagementHardwareFamily(){
		return 1;
	}

	public abstract boolean setTimeout(int timeout);
	public abstract int getTimeout();

	
	// get packet buffer size
	public abstract int bufferSize();
}
