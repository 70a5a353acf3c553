/*
 * Routes dot commands to the redundant service processor through another session's connection,
 * wrapping each outgoing command in the redundant-target prefix and stripping that prefix from
 * each reply. The wrapped session must support the failover-disable command, or construction
 * fails. Logon, logoff and reset do nothing, and timeout, buffer size and hardware family come
 * from the underlying base.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CommResourceException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.util.debug.ASMLog;

public class RedundantSPBase extends DotCmdBase {

// variables

	protected final SPCmdBase		spbase;
	/**
	 * Package-visible so RedundantSPSession can forward its identity and permission queries to the
	 * parent session.
	 */
	final DCCommSession session;
	
	protected String logPrefix = "LIB - COMM.DC -- RedundantSPBase";
	
// constructor
	
	public RedundantSPBase ( DCCommSession _session ) throws CommResourceException {
		// Starts open, since this layer never performs its own logon.
		super ( ConnectionStateOpen.getInstance ( ) );
		session = _session;
		// The check runs before spbase is assigned, so an unsupported session aborts construction
		// with no base captured.
		if ( !session.getSupportedCommands ().isSupportedCommand ( Commands.MM_DISABLE_FAILOVER ) )
			throw new CommResourceException ( "Redundant SP is not supported" );
		spbase = session.getBase ();		
	}
	
// accessors
	
	public SPCmdBase getUnderlyingBase ( ) { return spbase; }
    /**
     * The result is the underlying base's stack with this layer's value added in front, so a
     * one-entry underlying stack yields two entries.
     */
    public int[]     getConnectionStack ( )
    {
        // this layer sits on top of the underlying base's stack
        int[] underlying = ((DotCmdBase) spbase).getConnectionStack();
        int   prop       = 0x00001000;
        int[] stack      = new int[ underlying.length + 1 ];
        
        stack[ 0 ] = prop;
        for (int i = 0; i < underlying.length; i++) stack[ i + 1 ] = underlying[ i ];
        
        return stack;
    }
	
// mutators - logon/logoff requests are ignored

	public void stateLogon ( ) throws SPException { }
	public void stateLogoff ( ) throws SPException { }
    public void stateResetConnection() { }

	public byte[] stateSendCommand(byte[] cmd) throws SPCommException
	{
	    byte[] dotcmd = CommandFormatter.addDotCmdPrefix ( cmd, Commands.MM_REDUNDANT_TARGET_PREFIX );
	    dotcmd = spbase.sendCommand ( dotcmd );
	    try
	    {
	        // A reply without the expected prefix is logged and then turned into an
	        // SPCommException.
	        cmd = CommandFormatter.removeDotCmdPrefix ( dotcmd, Commands.MM_REDUNDANT_TARGET_PREFIX );
	    }
	    catch (DataInvalidException dix)
	    	{ ASMLog.error.println(logPrefix + ".stateSendCommand() removing prefix caught:" + dix );
	    	  throw new SPCommException(logPrefix + " removing prefix failed: " + dix); }
	    return cmd;
	}
	
	/**
	 * Replies overwrite the caller's cmd array in place; if stripping a reply fails, that slot
	 * keeps the command that was sent.
	 */
	public void stateSendCommand(byte[][] cmd, SPCommException[] exc)
	{
	    // prefix each command, send them, then strip the prefix from each response
	    byte[][] dotcmd = new byte[ cmd.length ][];
	    int i = 0;
	    for (i = 0; i < cmd.length; i++ ) 
	        dotcmd[ i ] = CommandFormatter.addDotCmdPrefix ( cmd[ i ], Commands.MM_REDUNDANT_TARGET_PREFIX );
	    spbase.sendCommand(dotcmd, exc);
	    for (i = 0; i < dotcmd.length; i++ )
	    {
	        try
	        {
	            cmd[ i ] = CommandFormatter.removeDotCmdPrefix ( dotcmd[ i ], Commands.MM_REDUNDANT_TARGET_PREFIX );
	        }
	        catch (DataInvalidException dix)
    	        { ASMLog.error.println(logPrefix + ".stateSendCommand() removing prefix caught:" + dix );
    	          // Only fills an empty slot, so any error the underlying send already reported is
    	          // kept.
    	          if (exc[ i ] == null) exc[ i ] = new SPCommException(logPrefix + " removing prefix failed: " + dix); }
	    }

	}
	/**
	 * Sent without the redundant prefix.
	 */
	public byte[] stateSendRS485Command(byte[] cmd) throws SPCommException {   return spbase.sendRS485Command(cmd);  }

	
// drivers

	public byte getManagementHardwareFamily ( ) { return spbase.getManagementHardwareFamily(); }
	public boolean setTimeout ( int _timeout ) { return ( (DotCmdBase)spbase ).setTimeout(_timeout); }
	public int getTimeout ( ) { return ( (DotCmdBase)spbase ).getTimeout(); }
	public int bufferSize ( ) { return spbase.bufferSize(); }
}
