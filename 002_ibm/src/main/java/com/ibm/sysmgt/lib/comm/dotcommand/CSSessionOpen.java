/*
 * Open state, where commands pass straight through to the base's stateSendCommand hooks and to
 * stateTestConnection. logoff runs stateLogoff before switching to CSSessionClosed.
 * setRS485SessionActive swaps to CSSessionRS485 without calling any hook on the base.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;

/*
 *      the session is open, commands are passed through
 */

class CSSessionOpen extends CSSession {
	
        protected CSSessionOpen(){
            super(CONNECTION_STATE_OPEN);
        }
        
        /**
         * One instance is shared by all sessions; it is created on the first getInstance call and
         * reused after that.
         */
        protected static CSSession instance = null;
        
        static CSSession getInstance(){
            if(null == instance){
                instance = new CSSessionOpen();
            }
            return instance;
        }
        
        public byte[]    	 	sendCommand(DotCmdBase base, byte[] cmd) throws SPCommException{
            return base.stateSendCommand(cmd);
        }
        
        /**
         * In this batch form, failures come back through exc rather than as a thrown exception,
         * because the signature declares none.
         */
        public void                sendCommand(DotCmdBase base, byte[][] cmd, SPCommException[] exc){
            base.stateSendCommand(cmd,exc);
        }
        
        public void                 logoff(DotCmdBase base) throws SPException{
            base.stateLogoff();
            base.setConnectionState(CSSessionClosed.getInstance());
        }
        
        public boolean              testConnection(DotCmdBase base){
            return base.stateTestConnection();
        }
        
        public void                 setRS485SessionActive(DotCmdBase base) throws SPCommException{
            base.setConnectionState(CSSessionRS485.getInstance());
        }
        
    }
