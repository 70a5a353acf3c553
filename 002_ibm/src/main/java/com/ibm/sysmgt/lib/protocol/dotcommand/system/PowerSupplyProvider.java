/*
 * Reports how many power supplies a system can hold and which ones count as installed. The count
 * is the number of supported power-supply VPD entries, cached after the first nonzero read.
 * Installed state is logical: the first slot is assumed installed, and the second is set only when
 * the redundant-supply query says redundancy is active.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.Commands;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.component.PowerSupplyProviderInterface;
import com.ibm.util.debug.ASMLog;

public class PowerSupplyProvider
		implements PowerSupplyProviderInterface {
	private SPCmdBase spComm = null;
	private SupportedCommands cmds = null;
	/**
	 * Zero means not yet read. A system that reports zero entries is queried again on every call.
	 */
	private int pMaxPS = 0;

	/**
	 * 
	 * @param session
	 */
	public PowerSupplyProvider(DCCommSession session) {
		this.spComm = session.getBase();
		this.cmds = session.getSupportedCommands();
	}

	/* (non-Javadoc)
	 * @see com.ibm.sysmgt.lib.system.component.PowerSupplyProviderInterface#numberOfPSPossible()
	 */
	public int numberOfPSPossible() throws SPException {
		// Without a supported-command list the count cannot be derived, so the call fails as
		// unsupported.
		if (cmds == null) {
			throw( new CmdUnsupportedException() );
		}
		if ( pMaxPS == 0 ) {
			if (cmds.isSupportedSubCommand(Commands.SPC_STAT_VPD_PS_BASE)) {
				pMaxPS = cmds.getNumberChildEntries(Commands.SPC_STAT_VPD_PS_BASE);
			} else {
				ASMLog.error.println( "PowerSupplyProvider.numberOfPSPossible(): Unsupported command." );
				throw( new CmdUnsupportedException() );
			}
		}
		return pMaxPS;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.sysmgt.lib.system.component.PowerSupplyProviderInterface#PSInstalled()
	 */
	
	/* Note: This function will return the logical state of PS#1 and #2
	 * not the physical state
	 */
	public boolean[] PSInstalled() throws SPException {
		// Each call to numberOfPSPossible after the first returns the cached count, so the
		// repeated calls send no further requests.
		boolean[] results = new boolean[numberOfPSPossible()];
		for ( int i = 0; i < numberOfPSPossible(); i++ ) {
			results[i] = false;
		}
		if (numberOfPSPossible() == 0) {
			return results;
		} else {
			results[0] = true;	//Assume PS#1 always installed
		}
		if (numberOfPSPossible() == 1) {
			return results;
		}
		
		try {
			// An unsupported redundancy query leaves the second slot false; any other SPException
			// from it propagates to the caller.
			if (redundantPSActive()) {
				results[1] = true;	//Assumed PS#1 & #2 both installed in redundant mode
			}
		}	catch (CmdUnsupportedException cmdE) {
			ASMLog.error.println( "PowerSupplyProvider.PSInstalled(): Cannot tell if redundant PS is active." );
		}
		
		return results;
	}

	/**
	 * Determines if redundant ps is active
	 */
	public boolean redundantPSActive() throws SPException {
		// Communication and command failures are logged and rethrown unchanged, so callers still
		// see the original exception type.
		try {
			byte[] cmd = ComponentFormatter.getPSRedundantCmd();
			cmd = spComm.sendCommand(cmd);
			return ComponentFormatter.getPSRedundantFromCmd(cmd);
		} catch (SPCommException comE) {
			ASMLog.error.println( "PowerSupplyProvider.redundantPSActive() failed with exception = " + comE );
			throw(comE);
		} catch (SPCmdException cmdE) {
			ASMLog.error.println( "PowerSupplyProvider.redundantPSActive() failed with exception = " + cmdE );
			throw(cmdE);
		}
	}

}
