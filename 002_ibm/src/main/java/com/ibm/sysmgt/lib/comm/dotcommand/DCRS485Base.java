package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.CommAlreadyOpenException;
import com.ibm.sysmgt.lib.exception.CommSessionStateException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.comm.RemoteFormatter;
import com.ibm.util.IntelByteBuffer;
import com.ibm.util.debug.ASMLog;

/**
 * Session to a device reached over the RS485 bus through a parent session acting as the gateway.
 * Commands go through parentBase.
 */
public class DCRS485Base extends CmdBaseSession{
	protected DCCommSession parentSession;
	protected DotCmdBase parentBase;
	
    // login info, resent when logging on again
    protected String userid = null;
    /**
     * Kept so a later logon can resend them.
     */
    protected String password = null;
    
    // keys for user/pw 
    protected byte[] pwKey = null;
    protected DeviceTableEntry targetEntry = null;
    
	public DCRS485Base(DCCommSession _parentSession, DeviceTableEntry _targ){
		super(CSSession.getDefaultInstance());
		parentSession = _parentSession;
		parentBase = (DotCmdBase)parentSession.getBase();
		targetEntry = _targ;
	}
	
    /**
     * Prepends this layer to the parent's stack. For example, parent [a, b] gives [1025, a, b].
     */
    public int[] getConnectionStack(){
    	int[] underlying = parentBase.getConnectionStack();
    	int prop = 1025;
    	int[] stack = new int[underlying.length+1];
    	stack[0] = prop;
    	for(int i=0;i<underlying.length;i++){
    		stack[i+1] = underlying[i];
    	}
    	return stack;
    }


	// Sets userid and password
    public void setUserid(String _userid){
        userid = _userid;
    }
    
    public void setPassword(String _password){
        password = _password;
    }

    // the sending 27 code  should already have been in place in SPConnection
    // when we get here, but we'll do it locally
    public void stateLogon() throws SPException{
        try{
            DCSysInterconnectFactory.do27Read(parentSession);
            stateOpenDestination(null);
            stateSendUserid(userid);
            stateSendPassword(password);
            stateConnect();
        }catch(SPException spe){
            // don't leave things hanging open if we can't get logged on
            ASMLog.warning.println("LIB -- DC.COMM DCRS485Base.stateLogon() Caught "+spe);
            try{
                // Logs off so the parent does not stay in gateway mode. Only SPCommException from
                // this is swallowed; any other SPException escapes in place of spe.
                stateLogoff();
            }catch(SPCommException spe1){
                ASMLog.verbose.println("LIB -- DC.COMM DCRS485Base.stateLogon()  Caught "+spe1+" while logging off in the error path. ");
            }
            
            throw(spe);
        }
    }
    
    
    public void                             openDestination() throws SPException{
		((CSSession)getConnectionState()).openDestination(this,null);
	}

	void                         stateOpenDestination(Object obj) throws SPException{
		// The login must succeed before the parent is switched to gateway mode. The switch also
		// requires the parent to be in its open state.
		sendLogin();	
		parentBase.setRS485SessionActive();
	}

    protected void sendLogin()throws SPException{
        byte[] resp = null;
        // write of SPC_PRIMARY_SP_ACCESS = 27
        // parm Name + ("\0"/ 0x00/ null) +
        //      + FRU + null
        //      + serial + null
        resp = parentBase.sendCommand(CommandFormatter.format(true, Commands.SPC_RS485_PRIMARY_SP_ACCESS, getLoginParm(targetEntry)));
            
        if(!CommandFormatter.validate(resp)){
            ASMLog.error.println("DCRS485Base.sendLogin() login write rejected. ");
            throw new CmdInvalidException();
        }

        // short pause between the 27 write and the userid/password exchange
        try{
            // Catching the interrupt clears the thread's interrupt flag, and it is not restored.
            Thread.sleep(100);
        }catch(InterruptedException ie){
            ASMLog.warning.println(
                "RS485Base::openDestination() Interrupted while sleeping after sending 27 write. ");
        }
    }
    
    public void                             stateSendUserid(String userid) throws SPException{
        byte[] result = null;

        result = RemoteFormatter.getSendUserID(userid);
		result = parentBase.sendRS485Command(result);
		
        CommandFormatter.validate(result);

		// key = first two bytes of response body
        pwKey = new byte[2];
        result = CommandFormatter.getData(result);
        // The response data must hold at least 2 bytes, or this throws
        // ArrayIndexOutOfBoundsException.
        pwKey[0] = result[0];
        pwKey[1] = result[1];
        
        // store uid for future use
        this.userid = userid;
        setUserid(userid);
    }

    void                           stateSendPassword(String password) throws SPException{
        byte[] cmd = null;

        // This must follow stateSendUserid, because pwKey is set there.
        cmd = RemoteFormatter.getSendPassword(password, pwKey);
        if(!RemoteFormatter.validatePasswordResponse(parentBase.sendRS485Command(cmd))){
            ASMLog.error.println("RS485Base.sendPassword: password send failed.");
            throw new CommSessionStateException("RS485Base.sendPassword: password send failed.");
        }
        
        // store password for future use
        setPassword(password);
    }

    void                stateConnect() throws SPException{
    	// nop
    }
    
    public byte[]                   stateSendCommand(byte[] cmd) throws SPCommException{
    	// Ordinary commands go through the parent's RS485 path, so they work only while the parent
    	// is in gateway mode.
    	return parentBase.sendRS485Command(cmd);
    }
    


    public byte[]                   sendRS485Command(byte[] cmd) throws SPCommException{
		// This session cannot itself act as a gateway.
		throw new CommAlreadyOpenException("DCRS485Base.sendRS485Command() cannot send directly to RS485 bus.");
	}

	public byte[]                   stateSendRS485Command(byte[] cmd) throws SPCommException{
		throw new CommAlreadyOpenException("DCRS485Base.stateSendRS485Command() cannot send directly to RS485 bus. ");
	}

    // close the connection to the current device
    public void                             stateResetConnection(){
    	// we are closed anyway, just make sure we are logged off
        try{
        	// Failures are logged, and the reset continues.
        	stateLogoff();
        }catch(SPException spe){
            // not much we can do about a failure here
            ASMLog.warning.println("RS485Base.resetConnection() Caught "+spe);
        }
        // recycle our keys
        pwKey = null;
    }

    public void                             stateLogoff() throws SPException{
        try{
            // do the gateway stuff
            parentBase.sendRS485Command(RemoteFormatter.getLogoff());
        }finally{
            // tell our parent to leave gateway mode
            parentBase.setRS485SessionInactive();
        }
    }

    public int bufferSize(){
    	return parentBase.bufferSize();
    }
    
    public boolean setTimeout(int _timeout){
    	// not supported
    	return false;
    }

    // get the current timeout value, not supported
    public int getTimeout(){
        return 0;
    }
    
    protected static byte[] getLoginParm(DeviceTableEntry entry){
        // Three zero-terminated strings, one terminator each. For example, "AB", "C" and "DE" give
        // 2+1+2+3 = 8 bytes. The size uses String.length, so one byte per character is assumed,
        // and a null field throws NullPointerException.
        byte[] flat = new byte[entry.getName().length()+entry.getFru().length()+entry.getSerialNumber().length()+3];
        int offset = 0;
        IntelByteBuffer.WriteASCIIZ(flat, entry.getName(),offset);
        offset += entry.getName().length()+1;
        IntelByteBuffer.WriteASCIIZ(flat, entry.getFru(),offset);
        offset += entry.getFru().length()+1;
        IntelByteBuffer.WriteASCIIZ(flat, entry.getSerialNumber(),offset);
        return flat;
    }

}
