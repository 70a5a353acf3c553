/*
 * Userid-sent state: sendPassword runs the CmdBaseSession stateSendPassword hook and, once it
 * returns, advances to CSSessionPassword. That leaves connect as the one step before the session
 * is open.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPException;

class CSSessionUserid extends CSSession {
	
	protected static CSSession instance = null;
	
    static CSSession getInstance(){
        if(null == instance){
            instance = new CSSessionUserid();
        }
        return instance;
    }
    
    protected CSSessionUserid(){
        super(CONNECTION_STATE_USERID);
    }
    
    void       sendPassword(DotCmdBase base, String password) throws SPException{
    	((CmdBaseSession)base).stateSendPassword(password);
        base.setConnectionState(CSSessionPassword.getInstance());
    }

}
