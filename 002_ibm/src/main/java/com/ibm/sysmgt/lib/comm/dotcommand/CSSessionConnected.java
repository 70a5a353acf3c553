/*
 * Connected state of the stepwise login. sendUserid casts the base to CmdBaseSession, runs its
 * stateSendUserid hook and only then moves to CSSessionUserid, so a rejected userid keeps this
 * state.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPException;

class CSSessionConnected extends CSSession {
	
	protected static CSSession instance = null;
	
    static CSSession getInstance(){
        if(null == instance){
            instance = new CSSessionConnected();
        }
        return instance;
    }
    
    protected CSSessionConnected(){
        super(CONNECTION_STATE_CONNECTED);
    }
    
    void                         sendUserid(DotCmdBase base, String userid) throws SPException{
    	((CmdBaseSession)base).stateSendUserid(userid);
        base.setConnectionState(CSSessionUserid.getInstance());
    }
  
}
