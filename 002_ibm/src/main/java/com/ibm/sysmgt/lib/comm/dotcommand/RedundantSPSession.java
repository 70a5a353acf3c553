/*
 * Presents the redundant service processor as its own session on top of a RedundantSPBase. Its
 * supported commands are the parent session's commands that fall under the redundant-target
 * prefix, or an empty set when the parent lacks the redundant-slot command. SP type, login
 * permissions, machine type/model and UUID all come straight from the parent session, so the
 * matching init hooks are left empty.
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.MachineTypeModel;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.util.debug.ASMLog;

public class RedundantSPSession extends DCCommSession {

// variables

	protected final RedundantSPBase base;

// constructor

    public RedundantSPSession ( RedundantSPBase _base )
	{
		super ( _base );	
        base = _base;
	}

// accessors

    public synchronized int               getConnectedSPType()           { return base.session.getConnectedSPType(); }

// mutators
    
	protected void initSupportedCommands () throws SPException {
	    StringBuffer sb = null;
	    
	    if ( ASMLog.getVerboseEnabled () ) ASMLog.verbose.println ( "LIB - COMM.DC -- RedundantSPSession.initSupportedCommands() entered." );
	    SupportedCommands parentSupported = base.session.getSupportedCommands ( );
	    // A missing redundant slot is logged, not thrown; the session still initializes, just with
	    // an empty command set.
	    if ( !parentSupported.isSupportedCommand ( Commands.MM_REDUNDANT_SLOT )  )
	    {
	        sb = new StringBuffer ( );
            ASMLog.error.println ( "LIB - COMM.DC -- RedundantSPSession.initSupportedCommands() parent does not support redundant slot." );
	        supported = new SupportedCommands ( );
	    }
	    else {
	        if ( ASMLog.getVerboseEnabled () ) ASMLog.verbose.println ( "LIB - COMM.DC -- RedundantSPSession.initSupportedCommands() querying subset." );
	        // The subset holds only the parent's commands that are reachable through the
	        // redundant-target prefix.
	        supported =  SupportedCommands.getSupportedCommandsSubset ( parentSupported,
	                                                                    Commands.MM_REDUNDANT_TARGET_PREFIX );
            if ( ASMLog.getInfoEnabled () ) ASMLog.info.println ( "LIB - COMM.DC -- RedundantSPSession.initSupportedCommands() successfully querying subset." );
	    }
	    
		// Set on both branches, so initialization counts as done even when the set is empty.
		bSupportedCommandsInitialized = true;
	} // initSupportedCommands()

    public byte                           getCurrentLoginPermissions() throws SPException
    {
        return base.session.getCurrentLoginPermissions();
    }    

	/**
	 * Return the machine type/model of the parent session.
	 */
	 public synchronized MachineTypeModel  getMachineTypeModel() throws SPException
	 {
	     return base.session.getMachineTypeModel();
	 }
	    
	 /**
	  * Nothing is cached here because getMachineTypeModel reads from the parent each time.
	  */
	 protected void                        initMachineTypeModel() throws SPException
	 {
	     // empty
	 }
 
    public synchronized byte[]                   getUUID() throws CmdUnsupportedException
    {
        return base.session.getUUID();
    }
	 
	 /**
	  * Empty for the same reason: getUUID delegates to the parent session.
	  */
	 protected void                        initUUID()
	 {
	     // empty
	 }
}
