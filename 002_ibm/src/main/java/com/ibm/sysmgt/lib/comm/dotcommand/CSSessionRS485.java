/*
 * Gateway state in which raw RS485 commands go to the base's stateSendRS485Command.
 * setRS485SessionInactive returns to CSSessionOpen without calling a hook. logoff logs a warning,
 * runs stateLogoff and then closes the session.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.util.debug.ASMLog;

/*
 * 		the session is being used as a gateway to the RS485 bus
 */

class CSSessionRS485 extends CSSession {
	
	protected static CSSession instance = null;
	
    static CSSession getInstance(){
        if(null == instance){
            instance = new CSSessionRS485();
        }
        return instance;
    }
    
    protected CSSessionRS485(){
        super(CONNECTION_STATE_RS485SESSION);
    }
    
    /**
     * Of the CSSession states shown, only this one forwards RS485 commands, and it returns the
     * hook's response bytes as they are.
     */
    public byte[] sendRS485Command(DotCmdBase base, byte[] cmd) throws SPCommException{
    	return base.stateSendRS485Command(cmd);
    }

    public void setRS485SessionInactive(DotCmdBase base) throws SPCommException{
        base.setConnectionState(CSSessionOpen.getInstance());
    }

    public void logoff(DotCmdBase base) throws SPException{
        ASMLog.warning.println("LIB - COMM.DC -- CSSessionRS485.logoff()" +
        " closing a connection while being used as a gateway.");
        // If stateLogoff throws, the state stays RS485 because the switch below is never reached.
        base.stateLogoff();
        // This lands in CSSessionClosed, the closed state of the session sequence.
        base.setConnectionState(CSSessionClosed.getInstance());
    }

    public boolean testConnection(DotCmdBase base){
    	return base.stateTestConnection();
    }
}
