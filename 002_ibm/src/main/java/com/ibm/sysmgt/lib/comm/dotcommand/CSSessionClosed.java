/*
 * Closed state of the stepwise session. logon runs the base's stateLogon and jumps to
 * CSSessionOpen, while openDestination starts the route through CSSessionConnected. Each hook runs
 * before the state swap, so a hook that throws leaves the session closed.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPException;

class CSSessionClosed extends CSSession{
	protected static CSSession instance = null;
	
    static CSSession getInstance(){
        if(null == instance){
            instance = new CSSessionClosed();
        }
        return instance;
    }
    
    protected CSSessionClosed(){
        super(CONNECTION_STATE_CLOSED);
    }
    
    public void                 logon(DotCmdBase base) throws SPException{
        base.stateLogon();
        base.setConnectionState(CSSessionOpen.getInstance());
    }
    
    void                         openDestination(DotCmdBase base, Object obj) throws SPException{
    	((CmdBaseSession)base).stateOpenDestination(obj);
        base.setConnectionState(CSSessionConnected.getInstance());
    }

}
