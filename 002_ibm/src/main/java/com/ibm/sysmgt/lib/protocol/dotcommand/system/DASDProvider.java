package com.ibm.sysmgt.lib.protocol.dotcommand.system;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.ComponentNotInstalledException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.dotcommand.SupportedCommands;
import com.ibm.sysmgt.lib.system.component.DASDProviderInterface;
import com.ibm.util.debug.ASMLog;

/**
 *	Class to help with dasd.
 */
public class DASDProvider implements DASDProviderInterface
{
	/**
	 * Both are taken from the session at construction and are never replaced.
	 */
	protected SPCmdBase spComm = null;
	protected SupportedCommands cmds = null;


	/**
	 *	Constructor.
	 *
	 *	@param session		Comm session to use.
	 */
	public DASDProvider(DCCommSession session)
	{
		spComm = session.getBase();
		cmds = session.getSupportedCommands();
	}


	/**
	 *	Find how many scsi ids that use the indicated bus.
	 *
	 *	@param index			~ [1..bus count].
	 *	@return 				0 based boolean array of ids that are 
	 *							being used.
	 *	@throws SPException 	Thrown if an error occurs.
	 */
	public boolean[] scsiIDUsed(int index)
		throws SPException
	{
		// Bus numbers are 1-based up to NUM_BUSES. Out-of-range values throw before any command is
		// sent.
		if ((index < 1) || (index > NUM_BUSES)) {
			ASMLog.error.println("DASDProvider.scsiIDUsed() " +
					"index(" + index + ") is out of range");
			throw new ComponentNotInstalledException();
		}

		try {
			byte[] cmd = ComponentFormatter.getDASDsInstalledCmd();
			CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
			// The request bytes are replaced by the reply.
			cmd = spComm.sendCommand(cmd);
			CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
			return ComponentFormatter.getDASDsInstalledFromCmd(cmd, index);
		} catch (SPCommException comE) {
			ASMLog.error.println("DASDProvider.scsiIDUsed() failed with " +
				"exception = " + comE);
			throw comE;
		} catch (SPCmdException cmdE) {
			ASMLog.error.println("DASDProvider.scsiIDUsed() failed with " +
				"exception = " + cmdE);
			throw cmdE;
		}
	}

	/**
	 * Find how many drive backplanes are installed on this server
	 *
     *	@return 				Count of drive backplanes installed.
	 *	@throws SPException 	Thrown if an error occurs.
	 */
	public int busCount()
		throws SPException
	{
		/**
		 * There is no dotCommand to get the count of DASD backplanes.
		 * The dasd installed command is issued instead; each pair of
		 * bytes in the returned data represents one bus, so the count
		 * is the number of byte pairs.
		 */

		try {
			byte[] cmd = ComponentFormatter.getDASDBackplanesInstalledCmd();
			CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
			cmd = spComm.sendCommand(cmd);
			CommandFormatter.printCmdOn(ASMLog.verbose, cmd);
			// The count is the number of 2-byte groups in the reply, so it can be lower than
			// NUM_BUSES, which scsiIDUsed checks against.
			return ComponentFormatter.getDASDBackplanesInstalledFromCmd(cmd);
		}  catch (SPCommException comE) {
			ASMLog.error.println("DASDProvider.busCount() failed with " +
				"exception = " + comE);
			throw comE;
		} catch (SPCmdException cmdE) {
			ASMLog.error.println("DASDProvider.busCount() failed with " +
				"exception = " + cmdE);
			throw cmdE;
		}
	}


	/**
	 *	Not supported.
	 *
	 *	@throws SPException 	Always thrown as CmdUnsupportedException.
	 */

	public boolean[] dasdsInstalled()
		throws SPException
	{
		throw new CmdUnsupportedException();
	}

	/* (non-Javadoc)
	 * @see com.ibm.sysmgt.lib.system.component.DASDProviderInterface#dasdsFailed()
	 */
	public boolean[] dasdsFailed() throws SPException
	{
		throw new CmdUnsupportedException();
	}

	/* (non-Javadoc)
	 * @see com.ibm.sysmgt.lib.system.component.DASDProviderInterface#dasdsExpected()
	 */
	public boolean[] dasdsExpected() throws SPException
	{
		throw new CmdUnsupportedException();
	}

	/**
	 * Eight buses at two bytes each make up the 16 data bytes that getDASDsInstalledFromCmd reads.
	 */
	private static int NUM_BUSES = 8; // board level SCSI buses
}
