/*
 * Password-sent state: connect runs the CmdBaseSession stateConnect hook and then opens the
 * session by moving to CSSessionOpen, the last step of the userid, password, connect sequence.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPException;

class CSSessionPassword extends CSSession {
	
	protected static CSSession instance = null;
	
    static CSSession getInstance(){
        if(null == instance){
            instance = new CSSessionPassword();
        }
        return instance;
    }
    
    protected CSSessionPassword(){
        super(CONNECTION_STATE_PASSWORD);
    }
    
    void                connect(DotCmdBase base) throws SPException{
    	((CmdBaseSession)base).stateConnect();
        base.setConnectionState(CSSessionOpen.getInstance());
    }

}
